/*
 * Wraps the Hyphenate IM client (EMClient) and turns incoming text messages into meeting
 * invitations or room-device calls. The process-wide instance from getInstance must first run
 * initIM, which stores the contexts, builds client options and initialises EMClient; loginHuanXin
 * then logs in asynchronously and, on success, registers one message listener and a fresh
 * connection listener. Each received text message is read as JSON, filtered by its SendTime
 * through TimeUtil and parsed into an InviteMeeting; Action 3 messages are parsed again into
 * device entries and dialled through the Zoom meeting service, while all others go to the caller's
 * ImMessageListener.
 */
package com.chinamobile.ysx.iminterface;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ysx.auther.SipDeviceInfo;
import com.chinamobile.ysx.utils.StringUtil;
import com.chinamobile.ysx.utils.logging.Logcat;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.RoomSystemDevice;
import us.zoom.sdk.ZoomSDK;

public class IMSdkUtil {
    /**
     * Set by initIM and read later when the first successful login checks for the main process and
     * initialises HMS push, so initIM must run before loginHuanXin.
     */
    private Context context;
    private Application appContext;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static IMSdkUtil instance;

    /**
     * Synchronized so two threads calling it first at the same time still get one shared instance.
     */
    public static synchronized IMSdkUtil getInstance() {
        if (instance == null) {
            instance = new IMSdkUtil();
        }
        return instance;
    }

    /**
     * config must be non-null since its getters are called unconditionally, while server may be
     * null. Every option is set before EMClient.init receives them, and this must run before
     * loginHuanXin uses the client.
     */
    public void initIM(Application applicationContext,Context context, IMOflineLinePushConfig config,IMServer server) {
        this.context = context;
        this.appContext = applicationContext;
        EMOptions options = new EMOptions();

        // 推送配置
        if (!TextUtils.isEmpty(config.getSENDERID()) && !TextUtils.isEmpty(config.getMI_PUSH_APP_KEY())) {
            // Push is configured only when both the sender id and the Mi app key are non-empty;
            // otherwise no push config is set on the options.
            EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
            builder.enableVivoPush() // 需要在AndroidManifest.xml中配置appId和appKey.
                    .enableMiPush(config.getMI_PUSH_APPID(), config.getMI_PUSH_APP_KEY())
                    .enableHWPush() // 需要在AndroidManifest.xml中配置appId
                    .enableFCM(config.getSENDERID());
            options.setPushConfig(builder.build());
        }

        String appKey = "";
        // A null server selects the literal key written here; otherwise the server's key is used
        // as returned, which may itself be null or empty.
        if(server == null){
            appKey = "YOUR_IM_APP_KEY";
        } else {
            appKey = server.getAppKey();
        }

        Log.e("imappkey",appKey);

        options.setAppKey(appKey);
        // Invitations are not accepted automatically and the client does not log in by itself, so
        // each session needs an explicit loginHuanXin call.
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(false);

        EMClient.getInstance().init(context, options);
        //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(true);
    }

    /**
     * msgListener is built once, on the first successful login, and reused afterwards;
     * connectionListener is rebuilt on every successful login.
     */
    EMMessageListener msgListener;
    EMConnectionListener connectionListener;



