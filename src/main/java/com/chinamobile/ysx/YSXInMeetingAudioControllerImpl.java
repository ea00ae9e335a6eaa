/*
 * Implements YSXInMeetingAudioController mostly by delegating to the ZoomSDK in-meeting audio
 * controller, fetched again on each call, and converting its error codes with TranferEnumUtil.
 * When that controller is missing, boolean queries return false and error-returning actions return
 * null. muteAttendeeAudio takes a different path. It checks meeting state through Mainboard and
 * ConfMgr, requires the local user to be host or co-host, and sends a user command through ConfMgr
 * directly rather than through the SDK controller.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.utils.TranferEnumUtil;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.mainboard.Mainboard;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.ZoomSDK;

public class YSXInMeetingAudioControllerImpl implements YSXInMeetingAudioController{

    /**
     * Requires ZoomSDK to return an in-meeting service, because getInMeetingAudioController is
     * called on it without a check. The controller that comes back may still be null, and each
     * caller checks for that.
     */
    private InMeetingAudioController getInMeetingAudioController(){
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        return inMeetingService.getInMeetingAudioController();
    }
    @Override
    public boolean isMyAudioMuted() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.isMyAudioMuted();
        }
        return false;
    }

    @Override
    public boolean canUnmuteMyAudio() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.canUnmuteMyAudio();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError muteMyAudio(boolean isMute) {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.muteMyAudio(isMute));
        }
        // Callers receive null rather than an error value when no audio controller exists.
        // disconnectAudio, connectAudioWithVoIP, setLoudSpeakerStatus and the three attendee and
        // mute-on-entry actions do the same, so their results must be null-checked before use.
        return null;
    }

    @Override
    public boolean isAudioConnected() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.isAudioConnected();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError disconnectAudio() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.disconnectAudio());
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError connectAudioWithVoIP() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.connectAudioWithVoIP());
        }
        return null;
    }

    @Override
    public boolean canSwitchAudioOutput() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.canSwitchAudioOutput();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError setLoudSpeakerStatus(boolean enable) {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.setLoudSpeakerStatus(enable));
        }
        return null;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.getLoudSpeakerStatus();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError muteAttendeeAudio(boolean mute, long userid) {
        // Returns SDKERR_WRONG_USEAGE unless isInMeeting confirms three things: the conference app
        // exists, the conference is connected, and the client is not in silent mode.
        if (!this.isInMeeting()) {
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        } else {
            // An unknown userid also yields SDKERR_WRONG_USEAGE, so the error alone does not tell
            // a bad id apart from being outside a meeting.
            CmmUser user = ConfMgr.getInstance().getUserById(userid);
            if (user == null) {
                return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
            } else {
                CmmUser myself = ConfMgr.getInstance().getMyself();
                // Permission is checked on the local user, not on the target. If there is no local
                // user, or the local user is neither host nor co-host, the result is
                // SDKERR_NO_PERMISSION.
                if (myself != null && (myself.isHost() || myself.isCoHost())) {
                    boolean ret;
                    if (mute) {
                        // Muting and unmuting send different command codes to handleUserCmd for
                        // the same userid. In either branch a true result maps to SDKERR_SUCCESS.
                        ret = ConfMgr.getInstance().handleUserCmd(46, userid);
                        if (ret) {
                            return YSXMobileRTCSDKError.SDKERR_SUCCESS;
                        }
                    } else {
                        ret = ConfMgr.getInstance().handleUserCmd(47, userid);
                        if (ret) {
                            return YSXMobileRTCSDKError.SDKERR_SUCCESS;
                        }
                    }

                    // Reached when handleUserCmd returns false in either branch.
                    return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
                } else {
                    return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, so ConfMgr's connection state is read
     * only after the conference app is known to exist.
     */
    public boolean isInMeeting() {
        if(!isConfAppCreated()) {
            return false;
        } else if(!ConfMgr.getInstance().isConfConnected()) {
            return false;
        } else {
            // A connected conference still counts as not in a meeting while the conference context
            // reports silent mode.
            return !isInSlientMode();
        }
    }

    /**
     * A missing Mainboard counts as no conference app, so isInMeeting returns false instead of
     * throwing.
     */
    public boolean isConfAppCreated() {
        Mainboard mainboard = Mainboard.getMainboard();
        return mainboard != null && mainboard.isSDKConfAppCreated();
    }

    /**
     * Static, unlike the methods around it, since it reads only ConfMgr's shared instance. A
     * missing conference context counts as not silent.
     */
    public static boolean isInSlientMode() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.inSilentMode();
    }

    @Override
    public YSXMobileRTCSDKError muteAllAttendeeAudio(boolean isMuteOnEntry) {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.muteAllAttendeeAudio(isMuteOnEntry));
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError unmuteAllAttendeeAudio() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.unmuteAllAttendeeAudio());
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError setMuteOnEntry(boolean isMuteOnEntry) {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if (inMeetingAudioController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAudioController.setMuteOnEntry(isMuteOnEntry));
        }
        return null;
    }

    @Override
    public boolean isMuteOnEntryOn() {
        InMeetingAudioController inMeetingAudioController = getInMeetingAudioController();
        if(null!=inMeetingAudioController){
            return inMeetingAudioController.isMuteOnEntryOn();
        }
        return false;
    }
}
