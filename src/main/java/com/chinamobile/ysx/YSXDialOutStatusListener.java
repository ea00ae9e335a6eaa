/*
 * The listener has a single method, so it can be given as a lambda; status is passed on as a raw
 * int.
 */
package com.chinamobile.ysx;

/**
 * Progress of YSXMeetingService.dialOutUser.
 */
public interface YSXDialOutStatusListener {
    void onDialOutStatusChanged(int status);
}
