/*
 * Wraps the Zoom SDK meeting service for the YSX API. Start, instant-start and join calls pass
 * status, repeat-call, input, sign-in, trial-time and optional participant-limit checks before the
 * SDK call, and the SDK's result reaches a YSXMessageListener rather than the return value.
 * Meeting, invite and webinar requests go to HTTP endpoints through OkHttpManage, and
 * fastjson-parsed replies are handed to a ResponseListenerCommon. SDK status changes are reported
 * to the server, drive a trial countdown and are relayed to registered listeners. Participant
 * changes are batched for one second and posted only by the lowest- or highest-id participant,
 * using the meeting fields saved by the last start or join.
 */
package com.chinamobile.ysx;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chinamobile.ysx.auther.bean.YSXUser;
import com.chinamobile.ysx.bean.InmeetingLimit;
import com.chinamobile.ysx.bean.Result;
import com.chinamobile.ysx.bean.ScheduledMeetingInfo;
import com.chinamobile.ysx.bean.WebinarMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfoSimple;
import com.chinamobile.ysx.bean.YSXMeetingList;
import com.chinamobile.ysx.bean.request.RequestSendWebniarInvite;
import com.chinamobile.ysx.bean.request.RequestUpdateWebniarBean;
import com.chinamobile.ysx.bean.request.RequestWebinarBean;
import com.chinamobile.ysx.http.Httpurl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.chinamobile.ysx.utils.AppUtil;
import com.chinamobile.ysx.utils.OkHttpManage;
import com.chinamobile.ysx.utils.StringUtil;
import com.chinamobile.ysx.utils.logging.Logcat;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.DialOutStatusListener;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams4APIUser;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

public class YSXMeetingServiceImpl implements YSXMeetingService, MeetingServiceListener, DialOutStatusListener {

    /**
     * Continuation that checkIsTrail runs once the user may proceed: at once for non-trial users,
     * or after the server reports more than 60 seconds of trial time left. Each start and join
     * path wraps its actual SDK call in one of these.
     */
    public interface Checkistrailcallback {
        void onNext();
    }

    /**
     * Single dial-out listener slot; addDialOutListener replaces it, and onDialOutStatusChanged
     * forwards every SDK dial-out event to it.
     */
    YSXDialOutStatusListener ysxDialOutStatusListener;
    private YSXInviteRoomSystemHelper ysxInviteRoomSystemHelper;

    /**
     * Holds the YSXMeetingServiceListener instances that callBackMeetingStatus notifies;
     * addListener and removeListener act on this list directly.
     */
    ListenerList ysxMeetingServiceListener = new ListenerList();
    YSXSdk mYsxSDK;
    /**
     * Request map reused by every notifyMeetingStatusChange call; each call overwrites the same
     * seven keys before posting.
     */
    private HashMap<String, Object> notifyMap;
    /**
     * User id of this client in the current meeting, set when the SDK reports in-meeting and reset
     * to 0 on failure or disconnect; static, so every instance shares it.
     */
    public static long myInmeetingUserId = 0;
    private final static String TAG = YSXMeetingServiceImpl.class.getName();
    /**
     * Trial countdown, created on the first countdown call and cancelled when the meeting starts
     * disconnecting.
     */
    CountDownTimer countDownTimer;
    Handler handler = new Handler();

    /**
     * Shared by postInviteMeeting and postInviteAnswer; the map is never cleared, so keys put by
     * one, such as Ticket, remain in place for the other's later requests.
     */
    private HashMap<String, Object> postInviteMap;

    /**
     * Lazily created map that createInstanceMeeting refills for each request.
     */
    private HashMap<String, Object> creatInstanceMap;
    /**
     * Meeting kind passed by the caller and echoed to the server in status reports; the value 1
     * selects the meeting-number lookup in joinMeetingWithParams and the invite answer once the
     * meeting is running.
     */
    int meetingType;
    String meetingId;
    /**
     * Kept as a decimal string and parsed with Long.parseLong whenever a report is built, so by
     * then it must hold digits only.
     */
    String meetingNo;
    /**
     * Which flow started the current meeting, one of INSTANCEMEETING, STARTMEETING or JOINMEETING.
     * onMeetingStatusChanged branches on it and calls equals on it, so one of the start or join
     * methods has to run before the SDK reports in-meeting.
     */
    String meetingTy;
    /**
     * Topic, agenda and participants are kept only for instant meetings, whose server record is
     * created after the SDK reports in-meeting.
     */
    String topic;
    String agenda;
    String participants;

    /**
     * The three values that meetingTy takes.
     */
    private final String INSTANCEMEETING = "instance";
    private final String STARTMEETING = "start";
    private final String JOINMEETING = "join";

