/*
 * Integer role codes for a room participant, numbered from 1 rather than 0.
 */
package lib.livevideo.constants;

public class UserRole {

    /** Publisher */
    public static final int PUBLISHER = 1;

    /** Audience */
    public static final int AUDIENCE = 2;


    /** Communicator */
    public static final int COMMUNICATOR = 3;
}