    /**
     * Login is asynchronous: this returns at once and the work happens in the callback. On failure
     * the error is only logged and neither listener argument is called, and exceptions thrown
     * while starting the login are printed and swallowed.
     */
    public void loginHuanXin(String huanxinId, String password, final ImConnectionListener imConnectionListener, final ImMessageListener imMessageListener) {
        try {
            EMClient.getInstance().login(huanxinId, password, new EMCallBack() {
                // Runs after each successful login. Because the message listener is only built
                // when msgListener is null, the imMessageListener it captures is the one passed on
                // the first success, while imConnectionListener comes from the current call.
                @Override
                public void
                onSuccess() {
                    if (msgListener == null) {
                        msgListener = new EMMessageListener() {
                            @Override
                            public void onMessageReceived(List<EMMessage> messages) {
                                // A null or empty batch ends processing at once.
                                if (messages == null || messages.size() <= 0)
                                    return;
                                for (int i = 0; i < messages.size(); i++) {
                                    EMMessage emMessage = messages.get(i);
                                    // Only text bodies are handled; null entries and any other
                                    // body type are skipped.
                                    if (emMessage == null || !(emMessage.getBody() instanceof EMTextMessageBody)) {
                                        continue;
                                    }
                                    String message = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                                    Logcat.i("im", "messagereceived:" + message);
                                    if (TextUtils.isEmpty(message)) {
                                        continue;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        // getString throws when SendTime is missing, and a
                                        // non-JSON body throws too; either exception is caught
                                        // below and the message then skips the time check rather
                                        // than being dropped. A message whose formatted SendTime
                                        // fails isHuanxinImNotify is dropped here.
                                        String sendTime = jsonObject.getString("SendTime");
                                        Logcat.d("im", "received" + StringUtil.filerObject(jsonObject));
                                        if (!TimeUtil.isHuanxinImNotify(TimeUtil.formatTime(sendTime))) {
                                            continue;
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Null when fastjson cannot parse the body or a field read
                                    // throws, and such messages are skipped.
                                    InviteMeeting inviteMeeting = parseInviteMeetingInfo(message);
                                    if (inviteMeeting == null) {
                                        continue;
                                    }
                                    //云视讯设备呼叫消息
                                    if (inviteMeeting.getAction() == 3) {
                                        // Action 3 never reaches imMessageListener: the same body
                                        // is parsed again for its Devices array and each entry is
                                        // dialled in order, while a missing or empty array ends
                                        // handling of this message.
                                        List<SipDeviceInfo> sipInfos = parseSipInfo(message);
                                        if (sipInfos == null || sipInfos.size() == 0) {
                                            continue;
                                        }
                                        for (int j = 0; j < sipInfos.size(); j++) {
                                            callDevice(sipInfos.get(j));
                                        }
                                    } else {
                                        // Every other Action goes to the caller, including -1,
                                        // which parseInviteMeetingInfo assigns when the Action key
                                        // is absent.
                                        imMessageListener.onMeassageReceived(inviteMeeting);
                                    }
                                }
                            }


                            // Command, read, delivery, recall and change events are received but
                            // ignored.
                            @Override
                            public void onCmdMessageReceived(List<EMMessage> messages) {

                            }

                            @Override
                            public void onMessageRead(List<EMMessage> messages) {

                            }

                            @Override
                            public void onMessageDelivered(List<EMMessage> messages) {

                            }

                            @Override
                            public void onMessageRecalled(List<EMMessage> messages) {

                            }

                            @Override
                            public void onMessageChanged(EMMessage message, Object change) {

                            }
                        };
                        // Runs only when the message listener is first built, and only in the main
                        // process, so the HMS helper and push error listener are set up at most
                        // once per instance.
                        if (isMainProcess(context)) {
                            HMSPushHelper.getInstance().initHMSAgent(appContext);
                            EMPushHelper.getInstance().setPushListener(new PushListener() {
                                @Override
                                public void onError(EMPushType pushType, long errorCode) {
                                    // 返回的errorCode仅9xx为环信内部错误，可从EMError中查询，其他错误请根据pushType去相应第三方推送网站查询。
                                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                                }
                            });
                        }
                    }
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    // Removing before adding keeps repeated logins from registering the same
                    // listener twice.
                    EMClient.getInstance().chatManager().removeMessageListener(msgListener);
                    EMClient.getInstance().chatManager().addMessageListener(msgListener);
                    // The previous connection listener is dropped before a new one is built, so
                    // only the latest imConnectionListener receives connection events.
                    EMClient.getInstance().removeConnectionListener(connectionListener);
                    connectionListener = new EMConnectionListener() {

                        @Override
                        public void onConnected() {
                            Logcat.i("im", "onConnected");
                            imConnectionListener.onConnected();
                        }

                        @Override
                        public void onDisconnected(int error) {
                            Logcat.i("im", "onDisconnected" + error);
                            imConnectionListener.onDisconnected(error);
                        }
                    };
                    EMClient.getInstance().addConnectionListener(connectionListener);
                }


                @Override
                public void onError(int code, String message) {

                    // Failure is only logged; callers get no signal through either listener.
                    Logcat.w("IM   onError", "==" + message);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the running process whose pid matches this one and compares its name with the package
     * name; returns false when no entry matches. For package p, a process named p gives true and
     * one named p:push gives false.
     */
    public boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String mainProcessName = context.getApplicationInfo().packageName;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

        ActivityManager.RunningAppProcessInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = iterator.next();
        } while (info.pid != pid);

        return mainProcessName.equals(info.processName);
    }

    /**
     * Asks the IM client to log out; every callback is empty, so callers learn nothing of the
     * outcome, and msgListener and connectionListener keep their values for the next login.
     */
    public void logoutIm() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Parses with fastjson instead of org.json. Each key is optional: missing strings become "",
     * MeetingNo and MeetingType 0, Action and AnswerCode -1, and the two booleans false. Any
     * exception yields null, so the caller drops the message. For {"Action":2,"MeetingNo":8} the
     * result has action 2, meetingNo 8 and every other field at its default.
     */
    private InviteMeeting parseInviteMeetingInfo(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(message);
            if (jsonObject == null) {
                return null;
            }
            // A key present with a JSON null makes getBoolean return null, and unboxing it throws;
            // the catch below then turns the whole message into null. AnswerCode behaves the same
            // through getInteger, while getString just stores null.
            boolean isMeetingEnd = false;
            if (jsonObject.containsKey("IsMeetingEnd")) {
                isMeetingEnd = jsonObject.getBoolean("IsMeetingEnd");
            }

            String ownerId = "";
            if (jsonObject.containsKey("OwnerId")) {
                ownerId = jsonObject.getString("OwnerId");
            }
            String utcSendTime = "";
            if (jsonObject.containsKey("UTCSendTime")) {
                utcSendTime = jsonObject.getString("UTCSendTime");
            }
            // getLongValue and getIntValue give 0 for a null value, so MeetingNo, Action and
            // MeetingType survive a present null without throwing, and a present but null Action
            // becomes 0, not -1.
            long meetingNo = 0;
            if (jsonObject.containsKey("MeetingNo")) {
                meetingNo = jsonObject.getLongValue("MeetingNo");
            }
            String meetingId = "";
            if (jsonObject.containsKey("MeetingId")) {
                meetingId = jsonObject.getString("MeetingId");
            }
            int action = -1;
            if (jsonObject.containsKey("Action")) {
                action = jsonObject.getIntValue("Action");
            }
            String topic = "";
            if (jsonObject.containsKey("Topic")) {
                topic = jsonObject.getString("Topic");
            }
            String id = "";
            if (jsonObject.containsKey("Id")) {
                id = jsonObject.getString("Id");
            }
            String startTime = "";
            if (jsonObject.containsKey("StartTime")) {
                startTime = jsonObject.getString("StartTime");
            }
            int meetingType = 0;
            if (jsonObject.containsKey("MeetingType")) {
                meetingType = jsonObject.getIntValue("MeetingType");
            }

            String sendTime = "";
            if (jsonObject.containsKey("SendTime")) {
                sendTime = jsonObject.getString("SendTime");
            }

            String userName = "";
            if (jsonObject.containsKey("UserName")) {
                userName = jsonObject.getString("UserName");
            }

            String headPath = "";
            if (jsonObject.containsKey("HeadPath")) {
                headPath = jsonObject.getString("HeadPath");
            }

            boolean disableAudio = false;
            if (jsonObject.containsKey("DisableAudio")) {
                disableAudio = jsonObject.getBoolean("DisableAudio");
            }
            boolean disableVideo = false;
            if (jsonObject.containsKey("DisableVideo")) {
                disableVideo = jsonObject.getBoolean("DisableVideo");
            }

            int answerCode = -1;
            if (jsonObject.containsKey("AnswerCode")) {
                answerCode = jsonObject.getInteger("AnswerCode");
            }

            String mobile = "";
            if (jsonObject.containsKey("Mobile")) {
                mobile = jsonObject.getString("Mobile");
            }
            InviteMeeting inviteMeeting = new InviteMeeting();
            inviteMeeting.setMeetingEnd(isMeetingEnd);
            inviteMeeting.setOwnerId(ownerId);
            inviteMeeting.setUTCSendTime(utcSendTime);
            inviteMeeting.setAction(action);
            // The Id key is stored through setIds.
            inviteMeeting.setIds(id);
            inviteMeeting.setMeetingId(meetingId);
            inviteMeeting.setMeetingNo(meetingNo);
            inviteMeeting.setMeetingType(meetingType);
            inviteMeeting.setStartTime(startTime);
            inviteMeeting.setTopic(topic);
            inviteMeeting.setSendTime(sendTime);
            inviteMeeting.setUserName(userName);
            inviteMeeting.setHeadPath(headPath);
            inviteMeeting.setDisableAudio(disableAudio);
            inviteMeeting.setDisableVideo(disableVideo);
            inviteMeeting.setAnswerCode(answerCode);
            inviteMeeting.setMobile(mobile);
            return inviteMeeting;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 解析设备信息
    private List<SipDeviceInfo> parseSipInfo(String message) {
        // Parses a device-call body with org.json. The top-level MeetingNo and SendTime are copied
        // into every device entry, and missing device keys fall back to "" for name and IP and 0
        // for DeviceType. A body without Devices yields an empty list; any exception, such as a
        // Devices element that is not an object, yields null. For
        // {"MeetingNo":5,"Devices":[{"DeviceType":1}]} the list holds one entry with meeting 5,
        // type 1 and empty name and IP.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(message);
            List<SipDeviceInfo> list = new ArrayList<>();
            long meetingNo = 0;
            if (object.has("MeetingNo")) {
                meetingNo = object.getLong("MeetingNo");
            }

            String sendTime = "";
            if (object.has("SendTime")) {
                sendTime = object.getString("SendTime");
            }
            if (object.has("Devices")) {
                JSONArray jsonArray = object.getJSONArray("Devices");
                if (jsonArray == null) {
                    return list;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    String deviceName = "";
                    if (jsonObject.has("DeviceName")) {
                        deviceName = jsonObject.getString("DeviceName");
                    }

                    int deviceType = 0;
                    if (jsonObject.has("DeviceType")) {
                        deviceType = jsonObject.getInt("DeviceType");
                    }

                    String ip = "";
                    if (jsonObject.has("IP")) {
                        ip = jsonObject.getString("IP");
                    }

                    SipDeviceInfo sipDeviceInfo = new SipDeviceInfo();
                    sipDeviceInfo.setMeetingNo(meetingNo);
                    sipDeviceInfo.setSendTime(sendTime);
                    sipDeviceInfo.setDeviceType(deviceType);
                    sipDeviceInfo.setIp(ip);
                    sipDeviceInfo.setDeviceName(deviceName);
                    list.add(sipDeviceInfo);

                }
                return list;


            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Dials only when the Zoom meeting service exists, its status is in-meeting and its current
     * meeting number equals the entry's MeetingNo; otherwise it returns silently. While in meeting
     * 5, an entry for meeting 6 is ignored.
     */
    private void callDevice(SipDeviceInfo bean) {
        if (bean == null) {
            return;
        }

        ZoomSDK.getInstance().isInitialized();
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService == null) {
            return;
        }
        MeetingStatus meetingStatus = meetingService.getMeetingStatus();
        long currentMeetingNumber = meetingService.getCurrentRtcMeetingNumber();

        if (meetingStatus != MeetingStatus.MEETING_STATUS_INMEETING || currentMeetingNumber != bean.getMeetingNo()) {
            return;
        }

        // 无论成功 失败，都表示请求已发出，后续通过观察设备状态判断
        InviteRoomSystemHelper inviteRoomSystemHelper = meetingService.getInviteRoomSystemHelper();

        // 呼叫设备
        String ip = bean.getIp();
        int deviceType = bean.getDeviceType();
        // Only the IP and device type are passed; the parsed device name and send time are not
        // used for the call.
        RoomSystemDevice roomSystemDevice = new RoomSystemDevice();
        roomSystemDevice.setIp(ip);
        roomSystemDevice.setDeviceType(deviceType);
        inviteRoomSystemHelper.callOutRoomSystem(roomSystemDevice);
    }


}
