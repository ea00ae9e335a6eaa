/*
 * Declares the account queries the rest of the program relies on: account name and email, default
 * meeting options such as audio, auto-record type and allowed domains, the users one may schedule
 * for, and boolean checks for supported features and default settings.
 */
package com.chinamobile.ysx;

import java.util.List;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MobileRTCDialinCountry;

public interface YSXAccountService {
    String getAccountName();

    String getAccountEmail();

    MobileRTCDialinCountry getAvailableDialInCountry();

    MeetingItem.AudioType getDefaultAudioOption();

    List<String> getDefaultCanJoinUserSpecifiedDomains();

    String getDefaultThirdPartyAudioInfo();

    MeetingItem.AutoRecordType getDefaultAutoRecordType();

    List<YSXAlternativehost> getCanScheduleForUsersList();

    boolean isTelephonySupported();

    boolean isThirdPartyAudioSupported();

    boolean isSignedInUserMeetingOn();

    boolean isEnableJoinBeforeHostByDefault();

    boolean isHostMeetingInChinaFeatureOn();

    boolean isSpecifiedDomainsCanJoinFeatureOn();

    boolean isTurnOnHostVideoByDefault();

    boolean isTurnOnAttendeeVideoByDefault();

    boolean isLocalRecordingSupported();

    boolean isCloudRecordingSupported();
}
