/*
 * Translates us.zoom.sdk MobileRTCSDKError values into the YSXMobileRTCSDKError constants of the
 * same name, so callers see only YSX types.
 */
package com.chinamobile.ysx.utils;

import com.chinamobile.ysx.YSXMobileRTCSDKError;

import us.zoom.sdk.MobileRTCSDKError;

/**
 * Converts SDK result codes into the YSX ones. Null stays null.
 */
public class TranferEnumUtil {

    public static YSXMobileRTCSDKError tranferMobileRTCSDKError(MobileRTCSDKError error) {
        // A switch on a null enum throws NullPointerException, so null is returned before the
        // switch.
        if (error == null) {
            return null;
        }
        switch (error) {
            case SDKERR_SUCCESS:
                return YSXMobileRTCSDKError.SDKERR_SUCCESS;
            case SDKERR_WRONG_USEAGE:
                return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
            case SDKERR_INVALID_PARAMETER:
                return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            case SDKERR_UNINITIALIZE:
                return YSXMobileRTCSDKError.SDKERR_UNINITIALIZE;
            case SDKERR_UNAUTHENTICATION:
                return YSXMobileRTCSDKError.SDKERR_UNAUTHENTICATION;
            case SDKERR_NO_PERMISSION:
                return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
            case SDKERR_SERVICE_FAILED:
                return YSXMobileRTCSDKError.SDKERR_SERVICE_FAILED;
            // Any other source value becomes SDKERR_OTHER_ERROR, so its specific cause is not
            // passed on; a new case here keeps it.
            default:
                return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
    }
}
