/*
 * Receives each parsed invitation whose Action is not 3, from IMSdkUtil.
 */
package com.chinamobile.ysx.iminterface;

public interface ImMessageListener {

    void onMeassageReceived(InviteMeeting inviteMeeting);
}
