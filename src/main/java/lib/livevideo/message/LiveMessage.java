/*
 * Decodes an int message code plus JSON text into a LiveMessage. A code packs three fields: an
 * application role in bits 20 to 23, an action in bits 16 to 19 and a message number in the low 16
 * bits. combine builds a code by ORing the parts, and parse splits it with the masks. parse also
 * reads optional streamID and status values from the JSON, and toString names the role and action
 * for logs.
 */
package lib.livevideo.message;

import java.util.Locale;

import lib.livevideo.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessage {

    private static final String TAG = LiveMessage.class.getSimpleName();

    /**
     * Bits above 23 fall outside all three masks, so parse drops them.
     */
    private static final int application_mask = 0x00F00000;

    private static final int action_mask = 0x000F0000;

    /**
     * 16 bits hold message numbers up to 65535, so every CODE_ constant here fits without touching
     * the action bits.
     */
    private static final int msg_mask = 0x0000FFFF;


    public static final int application_publisher = 0x00100000;

    public static final int application_viewer = 0x00200000;

    public static final int application_mess = 0x00300000;

    /**
     * This code lies inside application_mask, so parse keeps it in the application field. Alone or
     * ORed with a role, toString prints the role as unknown.
     */
    public static final int application_device = 0x00400000;


    public static final int action_nothing = 0x0;

    public static final int action_restart = 0x00010000;

    public static final int action_callback = 0x00020000;

    /**
     * Equals restart ORed with callback; actionName matches only exact values, so toString prints
     * this one as unknown.
     */
    public static final int action_restart_callback = 0x00030000;


    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_801 = 801;

    public static final int CODE_900 = 900;
    public static final int CODE_901 = 901;

    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;

    public static final int CODE_1104 = 1104;

    public static final int CODE_1200 = 1200;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1204 = 1204;
    public static final int CODE_1205 = 1205;
    public static final int CODE_1206 = 1206;
    public static final int CODE_1207 = 1207;
    public static final int CODE_1208 = 1208;
    public static final int CODE_1210 = 1210;

    public static final int CODE_1300 = 1300;
    public static final int CODE_1301 = 1301;

    public static final int CODE_1400 = 1400;
    public static final int CODE_1401 = 1401;
    public static final int CODE_1402 = 1402;
    public static final int CODE_1403 = 1403;

    public static final int CODE_1500 = 1500;

    private int application;

    private String streamId;

    private int status;

    private int action;

    private int msg;

    private String content;

    /**
     * Private, so instances come only from parse.
     */
    private LiveMessage() {
    }

    /**
     * Example: combine(application_viewer, action_callback, CODE_101) gives 0x00200000 |
     * 0x00020000 | 0x65 = 0x00220065. Parts are ORed without masking, so a value wider than its
     * field spills into the neighbouring one.
     */
    public static int combine(int app, int action, int msg) {
        return app | action | msg;
    }

    /**
     * Matches exact values only and returns unknown for anything else, including 0.
     */
    private static String roleName(int i) {
        if (i == application_publisher)
            return "publisher";
        if (i == application_viewer)
            return "viewer";
        if (i == application_mess)
            return "mess";
        return "unknown";
    }

    private static String actionName(int i) {
        if (i == action_callback)
            return "callback";
        if (i == action_restart)
            return "restart";
        if (i == action_nothing)
            return "nothing";
        return "unknown";
    }

    // Splits the packed code into application, action and message parts; returns null if the content is not valid JSON.
    public static LiveMessage parse(int code, String content) {
        LiveMessage msg = new LiveMessage();
        // Tracing 0x00220065: application 0x00200000 (viewer), action 0x00020000 (callback), msg
        // 0x65 = 101.
        msg.application = code & application_mask;
        msg.action = code & action_mask;
        msg.msg = code & msg_mask;
        msg.content = content;
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys are allowed: streamId then stays null and status stays 0.
            if (json.has("streamID"))
                msg.streamId = json.getString("streamID");
            if (json.has("status"))
                msg.status = json.getInt("status");
        } catch (JSONException e) {
            Logger.error(TAG, "parse json failed: " + content);
            msg = null;
        }
        return msg;
    }

    public final int getApplication() {
        return application;
    }

    public final int getAction() {
        return action;
    }

    public final int getMsg() {
        return msg;
    }

    public final String getContent() {
        return content;
    }

    public final String getStreamId() {
        return streamId;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // msg is printed in hex, so CODE_101 shows as 0x65.
        return String.format(Locale.US, "application: [%s], action: [%s], msg: [0x%X], content: [%s]",
                roleName(application), actionName(action), msg, content);
    }
}
