/*
 * Package-visible holder for a longitude, a latitude and an address.
 */
package lib.livevideo.common;

public class LocationInfo {

    double longitude;

    double latitude;

    String address;
}
