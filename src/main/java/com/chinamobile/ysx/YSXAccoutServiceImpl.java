/*
 * Adapts the ZoomSDK AccountService to the YSXAccountService interface. Each SDK-backed method
 * fetches the account service fresh from the ZoomSDK singleton and returns null or false instead
 * of calling it when that service is null. Alternative-host lists are copied into
 * YSXAlternativehost objects kept in one list field shared across calls. The default audio option
 * passes through a mapping that folds unrecognised values into third-party audio. Several methods
 * return fixed values without consulting the SDK.
 */
package com.chinamobile.ysx;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.AccountService;
import us.zoom.sdk.Alternativehost;
import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MobileRTCDialinCountry;
import us.zoom.sdk.ZoomSDK;

public class YSXAccoutServiceImpl implements YSXAccountService{
    /**
     * Reused buffer for getCanScheduleForUsersList results, created lazily in
     * transferAlternativehost and cleared on each refill, so a list returned earlier changes when
     * that method is called again.
     */
    List<YSXAlternativehost> ysxAlternativehostList;

    /**
     * Looked up on every call rather than cached, so each method sees whatever service the SDK
     * singleton holds at that moment, which may be null.
     */
    private AccountService getAccountService() {
        return ZoomSDK.getInstance().getAccountService();
    }

    @Override
    public String getAccountName() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.getAccountName() : null;
    }

    @Override
    public String getAccountEmail() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.getAccountEmail() : null;
    }

    @Override
    public MeetingItem.AudioType getDefaultAudioOption() {
        AccountService zoomAccountService = getAccountService();
        // The SDK value goes through transferMeetingItemAudioType, so a null or unrecognised audio
        // type comes back as AUDIO_TYPE_THIRD_PARTY_AUDIO, while a null service still yields null.
        return zoomAccountService != null ? transferMeetingItemAudioType(zoomAccountService.getDefaultAudioOption()) : null;
    }

    @Override
    public boolean isTelephonySupported() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.isTelephonySupported() : false;
    }

    @Override
    public boolean isThirdPartyAudioSupported() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.isThirdPartyAudioSupported() : false;
    }

    @Override
    public String getDefaultThirdPartyAudioInfo() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.getDefaultThirdPartyAudioInfo() : null;
    }


    @Override
    public boolean isSignedInUserMeetingOn() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.isSignedInUserMeetingOn() : false;
    }

    @Override
    public List<YSXAlternativehost> getCanScheduleForUsersList() {
        AccountService zoomAccountService = getAccountService();
        // A null service and a null SDK list both yield null here, not an empty list.
        return zoomAccountService != null ? transferAlternativehost(zoomAccountService.getCanScheduleForUsersList()) : null;
    }

    @Override
    public boolean isLocalRecordingSupported() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.isLocalRecordingSupported() : false;
    }

    @Override
    public boolean isCloudRecordingSupported() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.isCloudRecordingSupported() : false;
    }

    @Override
    public MeetingItem.AutoRecordType getDefaultAutoRecordType() {
        AccountService zoomAccountService = getAccountService();
        return zoomAccountService != null ? zoomAccountService.getDefaultAutoRecordType() : null;
    }


    /**
     * From here through isTurnOnAttendeeVideoByDefault the methods never call the SDK; they return
     * null or false whatever the account state.
     */
    @Override
    public List<String> getDefaultCanJoinUserSpecifiedDomains() {
        return null;
    }

    @Override
    public MobileRTCDialinCountry getAvailableDialInCountry() {
        return null;
    }

    @Override
    public boolean isEnableJoinBeforeHostByDefault() {
        return false;
    }

    @Override
    public boolean isHostMeetingInChinaFeatureOn() {
        return false;
    }

    @Override
    public boolean isSpecifiedDomainsCanJoinFeatureOn() {
        return false;
    }

    @Override
    public boolean isTurnOnHostVideoByDefault() {
        return false;
    }

    @Override
    public boolean isTurnOnAttendeeVideoByDefault() {
        return false;
    }

    /**
     * Copies email, first and last name, picture URL and PMI field by field into new
     * YSXAlternativehost objects. An empty input gives an empty list; the shared field is cleared
     * before filling, so the same list object is returned on every non-null call.
     */
    private List<YSXAlternativehost> transferAlternativehost(List<Alternativehost> alternativehostList) {
        if (alternativehostList == null) {
            return null;
        }
        if (ysxAlternativehostList == null) {
            ysxAlternativehostList = new ArrayList<>();
        }
        ysxAlternativehostList.clear();
        for (Alternativehost alternativehost : alternativehostList) {
            YSXAlternativehost ysxAlternativehost = new YSXAlternativehost();
            ysxAlternativehost.setEmail(alternativehost.getEmail());
            ysxAlternativehost.setFirstName(alternativehost.getFirstName());
            ysxAlternativehost.setLastName(alternativehost.getLastName());
            ysxAlternativehost.setPicUrl(alternativehost.getPicUrl());
            ysxAlternativehost.setPmi(alternativehost.getPmi());
            ysxAlternativehostList.add(ysxAlternativehost);
        }
        return ysxAlternativehostList;
    }

    /**
     * Compares the input by identity against three named values in turn; anything else falls
     * through to the last branch. Example: passing null matches none of the comparisons and
     * returns AUDIO_TYPE_THIRD_PARTY_AUDIO.
     */
    private MeetingItem.AudioType transferMeetingItemAudioType(MeetingItem.AudioType audioType) {
        if (MeetingItem.AudioType.AUDIO_TYPE_VOIP == audioType) {
            return MeetingItem.AudioType.AUDIO_TYPE_VOIP;
        } else if (MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY == audioType) {
            return MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY;
        } else if (MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY == audioType) {
            return MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
        } else {
            return MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO;
        }
    }
}
