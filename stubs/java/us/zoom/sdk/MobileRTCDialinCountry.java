// Stands in for the outside meeting SDK: the dial-in countries of a scheduled meeting (a type only here).
package us.zoom.sdk;

public class MobileRTCDialinCountry {
}
