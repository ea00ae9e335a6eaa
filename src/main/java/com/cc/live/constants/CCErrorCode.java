/*
 * Integer error codes in the 50000 range, each a distinct value reporting a failed call, an
 * uninitialised SDK, no room login, or an empty, overlong or illegal input such as an app key,
 * user, room or stream ID.
 */
package com.cc.live.constants;

public class CCErrorCode {
    /**
     * 50000 is the generic method-call failure; codes from 50002 to 50018 come in groups per
     * input, usually a null code, then an over-length code, and for stream IDs also an
     * illegal-value code.
     */
    public static final int CC_METHOD_CALL_FAILED       = 50000;
    public static final int CC_NOT_INIT_SDK             = 50001;
    public static final int CC_APPKEY_NULL              = 50002;
    public static final int CC_APPID_NULL               = 50003;
    public static final int CC_NOTLOGINROOM             = 50004;
    public static final int CC_UID_NULL                 = 50005;
    public static final int CC_UID_OVER_LENGTH          = 50006;
    public static final int CC_ROOMID_NULL              = 50007;
    public static final int CC_ROOMID_OVER_LENGTH       = 50008;
    public static final int CC_PUSH_STREAMID_NULL       = 50009;
    public static final int CC_PUSH_STREAMID_OVER_LENGTH= 50010;
    public static final int CC_PUSH_STREAMID_ILLEGAL    = 50011;
    public static final int CC_RTMP_OVER_LENGTH         = 50012;
    public static final int CC_PUSH_APPEND_MSG_NULL     = 50013;
    public static final int CC_MIX_STREAMID_NULL        = 50014;
    public static final int CC_MIX_STREAMID_OVER_LENGTH = 50015;
    public static final int CC_MIX_STREAMID_ILLEGAL     = 50016;
    public static final int CC_MIX_RTMP_NULL            = 50017;
    public static final int CC_MIX_RTMP_OVER_LENGTH     = 50018;


    /**
     * These report too many mixed streams, a mix or message sent without a push, an illegal room
     * or user ID, and token check failure (50028) or timeout (50029).
     */
    public static final int CC_MIX_STREAM_NUM_MORE      = 50023;
    public static final int CC_MIX_WITHOUTPUSH          = 50024;
    public static final int CC_MSG_WITHOUTPUSH          = 50025;
    public static final int CC_ROOMID_ILLEGAL           = 50026;
    public static final int CC_USERID_ILLEGAL           = 50027;
    public static final int CC_TOKEN_CHECK_FAILED       = 50028;
    public static final int CC_TOKEN_CHECK_TIMEOUT      = 50029;
}
