package com.chinamobile.ysx;

/**
 * Audio in the current meeting. Calls returning YSXMobileRTCSDKError give null when there is no
 * meeting audio controller.
 */
public interface YSXInMeetingAudioController {

    /**
     * Microphone errors reported by YSXInMeetingServiceListener.onMicrophoneStatusError.
     */
    enum YSXMobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted,
        MobileRTCMicrophoneError_FeedbackDetected,
        MobileRTCMicrophoneError_MicUnavailable
    }

    boolean isMyAudioMuted();

    boolean canUnmuteMyAudio();

    /**
     * isMute true mutes, false unmutes. A null result means no meeting audio controller exists.
     */
    YSXMobileRTCSDKError muteMyAudio(boolean isMute);

    boolean isAudioConnected();

    YSXMobileRTCSDKError disconnectAudio();

    YSXMobileRTCSDKError connectAudioWithVoIP();

    boolean canSwitchAudioOutput();

    YSXMobileRTCSDKError setLoudSpeakerStatus(boolean enable);

    boolean getLoudSpeakerStatus();

    /**
     * Host or co-host only: true mutes, false unmutes the user.
     */
    YSXMobileRTCSDKError muteAttendeeAudio(boolean mute, long userid);

    YSXMobileRTCSDKError muteAllAttendeeAudio(boolean isMuteOnEntry);

    /**
     * Takes no mute-on-entry flag; that setting is changed through setMuteOnEntry.
     */
    YSXMobileRTCSDKError unmuteAllAttendeeAudio();

    YSXMobileRTCSDKError setMuteOnEntry(boolean isMuteOnEntry);

    boolean isMuteOnEntryOn();
}
