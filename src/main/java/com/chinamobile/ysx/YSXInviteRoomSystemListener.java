/*
 * Receives call-out status changes and pairing results, already converted to this package's enum
 * types.
 */
package com.chinamobile.ysx;

public interface YSXInviteRoomSystemListener {
    void onCallOutRoomSystemStatusChanged(YSXInviteRoomSystemHelper.CallOutRoomSystemStatus status);
    void onParingRoomSystemResult(YSXInviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber);
}
