// Stands in for the outside meeting SDK: meetings the signed-in user schedules on the server.
package us.zoom.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PreMeetingService {
    public enum ScheduleOrEditMeetingError {
        SUCCESS, WRONG_USAGE_ERROR, INVALID_PARAMETER, INVAILD_MEETING_TOPIC, INVAILD_MEETING_TIMEZONE,
        INVAILD_MEETING_AUDIO_TYPE, INVAILD_THIRD_PARTY_AUDIO_INFO, INVAILD_SCHEDULE_FOR_HOST_EMAIL,
        ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT
    }

    /** By account email: its scheduled meetings by number (a scheduled meeting's unique id is its number). */
    static final Map<String, LinkedHashMap<Long, StandInMeeting.Meeting>> scheduled = new HashMap<>();

    PreMeetingService() {
    }

    public void addListener(PreMeetingServiceListener l) {
        StandInMeeting.addListener(PreMeetingServiceListener.class, l);
    }

    public void removeListener(PreMeetingServiceListener l) {
        StandInMeeting.removeListener(PreMeetingServiceListener.class, l);
    }

    private static synchronized LinkedHashMap<Long, StandInMeeting.Meeting> mine() {
        String email = StandInMeeting.accountEmail;
        LinkedHashMap<Long, StandInMeeting.Meeting> map = scheduled.get(email);
        if (map == null) scheduled.put(email, map = new LinkedHashMap<>());
        return map;
    }

    private static ScheduleOrEditMeetingError check(MeetingItem item) {
        if (!ZoomSDK.getInstance().isLoggedIn()) return ScheduleOrEditMeetingError.WRONG_USAGE_ERROR;
        if (item == null || item.getDurationInMinutes() <= 0) return ScheduleOrEditMeetingError.INVALID_PARAMETER;
        if (TextUtils.isEmpty(item.getMeetingTopic())) return ScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC;
        String tz = item.getTimeZoneId();
        if (!TextUtils.isEmpty(tz) && !Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(tz)) {
            return ScheduleOrEditMeetingError.INVAILD_MEETING_TIMEZONE;
        }
        if (item.getAudioType() == null) return ScheduleOrEditMeetingError.INVAILD_MEETING_AUDIO_TYPE;
        if (item.getAudioType() == MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO && TextUtils.isEmpty(item.getThirdPartyAudioInfo())) {
            return ScheduleOrEditMeetingError.INVAILD_THIRD_PARTY_AUDIO_INFO;
        }
        String forHost = item.getScheduleForHostEmail();
        if (!TextUtils.isEmpty(forHost)) {
            boolean allowed = false;
            for (Alternativehost h : ZoomSDK.getInstance().getAccountService().getCanScheduleForUsersList()) {
                allowed |= forHost.equalsIgnoreCase(h.getEmail());
            }
            if (!allowed) return ScheduleOrEditMeetingError.INVAILD_SCHEDULE_FOR_HOST_EMAIL;
        }
        return null;
    }

    public ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item) {
        ScheduleOrEditMeetingError e = check(item);
        if (e != null) return e;
        StandInMeeting.Meeting m = StandInMeeting.newMeeting(0, item.getMeetingTopic());
        m.password = item.getPassword() == null ? "" : item.getPassword();
        final long id = m.number;
        mine().put(id, m);
        fire(new StandInMeeting.Event<PreMeetingServiceListener>() {
            @Override
            public void on(PreMeetingServiceListener l) {
                l.onScheduleMeeting(0, id);
            }
        });
        return ScheduleOrEditMeetingError.SUCCESS;
    }

    public ScheduleOrEditMeetingError editMeeting(MeetingItem item) {
        ScheduleOrEditMeetingError e = check(item);
        if (e != null) return e;
        final long id = item.getMeetingNumber();
        StandInMeeting.Meeting m = mine().get(id);
        if (m == null) return ScheduleOrEditMeetingError.INVALID_PARAMETER;
        m.topic = item.getMeetingTopic();
        m.password = item.getPassword() == null ? "" : item.getPassword();
        fire(new StandInMeeting.Event<PreMeetingServiceListener>() {
            @Override
            public void on(PreMeetingServiceListener l) {
                l.onUpdateMeeting(0, id);
            }
        });
        return ScheduleOrEditMeetingError.SUCCESS;
    }

    public MobileRTCSDKError deleteMeeting(long meetingNumber) {
        if (!ZoomSDK.getInstance().isLoggedIn()) return MobileRTCSDKError.SDKERR_UNAUTHENTICATION;
        StandInMeeting.Meeting m = mine().remove(meetingNumber);
        if (m == null) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (!m.started) StandInMeeting.meetings.remove(m.number);
        fire(new StandInMeeting.Event<PreMeetingServiceListener>() {
            @Override
            public void on(PreMeetingServiceListener l) {
                l.onDeleteMeeting(0);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError listMeeting() {
        if (!ZoomSDK.getInstance().isLoggedIn()) return MobileRTCSDKError.SDKERR_UNAUTHENTICATION;
        final ArrayList<Long> ids = new ArrayList<>(mine().keySet());
        fire(new StandInMeeting.Event<PreMeetingServiceListener>() {
            @Override
            public void on(PreMeetingServiceListener l) {
                l.onListMeeting(0, ids);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    private static void fire(StandInMeeting.Event<PreMeetingServiceListener> e) {
        StandInMeeting.fire(PreMeetingServiceListener.class, e);
    }
}