    /**
     * True for about one second after a start or join call passes the status check; further such
     * calls return MEETING_ERROR_MULTIPLE_CALLS during that time.
     */
    private boolean multiCallFlag = false;
    //五分钟离会提醒只发送一次
    private boolean isFirstShow = true;
    /**
     * One-shot one-second timer whose only job is to clear multiCallFlag when it ends; the start
     * and join calls start it at the moment they set the flag.
     */
    CountDownTimer countDownTimerMultiCall = new CountDownTimer(1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            multiCallFlag = false;
        }
    };

    /**
     * RTC meeting id of the current meeting, set when the SDK reports in-meeting. Until it is set,
     * participant join and leave events are not reported. Static, so every instance shares it.
     */
    public static String MeetingUUID;

    /**
     * Listener of the most recent start or join call. checkIsTrail, commonJoinMeeting and the
     * trial countdown report through this field, so it must be set before those run.
     */
    YSXMessageListener ysxMessageListener;

    //************会后参会人列表参数设置部分***********
    //独有变量，用于保证只获取MinId的用户信息和MAxId的用户信息
    private static int collectUserState = 0;
    private List<Long> userListMaxIds;
    private List<Long> userListMinIds;
    /**
     * Batching window for participant status. The first event of a burst starts it; it runs one
     * second and then sends everything collected in deWeightMap as one report. For example, three
     * users joining within 400 ms yield one POST with three entries instead of three POSTs.
     */
    private CountDownTimer collectCountDownTimer = new CountDownTimer(1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Holds the lock collectUserInfo stores under, so no snapshot lands between the
            // read below and the clear in sendUserInfos.
            synchronized (YSXMeetingServiceImpl.class) {
                try {
                    // The meeting fields are read at send time, so the report carries the values
                    // of the latest start or join call, and MeetingUUId falls back to an empty
                    // string.
                    userJsonsObj.put("MeetingType", meetingType);
                    userJsonsObj.put("MeetingUUId", MeetingUUID != null ? MeetingUUID : "");
                    userJsonsObj.put("MeetingId", meetingId);
                    userJsonsObj.put("MeetingNo", Long.parseLong(meetingNo));
                    userJsonsObj.put("Token", AppUtil.getInstance().getYSXUser().getToken());
                    // Users are attached only when a MeetingId is present. With an empty or null
                    // meetingId nothing is sent, and the collected entries stay in deWeightMap for
                    // the next window.
                    if (!TextUtils.isEmpty(userJsonsObj.optString("MeetingId"))) {
                        Iterator<JSONObject> iterator = deWeightMap.values().iterator();
                        while (iterator.hasNext()) {
                            userJsons.put(iterator.next());
                        }
                        userJsonsObj.put("Users", userJsons);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(userJsonsObj.optString("MeetingId"))) {
                    sendUserInfos(userJsonsObj.toString());
                }
                // The flag is cleared under the same lock, so the next sendUserStatusChange starts
                // a fresh window.
                hasStart = false;
            }
        }
    };
    /**
     * Latest status per user id for the current window. A second event for the same user replaces
     * the first, so each user appears at most once in a report.
     */
    private HashMap<Long, JSONObject> deWeightMap = new HashMap<>();
    /**
     * Report object and user array filled in onFinish; sendUserInfos replaces both with new empty
     * ones after each send.
     */
    private JSONObject userJsonsObj = new JSONObject();
    private JSONArray userJsons = new JSONArray();
    /**
     * True while a batching window is running; volatile because sendUserStatusChange reads it and
     * the timer callback clears it.
     */
    private volatile boolean hasStart = false;
    //******************************
    public static long trailInstantMeetingStartMillis;
    public static long trailOnmeetinguserjopinMillis;

    /**
     * Registers with the SDK in-meeting service in every case, but with the meeting service only
     * when the SDK is already initialized; otherwise no status changes reach
     * onMeetingStatusChanged for this instance.
     */
    public YSXMeetingServiceImpl(YSXSdk ysxSdk) {
        mYsxSDK = ysxSdk;
        //        添加zoom inmeeting事件监听
        ZoomSDK.getInstance().getInMeetingService().addListener(new AbsInmeetingServiceListener() {
            @Override
            public void onMeetingUserJoin(List<Long> list) {
                // Join events that arrive before MeetingUUID is known are dropped, and leave
                // events are handled the same way below.
                if (TextUtils.isEmpty(MeetingUUID)) {
                } else {
                    for (Long userId : list) {
                        sendUserStatusChange(userId, true);
                    }
                }
            }

            @Override
            public void onMeetingUserLeave(List<Long> list) {
                if (TextUtils.isEmpty(MeetingUUID)) {
                } else {
                    for (Long userId : list) {
                        sendUserStatusChange(userId, false);
                    }
                }
            }

            @Override
            public void onUserVideoStatusChanged(long userId) {
                // Audio and video changes are reported with the user still in the meeting and have
                // no MeetingUUID check; the batch send still needs a MeetingId.
                sendUserStatusChange(userId, true);

            }

            @Override
            public void onUserAudioStatusChanged(long userId) {
                sendUserStatusChange(userId, true);
            }
        });
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(this);
        }
    }

    /**
     * Returns null until the SDK is initialized; every wrapper below treats null as nothing to do
     * and returns its default value.
     */
    private MeetingService getMeetingService() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ? zoomSDK.getMeetingService() : null;
    }

    /**
     * Copies the option flags one by one into a new SDK options object; a null argument yields the
     * SDK defaults.
     */
    private StartMeetingOptions getStartMeetingOpts(YSXStartMeetingOptions ysxStartMeetingOptions) {
        StartMeetingOptions options = new StartMeetingOptions();
        if (ysxStartMeetingOptions != null) {
            options.no_driving_mode = ysxStartMeetingOptions.no_driving_mode;
            options.no_invite = ysxStartMeetingOptions.no_invite;
            options.no_meeting_end_message = ysxStartMeetingOptions.no_meeting_end_message;
            options.no_meeting_error_message = ysxStartMeetingOptions.no_meeting_error_message;
            options.no_titlebar = ysxStartMeetingOptions.no_titlebar;
            options.no_bottom_toolbar = ysxStartMeetingOptions.no_bottom_toolbar;
            options.no_dial_in_via_phone = ysxStartMeetingOptions.no_dial_in_via_phone;
            options.no_dial_out_to_phone = ysxStartMeetingOptions.no_dial_out_to_phone;
            options.no_disconnect_audio = ysxStartMeetingOptions.no_disconnect_audio;
            options.no_share = ysxStartMeetingOptions.no_share;
            options.no_video = ysxStartMeetingOptions.no_video;
            options.invite_options = ysxStartMeetingOptions.invite_options;
            options.meeting_views_options = ysxStartMeetingOptions.meeting_views_options;
            options.participant_id = ysxStartMeetingOptions.participant_id;
            options.custom_meeting_id = ysxStartMeetingOptions.custom_meeting_id;
            options.no_audio = ysxStartMeetingOptions.no_audio;
        }
        return options;
    }

    /**
     * Copies only meetingNo and vanityID, so it accepts any params subtype.
     */
    private StartMeetingParams4NormalUser getStartMeetingParamsNormalUser(YSXStartMeetingParams ysxStartMeetingParams) {
        StartMeetingParams4NormalUser params4NormalUser = new StartMeetingParams4NormalUser();
        params4NormalUser.meetingNo = ysxStartMeetingParams.meetingNo;
        params4NormalUser.vanityID = ysxStartMeetingParams.vanityID;
        return params4NormalUser;
    }

    /**
     * Returns null unless the params are the API-user subtype; for that subtype the display name,
     * user id and token are copied as well.
     */
    private StartMeetingParams4APIUser getStartMeetingParams4APIUser(YSXStartMeetingParams ysxStartMeetingParams) {
        StartMeetingParams4APIUser params;
        if (ysxStartMeetingParams instanceof YSXStartMeetingParams4APIUser) {
            params = new StartMeetingParams4APIUser();
            params.meetingNo = ysxStartMeetingParams.meetingNo;
            params.vanityID = ysxStartMeetingParams.vanityID;
            YSXStartMeetingParams4APIUser ysxStartMeetingParams4APIUser = (YSXStartMeetingParams4APIUser) ysxStartMeetingParams;
            params.displayName = ysxStartMeetingParams4APIUser.displayName;
            params.userId = ysxStartMeetingParams4APIUser.userId;
            params.zoomToken = ysxStartMeetingParams4APIUser.zoomToken;
            return params;
        } else {
            return null;
        }
    }

    /**
     * Returns null unless the params are the without-login subtype; for that subtype the display
     * name, user id, user type and both tokens are copied.
     */
    private StartMeetingParamsWithoutLogin getStartMeetingParamsWithoutLogin(YSXStartMeetingParams ysxStartMeetingParams) {
        StartMeetingParamsWithoutLogin startMeetingParamsWithoutLogin;
        if (ysxStartMeetingParams instanceof YSXStartMeetingParamsWithoutLogin) {
            startMeetingParamsWithoutLogin = new StartMeetingParamsWithoutLogin();
            startMeetingParamsWithoutLogin.meetingNo = ysxStartMeetingParams.meetingNo;
            startMeetingParamsWithoutLogin.vanityID = ysxStartMeetingParams.vanityID;
            YSXStartMeetingParamsWithoutLogin ysxStartMeetingParamsWithoutLogin = (YSXStartMeetingParamsWithoutLogin) ysxStartMeetingParams;
            startMeetingParamsWithoutLogin.displayName = ysxStartMeetingParamsWithoutLogin.displayName;
            startMeetingParamsWithoutLogin.userId = ysxStartMeetingParamsWithoutLogin.userId;
            startMeetingParamsWithoutLogin.userType = ysxStartMeetingParamsWithoutLogin.userType;
            startMeetingParamsWithoutLogin.zoomAccessToken = ysxStartMeetingParamsWithoutLogin.zoomAccessToken;
            startMeetingParamsWithoutLogin.zoomToken = ysxStartMeetingParamsWithoutLogin.zoomToken;

            return startMeetingParamsWithoutLogin;
        } else {
            return null;
        }
    }

    private InstantMeetingOptions getInstantMeetingOpts(YSXInstantMeetingOptions ysxInstantMeetingOptions) {
        InstantMeetingOptions options = new InstantMeetingOptions();
        if (ysxInstantMeetingOptions != null) {
            options.no_driving_mode = ysxInstantMeetingOptions.no_driving_mode;
            options.no_invite = ysxInstantMeetingOptions.no_invite;
            options.no_meeting_end_message = ysxInstantMeetingOptions.no_meeting_end_message;
            options.no_meeting_error_message = ysxInstantMeetingOptions.no_meeting_error_message;
            options.no_titlebar = ysxInstantMeetingOptions.no_titlebar;
            options.no_bottom_toolbar = ysxInstantMeetingOptions.no_bottom_toolbar;
            options.no_dial_in_via_phone = ysxInstantMeetingOptions.no_dial_in_via_phone;
            options.no_dial_out_to_phone = ysxInstantMeetingOptions.no_dial_out_to_phone;
            options.no_disconnect_audio = ysxInstantMeetingOptions.no_disconnect_audio;
            options.no_share = ysxInstantMeetingOptions.no_share;
            options.no_video = ysxInstantMeetingOptions.no_video;
            options.invite_options = ysxInstantMeetingOptions.invite_options;
            options.meeting_views_options = ysxInstantMeetingOptions.meeting_views_options;
            options.participant_id = ysxInstantMeetingOptions.participant_id;
            options.custom_meeting_id = ysxInstantMeetingOptions.custom_meeting_id;
        }
        return options;
    }

    private JoinMeetingOptions getJoinMeetingOptions(YSXJoinMeetingOptions ysxJoinMeetingOptions) {
        JoinMeetingOptions options = new JoinMeetingOptions();
        if (ysxJoinMeetingOptions != null) {
            options.no_driving_mode = ysxJoinMeetingOptions.no_driving_mode;
            options.no_invite = ysxJoinMeetingOptions.no_invite;
            options.no_meeting_end_message = ysxJoinMeetingOptions.no_meeting_end_message;
            options.no_meeting_error_message = ysxJoinMeetingOptions.no_meeting_error_message;
            options.no_titlebar = ysxJoinMeetingOptions.no_titlebar;
            options.no_bottom_toolbar = ysxJoinMeetingOptions.no_bottom_toolbar;
            options.no_dial_in_via_phone = ysxJoinMeetingOptions.no_dial_in_via_phone;
            options.no_dial_out_to_phone = ysxJoinMeetingOptions.no_dial_out_to_phone;
            options.no_disconnect_audio = ysxJoinMeetingOptions.no_disconnect_audio;
            options.no_share = ysxJoinMeetingOptions.no_share;
            options.no_video = ysxJoinMeetingOptions.no_video;
            options.invite_options = ysxJoinMeetingOptions.invite_options;
            options.meeting_views_options = ysxJoinMeetingOptions.meeting_views_options;
            options.participant_id = ysxJoinMeetingOptions.participant_id;
            options.custom_meeting_id = ysxJoinMeetingOptions.custom_meeting_id;
            options.no_audio = ysxJoinMeetingOptions.no_audio;
            options.webinar_token = ysxJoinMeetingOptions.webinar_token;
        }
        return options;
    }

    @Override
    public void addListener(YSXMeetingServiceListener listener) {
        ysxMeetingServiceListener.add(listener);
    }

    @Override
    public void removeListener(YSXMeetingServiceListener listener) {
        ysxMeetingServiceListener.remove(listener);
    }

    /**
     * Only one dial-out listener is kept, so a second call replaces the first. The listener
     * registered with the SDK is this object, which forwards each status to the stored one.
     */
    @Override
    public void addDialOutListener(YSXDialOutStatusListener listener) {

        ysxDialOutStatusListener = listener;
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.addDialOutListener(this);
        }
    }

    @Override
    public void removeDialOutListener(YSXDialOutStatusListener listener) {
        // Unregisters this object from SDK dial-out events, so onDialOutStatusChanged stops being
        // called from the SDK.
        ysxDialOutStatusListener = listener;
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.removeDialOutListener(this);

        }
    }

    @Override
    public int startMeeting(final Context context, final String meetingId, final int userType, final int meetingType, final String meetingNo, final String displayName, final YSXStartMeetingOptions opts, final YSXMessageListener ysxMessageListener) {

        // getMeetingStatus returns null when the SDK is not initialized, and null also fails this
        // check. An uninitialized SDK is therefore reported as MEETING_ERROR_INVALID_STATUS, both
        // through the listener and through the return value.
        if (getMeetingStatus() != YSXMeetingStatus.
                MEETING_STATUS_IDLE) {
            ysxMessageListener.onCallBack(YSXMeetingError.MEETING_ERROR_INVALID_STATUS, "invalid meetingstatus");
            return YSXMeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        // This guard runs before the input checks, so a call rejected for an empty id still blocks
        // any other start or join for about a second.
        if (multiCallFlag) {
            return YSXMeetingError.MEETING_ERROR_MULTIPLE_CALLS;
        } else {
            countDownTimerMultiCall.start();
            multiCallFlag = true;
        }
        // The call state is saved before validation; the saved values feed the later status
        // reports and checkIsTrail's error callback.
        this.ysxMessageListener = ysxMessageListener;
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.meetingType = meetingType;
        this.meetingTy = STARTMEETING;
        if (TextUtils.isEmpty(meetingId)) {
            Logcat.i("action", "meetingid  is empty");
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingid), android.widget.Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_EMPTY_ID;
        }
        if (TextUtils.isEmpty(meetingNo)) {
            Logcat.i("action", "startmeeting meetingNo  is empty");
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingnum), android.widget.Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_EMPTY_NUMBER;
        }

        // A signed-in user is required: its id and token go into the SDK start call, and its trial
        // flag decides whether the remaining time is queried.
        YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if (ysxUser == null) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.user_not_login), Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_NOT_LOGIN;
        }

        // Runs after checkIsTrail passes. On this path the SDK's return code, whether success or
        // error, is the only result reported to the listener.
        Checkistrailcallback checkIsTrailCallback = new Checkistrailcallback() {
            @Override
            public void onNext() {
                MeetingService meetingService = getMeetingService();
                if (meetingService != null) {
                    int ret = meetingService.startMeeting(context, AppUtil.getInstance().getYSXUser().getUserId(),
                            AppUtil.getInstance().getYSXUser().getToken(), userType, String.valueOf(meetingNo), displayName, getStartMeetingOpts(opts));

                    ysxMessageListener.onCallBack(ret, "");
                }
            }

        };
        checkIsTrail(ysxUser, context, checkIsTrailCallback);
        // 100 only means the request was taken on; the SDK result or a trial error arrives later
        // through ysxMessageListener. The validation failures above return their error code
        // without calling the listener.
        return 100;
    }

    @Override
    public int startMeetingWithParams(final Context context, String meetingId, int meetingType, String meetingNo, final YSXStartMeetingParams params, final YSXStartMeetingOptions opts, final YSXMessageListener ysxMessageListener) {
        if (getMeetingStatus() != YSXMeetingStatus.
                MEETING_STATUS_IDLE) {
            ysxMessageListener.onCallBack(YSXMeetingError.MEETING_ERROR_INVALID_STATUS, "invalid meetingstatus");
            return YSXMeetingError.MEETING_ERROR_INVALID_STATUS;
        }

        if (multiCallFlag) {
            return YSXMeetingError.MEETING_ERROR_MULTIPLE_CALLS;
        } else {
            countDownTimerMultiCall.start();
            multiCallFlag = true;
        }
        if (TextUtils.isEmpty(meetingId)) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingid), android.widget.Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_EMPTY_ID;
        }
        if (TextUtils.isEmpty(meetingNo)) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingnum), android.widget.Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_EMPTY_NUMBER;
        }
        // Unlike startMeeting, this path saves the call state only after both ids have been
        // validated.
        this.ysxMessageListener = ysxMessageListener;
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.meetingType = meetingType;
        this.meetingTy = STARTMEETING;
        YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if (ysxUser == null) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.user_not_login), Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_NOT_LOGIN;
        }
        Checkistrailcallback checkIsTrailCallback = new Checkistrailcallback() {
            @Override
            public void onNext() {
                final MeetingService meetingService = getMeetingService();
                if (meetingService != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int ret = -1;
                            // Each kind of params starts with its own parameters; -1 means params
                            // was null.
                            if (params instanceof YSXStartMeetingParams4NormalUser) {
                                ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsNormalUser(params), getStartMeetingOpts(opts));
                            }
                            if (params instanceof YSXStartMeetingParamsWithoutLogin) {
                                ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsWithoutLogin(params), getStartMeetingOpts(opts));

                            }
                            if (params instanceof YSXStartMeetingParams4APIUser) {
                                ret = meetingService.startMeetingWithParams(context, getStartMeetingParams4APIUser(params), getStartMeetingOpts(opts));

                            }
                            ysxMessageListener.onCallBack(ret, "");
                        }
                    });
                }

            }

        };
        checkIsTrail(ysxUser, context, checkIsTrailCallback);
        return 100;
    }

    @Override
    public int startInstantMeeting(final Context context, String topic, String agenda, String participants, final YSXInstantMeetingOptions opts, final YSXMessageListener ysxMessageListener) {

        if (getMeetingStatus() != YSXMeetingStatus.
                MEETING_STATUS_IDLE) {
            ysxMessageListener.onCallBack(YSXMeetingError.MEETING_ERROR_INVALID_STATUS, "invalid meetingstatus");

            return YSXMeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        if (multiCallFlag) {
            return YSXMeetingError.MEETING_ERROR_MULTIPLE_CALLS;
        } else {
            countDownTimerMultiCall.start();
            multiCallFlag = true;
        }

        // Only the topic is required; the meeting id and number come from the SDK once the meeting
        // is running, in onMeetingStatusChanged.
        if (TextUtils.isEmpty(topic)) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.pleaseinputtopic), android.widget.Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_EMPTY_TOPIC;
        }
        this.ysxMessageListener = ysxMessageListener;
        this.topic = topic;
        this.agenda = agenda;
        this.participants = participants;
        // Marks the flow as instant, so that reaching in-meeting creates the server record instead
        // of sending a plain status report.
        this.meetingTy = INSTANCEMEETING;
        final YSXUser ysxUser = AppUtil.getInstance().getYSXUser();

        if (ysxUser == null) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.user_not_login), Toast.LENGTH_SHORT).show();
            return YSXMeetingError.MEETING_ERROR_NOT_LOGIN;
        }
        Checkistrailcallback checkIsTrailCallback = new Checkistrailcallback() {

            @Override
            public void onNext() {
                MeetingService meetingService = getMeetingService();
                if (meetingService != null) {
                    int ret = meetingService.startInstantMeeting(context, getInstantMeetingOpts(opts));
                    // Reads the field, which was set just above to the same listener.
                    YSXMeetingServiceImpl.this.ysxMessageListener.onCallBack(ret, "");

                }
            }
        };
        checkIsTrail(ysxUser, context, checkIsTrailCallback);
        return 100;
    }

    @Override
    public int joinMeeting(Context context, String meetingId, String meetingNo, int meetingType, String displayName, String meetingPassWord, YSXJoinMeetingOptions ysxJoinMeetingOptions, YSXMessageListener ysxMessageListener) {
        if (getMeetingStatus() != YSXMeetingStatus.
                MEETING_STATUS_IDLE) {
            ysxMessageListener.onCallBack(YSXMeetingError.MEETING_ERROR_INVALID_STATUS, "invalid meetingstatus");

            return YSXMeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        // 防重复调用的计时由joinMeetingWithParams负责
        if (multiCallFlag) {
            return YSXMeetingError.MEETING_ERROR_MULTIPLE_CALLS;
        }

        // The separate arguments are packed into params and handed to joinMeetingWithParams, which
        // repeats the status check and starts the repeat-call timer.
        YSXJoinMeetingParams ysxJoinMeetingParams = new YSXJoinMeetingParams();
        ysxJoinMeetingParams.meetingNo = meetingNo;
        ysxJoinMeetingParams.displayName = displayName;
        ysxJoinMeetingParams.password = meetingPassWord;
        return joinMeetingWithParams(context, meetingId, meetingType, ysxJoinMeetingParams, ysxJoinMeetingOptions, ysxMessageListener);
    }

    @Override
    public int joinMeetingWithParams(final Context context, final String meetingId, final int meetingType, final YSXJoinMeetingParams params, final YSXJoinMeetingOptions options, final YSXMessageListener ysxMessageListener) {
        if (getMeetingStatus() != YSXMeetingStatus.
                MEETING_STATUS_IDLE) {
            ysxMessageListener.onCallBack(YSXMeetingError.MEETING_ERROR_INVALID_STATUS, "invalid meetingstatus");
            return YSXMeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        if (multiCallFlag) {
            return YSXMeetingError.MEETING_ERROR_MULTIPLE_CALLS;
        } else {
            countDownTimerMultiCall.start();
            multiCallFlag = true;
        }
        this.ysxMessageListener = ysxMessageListener;
        this.meetingId = meetingId;
        // The number comes from params and may be empty here; for type 1 it is then fetched by
        // meeting id.
        this.meetingNo = params.meetingNo;
        this.meetingType = meetingType;
        this.meetingTy = JOINMEETING;
        if (meetingType == 1) {
            //没有会议号时通过接口按会议Id获取会议号
            if (TextUtils.isEmpty(params.meetingNo)) {
                // The lookup sends the meeting id with the user's token, and the reply carries the
                // meeting number in Data.
                final HashMap<String, Object> joinMeetingNoMap = new HashMap<>();
                joinMeetingNoMap.put("Id", meetingId);
                joinMeetingNoMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
                OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_getJoinMeetingNo, joinMeetingNoMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reports code 500 with the exception text, and no join
                        // is attempted.
                        ysxMessageListener.onCallBack(500, e.getMessage());
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    // Assigns the field meetingNo, so later status reports use the
                                    // fetched number. For example, a Data of "0" or an empty
                                    // string means no number was found; the server's Code and
                                    // Message are then passed on instead of joining.
                                    meetingNo = jsonObject.getString("Data");
                                    if (TextUtils.isEmpty(meetingNo) || "0".equals(meetingNo)) {
                                        ysxMessageListener.onCallBack(jsonObject.getInt("Code"), jsonObject.getString("Message"));
                                    } else {
                                        params.meetingNo = meetingNo;
                                        commonJoinMeeting(meetingId, meetingNo, context, params, options);
                                    }

                                    Logcat.i("response", "https://api.conference.example/c20/meeting/getJoinMeetingNo " + call.request().header("traceid") + " " + StringUtil.filerObject(jsonObject));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any parse or join error, including a body without Data, is
                                    // reported as code 500.
                                    ysxMessageListener.onCallBack(500, e.getMessage());
                                }
                            }
                        });
                    }
                });
            } else {
                // The field holds params.meetingNo here, because it was set above.
                commonJoinMeeting(meetingId, meetingNo, context, params, options);
            }
        } else {

            // Other meeting types must already have a number; if it is missing, this shows a toast
            // and returns the error code without calling the listener.
            if (TextUtils.isEmpty(meetingNo)) {
                android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingnum), android.widget.Toast.LENGTH_SHORT).show();
                return YSXMeetingError.MEETING_ERROR_EMPTY_NUMBER;
            }
            commonJoinMeeting(meetingId, meetingNo, context, params, options);
        }
        return 100;
    }

    /**
     * Final gate before the SDK join: checks the meeting id and sign-in, optionally asks the
     * server whether the meeting is full, then runs the trial check. With an empty id or no user
     * it shows a toast and returns without calling the listener. ysxMessageListener here is the
     * field set by joinMeetingWithParams.
     */
    private void commonJoinMeeting(final String meetingId, final String meetingNo, final Context context, final YSXJoinMeetingParams params, final YSXJoinMeetingOptions options) {
        YSXSdk ysxSdk = YSXSdk.getInstance();
        //检查数据是否合格
        if (TextUtils.isEmpty(meetingId)) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.needmeetingid), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // The SDK join is posted to the UI thread because this continuation may run on an OkHttp
        // callback thread after the limit check.
        final Checkistrailcallback checkIsTrailCallback = new Checkistrailcallback() {
            @Override
            public void onNext() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MeetingService meetingService = getMeetingService();
                        if (meetingService != null) {
                            int ret = meetingService.joinMeetingWithParams(context, params, getJoinMeetingOptions(options));
                            ysxMessageListener.onCallBack(ret, "");
                        }
                    }

                });


            }
        };
        final YSXUser ysxuser = AppUtil.getInstance().getYSXUser();
        if (ysxuser == null) {
            android.widget.Toast.makeText(context, context.getResources().getString(R.string.user_not_login), Toast.LENGTH_SHORT).show();
            return;
        }
        // The participant-limit query is made only when the SDK is configured for it; otherwise
        // the trial check runs directly.
        if (ysxSdk.isLimitNumber()) {
            final HashMap<String, Object> map = new HashMap<>();
            map.put("Id", meetingId);
            map.put("Token", ysxSdk.getYSXuser().getToken());
            OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_check_is_limit, map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ysxMessageListener.onCallBack(500, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String res = response.body().string();
                        InmeetingLimit _inmeetingLimit = JSON.parseObject(res, new TypeReference<InmeetingLimit>() {
                        });
                        // A Data value of true means the limit is reached, and the join stops with
                        // code 604. A false value or a null parse result lets the join go ahead
                        // through the trial check.
                        if (_inmeetingLimit != null && _inmeetingLimit.isData()) {
                            ysxMessageListener.onCallBack(604, "超过上限");
                        } else {
                            checkIsTrail(ysxuser, context, checkIsTrailCallback);
                        }
                        Logcat.i("response", "https://api.conference.example/c20/meeting/checkIsLimit " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                    } else {
                        // Any status other than 200 stops the join and passes the HTTP code and
                        // message to the listener.
                        ysxMessageListener.onCallBack(response.code(), response.message());
                    }

                }
            });
        } else {
            checkIsTrail(ysxuser, context, checkIsTrailCallback);
        }
    }

    @Override
    public YSXMeetingStatus getMeetingStatus() {
        // Returns null when the SDK is not initialized; otherwise returns the SDK status mapped by
        // transferMeetingStatus.
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return transferMeetingStatus(meetingService.getMeetingStatus());
        }

        return null;
    }

    @Override
    public void createScheduledMeeting(String topic, String agenda, String password, String participants, String openHostVideo, String openParticipantsVideo, String duration, String startTime, String UTCStartTime, String token, ResponseListenerCommon commonResponseListener) {
        // Posts the form to the scheduling endpoint and hands the parsed ScheduledMeetingInfo to
        // the listener whatever the HTTP status is. Only transport failures go to onFailure, with
        // code YSX_API_INNER_EXCEPTION.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Topic", topic);
        map.put("Agenda", agenda);
        map.put("Password", password);
        map.put("Participants", participants);
        map.put("OpenHostVideo", openHostVideo);
        map.put("OpenParticipantsVideo", openParticipantsVideo);
        map.put("Duration", duration);
        map.put("StartTime", startTime);
        map.put("UTCStartTime", UTCStartTime);
        map.put("Token", token);
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_createScheduledMeeting, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                commonResponseListener.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultString = response.body().string();
                ScheduledMeetingInfo info = JSON.parseObject(resultString, new TypeReference<ScheduledMeetingInfo>() {
                });
                commonResponseListener.onResponse(info);
                Logcat.i("response", "https://api.conference.example/c20/meeting/createScheduledMeeting " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
            }
        });
    }

    @Override
    public void getMeetingInfoByID(String meetingId, String token, ResponseListenerCommon responseListenerMeetingInfo) {
        // Replies other than 200 go to failed with the HTTP code. A 200 body is parsed into
        // YSXMeetingInfo and passed on even if the parse yields null.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Id", meetingId);
        map.put("Token", token);
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_getMeetingInfo, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerMeetingInfo.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    YSXMeetingInfo ysxMeetingInfo = JSON.parseObject(resultString, new TypeReference<YSXMeetingInfo>() {
                    });
                    responseListenerMeetingInfo.onResponse(ysxMeetingInfo);
                    Logcat.i("response", "https://api.conference.example/c20/meeting/get " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerMeetingInfo, response.code(), response.message());
                }
            }
        });

    }

    @Override
    public void getMeetingStatusByMeetingId(String meetingId, String token, ResponseListenerCommon responseListenerCommon) {
        // On 200 the listener gets the integer in Data, or 0 when Data is absent or not a number;
        // a body that is not JSON is reported through failed.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Id", meetingId);
        map.put("Token", token);
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_getMeetingStatus, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        responseListenerCommon.onResponse(jsonObject.optInt("Data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed(responseListenerCommon, YSXApiError.YSX_API_INNER_EXCEPTION, e.getMessage());
                    }
                    Logcat.i("response", "https://api.conference.example/c20/meeting/getMeetingStatus " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });
    }


    @Override
    public void sendInvite(final String meetingId, String toUsers, String token, final ResponseListenerCommon responseListenerCommon) {
        // Only the current host may invite. Anyone else gets MEETING_ERROR_INVITE_ONLY_FOR_HOST
        // through onFailure, and no request is sent.
        if (!YSXSdk.getInstance().getInMeetingService().isMeetingHost()) {
            Result result = new Result();
            result.setCode(YSXMeetingError.MEETING_ERROR_INVITE_ONLY_FOR_HOST);
            result.setMsg("invite only for host");
            responseListenerCommon.onFailure(result);
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("MeetingId", meetingId);
        map.put("ToUsers", toUsers);
        map.put("Token", token);
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_sendInvite, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    Result result = JSON.parseObject(resultString, new TypeReference<Result>() {
                    });
                    responseListenerCommon.onResponse(result);
                    Logcat.i("response", "https://api.conference.example/c20/meeting/sendInvite " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void updateMeeting(String id, String topic, String agenda, String participants, String openHostVideo, String openParticipantsVideo, String duration, String startTime, String UTCStartTime, String token, ResponseListenerCommon responseListenerCommon) {
        // Sends the same form as createScheduledMeeting without the password and with the meeting
        // Id added. The parsed Result reaches onResponse only on HTTP 200.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("Topic", topic);
        map.put("Agenda", agenda);
        map.put("Participants", participants);
        map.put("OpenHostVideo", openHostVideo);
        map.put("OpenParticipantsVideo", openParticipantsVideo);
        map.put("Duration", duration);
        map.put("StartTime", startTime);
        map.put("UTCStartTime", UTCStartTime);
        map.put("Token", token);

        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_updateMeeting, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    Result result = JSON.parseObject(resultString, new TypeReference<Result>() {
                    });
                    responseListenerCommon.onResponse(result);
                    Logcat.i("response", "https://api.conference.example/c20/meeting/update " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });

    }

    @Override
    public void deleteMeeting(String id, String token, final ResponseListenerCommon responseListenerCommon) {
        // Deletes by Id. On 200 the server's Result is parsed and passed on; other statuses go to
        // failed.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("Token", token);

        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_deleteMeeting, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    Result result = JSON.parseObject(resultString, new TypeReference<Result>() {
                    });
                    responseListenerCommon.onResponse(result);
                    Logcat.i("response", "https://api.conference.example/c20/meeting/delete " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });

    }

    @Override
    public void listMeeting(String startTime, String endTime, int status, int pageIndex, int pageSize, String token, final ResponseListenerCommon responseListenerCommon) {
        // Status, PageIndex and PageSize go into the form as integers and the other fields as
        // strings. A 200 body is parsed into YSXMeetingList.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("StartTime", startTime);
        map.put("EndTime", endTime);
        map.put("Status", status);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("Token", token);

        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_getmeetinglist, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String resultString = response.body().string();
                    YSXMeetingList result = JSON.parseObject(resultString, new TypeReference<YSXMeetingList>() {
                    });
                    responseListenerCommon.onResponse(result);
                    Logcat.i("response", "https://api.conference.example/c20/meeting/list " + call.request().header("traceid") + " " + StringUtil.filerStrObject(resultString));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });

    }

    @Override
    public void leaveCurrentMeeting(boolean end) {
        // Passes end through to the SDK and does nothing when the SDK is not initialized; the
        // pause, resume and return wrappers below behave the same way.
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.leaveCurrentMeeting(end);
        }
    }

    @Override
    public void pauseCurrentMeeting() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.pauseCurrentMeeting();
        }

    }

    @Override
    public void resumeCurrentMeeting() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.resumeCurrentMeeting();
        }
    }

    @Override
    public void returnToMeeting(Context context) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.returnToMeeting(context);
        }
    }

    @Override
    public String getCurrentMeetingID() {
        // Falls back to an empty string, while getCurrentMeetingUrl falls back to null and
        // getCurrentMeetingNumber to 0.
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentRtcMeetingID();
        }
        return "";

    }

    @Override
    public long getCurrentMeetingNumber() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentRtcMeetingNumber();
        }
        return 0;
    }

    @Override
    public String getCurrentMeetingUrl() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentMeetingUrl();
        }
        return null;
    }

    @Override
    public boolean isCurrentMeetingLocked() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isCurrentMeetingLocked();
        }
        return false;
    }

    @Override
    public boolean isCurrentMeetingHost() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isCurrentMeetingHost();
        }
        return false;
    }

    @Override
    public boolean dialOutUser(String number, String name, boolean isCallMeIn) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.dialOutUser(number, name, isCallMeIn);
        }
        return false;
    }

    @Override
    public boolean cancelDialOut(boolean isCallMeOut) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.cancelDialOut(isCallMeOut);
        }
        return false;
    }

    @Override
    public boolean isDialOutInProgress() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isDialOutInProgress();
        }
        return false;
    }

    @Override
    public boolean isDialoutSupported() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isDialoutSupported();
        }
        return false;
    }

    @Override
    public boolean isInviteRoomSystemSupported() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isInviteRoomSystemSupported();
        }
        return false;
    }

    @Override
    public YSXInviteRoomSystemHelper getInviteRoomSystemHelper() {
        // Created on the first request and reused afterwards.
        if (ysxInviteRoomSystemHelper == null) {
            ysxInviteRoomSystemHelper = new YSXInviteRoomSystemHelperImpl();
        }
        return ysxInviteRoomSystemHelper;
    }

    @Override
    public boolean tryRetrieveMicrophone() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.tryRetrieveMicrophone();
        }
        return false;

    }

    @Override
    public void onDialOutStatusChanged(int status) {
        // Registered with the SDK only through addDialOutListener, which sets
        // ysxDialOutStatusListener first.
        ysxDialOutStatusListener.onDialOutStatusChanged(status);

    }

    /**
     * Posts this user's status for the current meeting to the server; the reply is only logged,
     * and failures are not retried. It is skipped when meetingNo is empty, and Long.parseLong
     * needs a numeric number. MeetingUUId is sent as an empty string until the SDK has supplied
     * one.
     */
    private void notifyMeetingStatusChange(int meetingStatus, String meetingId, String meetingNo, long userId) {
        if (notifyMap == null) {
            notifyMap = new HashMap<>();
        }

        if (TextUtils.isEmpty(meetingNo) || TextUtils.isEmpty(meetingNo)) {
            return;
        }
        notifyMap.put("Status", meetingStatus);
        notifyMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        notifyMap.put("MeetingId", meetingId);
        notifyMap.put("MeetingNo", Long.parseLong(meetingNo));
        notifyMap.put("MeetingUUId", MeetingUUID == null ? "" : MeetingUUID);
        notifyMap.put("MeetingType", meetingType);
        // userId is 0 in failure and disconnect reports, because onMeetingStatusChanged resets
        // myInmeetingUserId before calling here.
        notifyMap.put("UserId", userId);
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_metting_status_change, notifyMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.e("response", "https://api.conference.example/c20/meeting/meetingStatusChange" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Logcat.i("response", "https://api.conference.example/c20/meeting/meetingStatusChange " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
            }
        });
    }

    /**
     * Records an instant meeting on the server after the SDK has started it. meetingId and
     * meetingNo must already hold the SDK's RTC id and number, which onMeetingStatusChanged sets
     * just before the call. OpenHostVideo is always sent as true.
     */
    private void createInstanceMeeting(String topic, String agenda, String participants) {
        if (creatInstanceMap == null) {
            creatInstanceMap = new HashMap<>();
        }
        creatInstanceMap.put("MeetingId", meetingId);
        creatInstanceMap.put("Topic", topic);
        creatInstanceMap.put("Agenda", agenda);
        creatInstanceMap.put("Participants", participants);
        creatInstanceMap.put("MeetingNo", Long.parseLong(meetingNo));
        creatInstanceMap.put("OpenHostVideo", true);
        creatInstanceMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_createInstanceMeeting, creatInstanceMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.e("response", "https://api.conference.example/c20/meeting/createInstantMeeting" + Log.getStackTraceString(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Logcat.i("response", "https://api.conference.example/c20/meeting/createInstantMeeting " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                // For instant meetings the in-meeting status report goes out only after the
                // creation request answers, whatever its HTTP status, so the server has the
                // meeting record first; a transport failure skips the report.
                notifyMeetingStatusChange(YSXMeetingStatus.MEETING_STATUS_INMEETING.value(), meetingId, meetingNo, myInmeetingUserId);
                //试用用户：有他人入会时按剩余试用时长重新倒计时
                final InMeetingService inmeetingservice = ZoomSDK.getInstance().getInMeetingService();
                // A new listener is added each time this response arrives. Instant meetings start
                // no countdown on reaching in-meeting, so this listener starts it once more than
                // one user is present, on every such join event.
                inmeetingservice.addListener(new AbsInmeetingServiceListener() { //meetingstatus in_meeting
                    @Override
                    public void onMeetingUserJoin(List<Long> lstUserID) {
                        if (AppUtil.getInstance().getYSXUser().isTrial() && meetingTy.equals(INSTANCEMEETING)) {
                            List<Long> inMeetingUserList = inmeetingservice.getInMeetingUserList();
                            if (inMeetingUserList.size() > 1) {
                                trailOnmeetinguserjopinMillis = System.currentTimeMillis();
                                // Seconds of trial already used. For example, a guest joining
                                // 120000 ms after the start gives i = 120; with timeLeft 1800 this
                                // calls countdown(1680). If i exceeds timeLeft, the trial end is
                                // reported at once.
                                int i = (int) ((trailOnmeetinguserjopinMillis - trailInstantMeetingStartMillis) / 1000);
                                if (i > OkHttpManage.timeLeft) {
                                    callBackMeetingStatus(YSXMeetingStatus.MEETING_STATUS_TRIAL_END, 0, 0);
                                    return;
                                }
                                countdown(OkHttpManage.timeLeft - i);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Answers the invite for the current meeting with the given action, using the stored meeting
     * id and number. It is called with action 1 once a type-1 join reaches in-meeting, and the
     * reply is only logged.
     */
    private void postInviteMeeting(int action) {
        if (postInviteMap == null) {
            postInviteMap = new HashMap<>();
        }
        postInviteMap.put("MeetingId", meetingId);
        postInviteMap.put("MeetingNo", Long.parseLong(meetingNo));
        postInviteMap.put("Action", action);
        postInviteMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_inviteAnswer, postInviteMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.e("response", "https://api.conference.example/c20/meeting/inviteAnswer" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Logcat.d("response", "https://api.conference.example/c20/meeting/inviteAnswer " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));

            }

        });
    }

    @Override
    public void postInviteAnswer(String meetingId, String meetingNo, int action, final ResponseListenerCommon responseListenerCommon) {
        if (postInviteMap == null) {
            postInviteMap = new HashMap<>();
        }
        postInviteMap.put("Ticket", AppUtil.getInstance().getYSXUser().getApiTicket());
        postInviteMap.put("MeetingId", meetingId);
        postInviteMap.put("MeetingNo", Long.parseLong(meetingNo));
        postInviteMap.put("Action", action);
        postInviteMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_inviteAnswer, postInviteMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Result result = JSON.parseObject(res, new TypeReference<Result>() {
                });
                responseListenerCommon.onResponse(result);
                Logcat.i("response", "https://api.conference.example/c20/meeting/inviteAnswer " + call.request().header("traceid") + " " + StringUtil.filerStrObject(StringUtil.filerStrObject(res)));
            }

        });
    }

    /**
     * Maps each SDK status to the YSX status of the same name; any other value, null included,
     * becomes MEETING_STATUS_UNKNOWN.
     */
    private YSXMeetingStatus transferMeetingStatus(MeetingStatus meetingStatus) {
        if (MeetingStatus.MEETING_STATUS_IDLE == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_IDLE;
        } else if (MeetingStatus.MEETING_STATUS_CONNECTING == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_CONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_WAITINGFORHOST == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_WAITINGFORHOST;
        } else if (MeetingStatus.MEETING_STATUS_INMEETING == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_INMEETING;
        } else if (MeetingStatus.MEETING_STATUS_DISCONNECTING == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_DISCONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_RECONNECTING == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_RECONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_FAILED == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_FAILED;
        } else if (MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM == meetingStatus) {
            return YSXMeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
        }
        return YSXMeetingStatus.MEETING_STATUS_UNKNOWN;
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // SDK status callback. Shared meeting state and the server records are updated first, and
        // the translated status is relayed last, so listeners see it after myInmeetingUserId and
        // MeetingUUID are current. Disconnecting also stops the trial countdown, so its onFinish
        // cannot fire after leaving.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        if (MeetingStatus.MEETING_STATUS_INMEETING == meetingStatus) {
            // In-meeting is where the user id, the RTC meeting id and the trial start time are
            // captured; the batched participant reports and the instant-meeting trial timer rely
            // on them.
            myInmeetingUserId = ZoomSDK.getInstance().getInMeetingService().getMyUserID();
            MeetingUUID = ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingID();

            trailInstantMeetingStartMillis = System.currentTimeMillis();
            int userStatus = YSXMeetingStatus.MEETING_STATUS_INMEETING.value();

            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            // Instant meetings take their number and id from the SDK and get their server record
            // created, and their in-meeting report follows from createInstanceMeeting's response.
            // Other flows report at once and, for trial users, start the countdown with the full
            // time left.
            if (meetingTy.equals(INSTANCEMEETING)) {
                meetingNo = String.valueOf(meetingService.getCurrentRtcMeetingNumber());
                meetingId = meetingService.getCurrentRtcMeetingID();
                createInstanceMeeting(topic, agenda, participants);
            } else {
                notifyMeetingStatusChange(userStatus, meetingId, meetingNo, myInmeetingUserId);
                /*开始会议进行秒数计时*/
                if (AppUtil.getInstance().getYSXUser().isTrial()) {
                    countdown(OkHttpManage.timeLeft);
                }
            }

            // A type-1 join also answers its invite with action 1.
            if (meetingTy.equals(JOINMEETING) && meetingType == 1) {
                postInviteMeeting(1);
            }
        }

        if (MeetingStatus.MEETING_STATUS_FAILED == meetingStatus) {
            // Failure and disconnect are reported with user id 0, because the id is cleared first.
            myInmeetingUserId = 0;
            int userStatus = YSXMeetingStatus.MEETING_STATUS_FAILED.value();
            notifyMeetingStatusChange(userStatus, meetingId, meetingNo, myInmeetingUserId);
        }
        if (MeetingStatus.MEETING_STATUS_DISCONNECTING == meetingStatus) {
            myInmeetingUserId = 0;
            int userStatus = YSXMeetingStatus.MEETING_STATUS_DISCONNECTING.value();
            notifyMeetingStatusChange(userStatus, meetingId, meetingNo, myInmeetingUserId);
        }
        YSXMeetingStatus ysxMeetingStatus = transferMeetingStatus(meetingStatus);
        callBackMeetingStatus(ysxMeetingStatus, errorCode, internalErrorCode);
    }

    /**
     * Enforces the trial limit: i is the number of seconds allowed, and the timer ticks every five
     * seconds. The timer is built on first use; each call re-arms the five-minute reminder, then
     * cancels and restarts the timer. For example, i = 1800 gives an 1800000 ms timer, and its
     * tick between 300000 and 290000 ms left sends code 603 once.
     */
    public void countdown(int i) {
        isFirstShow = true;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(i * 1000, 5000) {

                @Override
                public void onTick(long time) {
                    Logcat.i(TAG, time + "");
                    //剩余约5分钟时提醒一次
                    if (time >= 290000 && time <= 300000) {
                        // isFirstShow limits the reminder to one per countdown run, because a
                        // 10-second window with 5-second ticks can hold two ticks.
                        if (isFirstShow) {
                            if (ysxMessageListener != null) {
                                ysxMessageListener.onCallBack(603, "Leave the meeting in five minutes");
                            }
                            isFirstShow = false;
                        }
                    }

                }

                @Override
                public void onFinish() {
                    // When time runs out, a user still marked as trial leaves without ending the
                    // meeting, and listeners get MEETING_STATUS_TRIAL_END.
                    if (AppUtil.getInstance().getYSXUser().isTrial()) {
                        leaveCurrentMeeting(false);
                        callBackMeetingStatus(YSXMeetingStatus.MEETING_STATUS_TRIAL_END, 0, 0);
                    }
                }
            };
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }


    /**
     * Posts the batched participant report as a raw JSON body. It uses a client of its own with a
     * 60-second connect timeout rather than the form helper the other calls use, and the reply is
     * only logged.
     */
    private void notifyUserStatusChange(String json) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(Httpurl.url_user_status_change)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Logcat.i("response", "https://api.conference.example/c20/meeting/userStatusChange " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
            }
        });

        Logcat.i("request", "https://api.conference.example/c20/meeting/userStatusChange" + StringUtil.filerStrObject(json));
    }

    private void callBackMeetingStatus(YSXMeetingStatus ysxMeetingStatus, int errorCode, int internalErrorCode) {
        // Takes the listener array once and calls each listener in order; nothing happens when
        // none are registered.
        IListener[] all = ysxMeetingServiceListener.getAll();
        if (all != null) {
            for (int index = 0; index < all.length; index++) {
                ((YSXMeetingServiceListener) all[index]).onMeetingStatusChanged(ysxMeetingStatus, errorCode, internalErrorCode);
            }
        }

    }

    /**
     * Tells an API caller that the request failed: an HTTP status other than 200, or a body with
     * nothing to read.
     */
    private static void failed(ResponseListenerCommon listener, int code, String msg) {
        Result result = new Result();
        result.setCode(code);
        result.setMsg(msg);
        listener.onFailure(result);
    }

    /**
     * Gatekeeper for trial users: queries the seconds left and runs the continuation only when
     * more than 60 remain. For example, 61 proceeds, while 60 reports code 601 with the
     * no-time-left text; a failed query reports 602. Errors go to the field ysxMessageListener,
     * which each caller sets beforehand. Non-trial users continue at once on the caller's thread.
     */
    public void checkIsTrail(final YSXUser ysxUser, final Context context, final Checkistrailcallback checkIstrailCallback) {
        if (ysxUser.isTrial()) {
            OkHttpManage.getInstance().queryTimeLeft(new YSXMeetingTimeCallBackListener() {
                @Override
                public void countCallBackSuccess(int i) {
                    if (i > 60) {
                        checkIstrailCallback.onNext();
                    } else {
                        Logcat.i("action", "Insufficient trial time");
                        ysxMessageListener.onCallBack(601, context.getResources().getString(R.string.notimeleft));
                    }
                }

                @Override
                public void countCallBackFail(int code, String errmessage) {
                    Logcat.i("action", "queryTimeLeft  failed ");
                    ysxMessageListener.onCallBack(602, context.getResources().getString(R.string.cannotgettimes));

                }
            });
        } else {
            checkIstrailCallback.onNext();
        }
    }

    @Override
    public void getMeetingInfoByNo(String meetingNo, String token, final ResponseListenerCommon responseListenerCommon) {

        // Sends the signed-in user's token from YSXSdk rather than the token argument. A 200 body
        // that parses to null is reported through failed as no meeting info.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("MeetingNo", meetingNo);
        map.put("Token", YSXSdk.getInstance().getYSXuser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_get_meeting_by_no, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", Log.getStackTraceString(e));
                Result cloudResponse = new Result();
                cloudResponse.setMsg(e.getMessage());
                cloudResponse.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                responseListenerCommon.onFailure(cloudResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String res = response.body().string();

                    Logcat.i("response", "https://api.conference.example/c20/meeting/getMeetingByNo " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));


                    YSXMeetingInfoSimple meetingInfo = JSON.parseObject(res, new TypeReference<YSXMeetingInfoSimple>() {
                    });
                    if (meetingInfo != null) {
                        responseListenerCommon.onResponse(meetingInfo);
                    } else {
                        failed(responseListenerCommon, YSXApiError.YSX_API_INNER_EXCEPTION, "no meeting info");
                    }

                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }

            }
        });

    }

    @Override
    public void appointWebniarMeeting(RequestWebinarBean webinarMeeting, final ResponseListenerCommon responseListenerCommon) {
        // Posts the webinar request bean through the complex request helper. A 200 body becomes
        // WebinarMeetingInfo; other statuses go to failed.
        OkHttpManage.getInstance().baseHttpRequestComplex(Httpurl.url_webinar_create_scheduleMeeting, webinarMeeting, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", "https://api.conference.example/c20/webinar/create " + Log.getStackTraceString(e));
                Result cloudResponse = new Result();
                cloudResponse.setMsg(e.getMessage());
                cloudResponse.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                responseListenerCommon.onFailure(cloudResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String res = response.body().string();

                    Logcat.i("response", "https://api.conference.example/c20/webinar/create " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                    WebinarMeetingInfo webinarMeetingInfo = JSON.parseObject(res, new TypeReference<WebinarMeetingInfo>() {
                    });
                    responseListenerCommon.onResponse(webinarMeetingInfo);
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void updateWebniarMetting(RequestUpdateWebniarBean updateWebniarBean, final ResponseListenerCommon responseListenerCommon) {
        // The update reply is parsed as a plain Result.
        OkHttpManage.getInstance().baseHttpRequestComplex(Httpurl.url_webinar_update_Meeting, updateWebniarBean, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", "https://api.conference.example/c20/webinar/update" + Log.getStackTraceString(e));
                Result cloudResponse = new Result();
                cloudResponse.setMsg(e.getMessage());
                cloudResponse.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                responseListenerCommon.onFailure(cloudResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String res = response.body().string();
                    Logcat.i("response", "https://api.conference.example/c20/webinar/update " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                    Result result = JSON.parseObject(res, new TypeReference<Result>() {
                    });
                    responseListenerCommon.onResponse(result);
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void sendWebniaarInvite(RequestSendWebniarInvite requestSendWebniarInvite, final ResponseListenerCommon responseListenerCommon) {
        // The invite reply is parsed with the same WebinarMeetingInfo type as webinar creation.
        OkHttpManage.getInstance().baseHttpRequestComplex(Httpurl.url_webinar_sendinvite, requestSendWebniarInvite, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", "https://api.conference.example/c20/webinar/sendInvite" + Log.getStackTraceString(e));
                Result cloudResponse = new Result();
                cloudResponse.setMsg(e.getMessage());
                cloudResponse.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                responseListenerCommon.onFailure(cloudResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String res = response.body().string();
                    Logcat.i("response", "https://api.conference.example/c20/webinar/sendInvite " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                    WebinarMeetingInfo webniarInviteResponse = JSON.parseObject(res, new TypeReference<WebinarMeetingInfo>() {
                    });
                    responseListenerCommon.onResponse(webniarInviteResponse);
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void cancelWebniarMeeting(String id, String token, final ResponseListenerCommon responseListenerCommon) {

        // As in getMeetingInfoByNo, the token argument is not used: the form carries the signed-in
        // user's token and the id under MeetingId.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("MeetingId", id);
        map.put("Token", YSXSdk.getInstance().getYSXuser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_webinar_cancel, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", "https://api.conference.example/c20/webinar/cancel" + Log.getStackTraceString(e));
                Result cloudResponse = new Result();
                cloudResponse.setMsg(e.getMessage());
                cloudResponse.setCode(YSXApiError.YSX_API_INNER_EXCEPTION);
                responseListenerCommon.onFailure(cloudResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String res = response.body().string();
                    Logcat.i("response", "https://api.conference.example/c20/webinar/cancel " + call.request().header("traceid") + " " + StringUtil.filerStrObject(res));
                    responseListenerCommon.onResponse(JSON.parseObject(res, new TypeReference<Result>() {
                    }));
                } else {
                    failed(responseListenerCommon, response.code(), response.message());
                }
            }
        });

    }

    /**
     * 仅由Id最小或最大的参会者汇总用户状态，并在短暂延迟后统一上报
     *
     * @param userId       userId
     * @param isInMeeting 是否在会中
     */
    private void sendUserStatusChange(final long userId, final boolean isInMeeting) {
        // Runs under the class lock shared with collectUserInfo and the batch timer's onFinish, so
        // checking and setting hasStart cannot interleave with a send. Each event is collected on
        // a new thread, and the one-second window starts only for the first event of a burst.
        synchronized (YSXMeetingServiceImpl.class) {
            try {
                // Only the lowest-id and highest-id participants report, so at most two clients in
                // a meeting send each change; a user alone in the meeting passes both checks.
                if (isMinId() || isMaxId()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            collectUserInfo(userId, isInMeeting);
                        }
                    }).start();
                    if (!hasStart) {
                        hasStart = true;
                        collectCountDownTimer.start();
                    }

                }
            } catch (Exception e) {
                Logcat.i("event", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Sorts the in-meeting user ids in ascending order and tells whether the first non-H.323 user
     * is this client. For example, ids [7, 3, 9] with 3 being an H.323 user sort to 3, 7, 9, and
     * the result is isMyself(7). A null list or one of at most one user returns true; a list of
     * only H.323 users returns false.
     */
    private boolean isMinId() {
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        userListMinIds = inMeetingService.getInMeetingUserList();
        //判断是否为只有自己在会议中，只有自己在会议中的时候不判断是否为本人
        if (userListMinIds != null && userListMinIds.size() > 1) {
            Collections.sort(userListMinIds);
            for (Long userId : userListMinIds) {
                InMeetingUserInfo userInfoById = inMeetingService.getUserInfoById(userId);
                if (!(userInfoById.isH323User())) {
                    return inMeetingService.isMyself(userId);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same test as isMinId on the list sorted in descending order, so the first non-H.323 user
     * checked is the one with the highest id.
     */
    private boolean isMaxId() {
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        userListMaxIds = inMeetingService.getInMeetingUserList();
        //判断是否为只有自己在会议中，只有自己在会议中的时候不判断是否为本人
        if (userListMaxIds != null && userListMaxIds.size() > 1) {
            Collections.sort(userListMaxIds);
            Collections.reverse(userListMaxIds);
            for (Long userId : userListMaxIds) {
                InMeetingUserInfo userInfoById = inMeetingService.getUserInfoById(userId);
                if (!(userInfoById.isH323User())) {
                    return inMeetingService.isMyself(userId);
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * Builds one user's entry from the SDK's current info and stores it in deWeightMap by user id,
     * under the class lock that onFinish also takes. When the SDK has no info for the id, Email is
     * empty and the audio, video and host flags are false.
     */
    private void collectUserInfo(final long userId, boolean isInMeeting) {
        synchronized (YSXMeetingServiceImpl.class) {
            final InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
            JSONObject userJson = new JSONObject();
            InMeetingUserInfo userInfoById = inMeetingService.getUserInfoById(userId);
            try {
                userJson.put("UserId", userId);
                userJson.put("Email", userInfoById != null ? userInfoById.getEmail() : "");
                userJson.put("IsInMeeting", isInMeeting);
                userJson.put("IsAudioOn", userInfoById == null ? false : !userInfoById.getAudioStatus().isMuted());
                userJson.put("IsVideoOn", userInfoById == null ? false : userInfoById.getVideoStatus().isSending());
                userJson.put("IsHost", userInfoById == null ? false : userInfoById.getInMeetingUserRole() == InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST);
                deWeightMap.put(userId, userJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the report, then resets the map, array and object so the next window starts empty. It
     * is called from onFinish while the class lock is held.
     */
    private void sendUserInfos(String userInfosJsonString) {
        Logcat.i("action", userInfosJsonString);
        synchronized (this) {
            YSXMeetingServiceImpl.this.notifyUserStatusChange(userInfosJsonString);
            deWeightMap.clear();
            userJsons = new JSONArray();
            userJsonsObj = new JSONObject();
        }
    }
}
