// Stands in for the outside meeting SDK: inviting H.323/SIP room systems into the meeting (call out, pairing code).
package us.zoom.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InviteRoomSystemHelper {
    public enum CallOutRoomSystemStatus {
        CallOutRoomSystem_Unknown, CallOutRoomSystem_Success, CallOutRoomSystem_Ring, CallOutRoomSystem_Timeout,
        CallOutRoomSystem_Failed
    }

    public enum PairingRoomSystemResult {
        PairingRoomSystem_Unknown, PairingRoomSystem_Success, PairingRoomSystem_Meeting_Not_Exist,
        PairingRoomSystem_Paringcode_Not_Exist, PairingRoomSystem_No_Privilege, PairingRoomSystem_Other_Error
    }

    /** The room systems the server knows, by pairing code. */
    private static final Map<String, RoomSystemDevice> devices = new LinkedHashMap<>();
    private static InviteRoomSystemHelper current;
    private RoomSystemDevice calling;

    InviteRoomSystemHelper() {
        current = this;
    }

    static InviteRoomSystemHelper current() {
        return current;
    }

    static synchronized void addDevice(String name, String ip, String e164num, int deviceType, int encrypt, String pairingCode) {
        RoomSystemDevice d = new RoomSystemDevice();
        d.setName(name);
        d.setIp(ip);
        d.setE164num(e164num);
        d.setDeviceType(deviceType);
        d.setEncrypt(encrypt);
        devices.put(pairingCode, d);
    }

    static synchronized void clearDevices() {
        devices.clear();
    }

    public void addEventListener(InviteRoomSystemListener l) {
        StandInMeeting.addListener(InviteRoomSystemListener.class, l);
    }

    public void removeEventListener(InviteRoomSystemListener l) {
        StandInMeeting.removeListener(InviteRoomSystemListener.class, l);
    }

    /** The addresses room systems dial to reach the meeting. */
    public String[] getH323Address() {
        if (!StandInMeeting.inMeeting()) return new String[0];
        return new String[]{"h323." + ZoomSDK.getInstance().getDomain()};
    }

    public String getH323Password() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current.password : null;
    }

    public synchronized List<RoomSystemDevice> getRoomDevices() {
        return new ArrayList<>(devices.values());
    }

    /** Calls a room system (known by its address or number) into the meeting; it rings, then answers through the server. */
    public boolean callOutRoomSystem(RoomSystemDevice device) {
        if (!StandInMeeting.inMeeting() || calling != null || device == null
                || (TextUtils.isEmpty(device.getIp()) && TextUtils.isEmpty(device.getE164num()))) {
            return false;
        }
        calling = device;
        status(CallOutRoomSystemStatus.CallOutRoomSystem_Ring);
        return true;
    }

    public boolean cancelCallOutRoomSystem() {
        if (calling == null) return false;
        calling = null;
        status(CallOutRoomSystemStatus.CallOutRoomSystem_Failed);
        return true;
    }

    void answer(boolean answer) {
        RoomSystemDevice d = calling;
        if (d == null) return;
        calling = null;
        if (answer && StandInMeeting.inMeeting() && known(d)) {
            roomJoins(d);
            status(CallOutRoomSystemStatus.CallOutRoomSystem_Success);
        } else {
            status(CallOutRoomSystemStatus.CallOutRoomSystem_Failed);
        }
    }

    private static synchronized boolean known(RoomSystemDevice d) {
        for (RoomSystemDevice k : devices.values()) {
            if (TextUtils.equals(k.getIp(), d.getIp()) || TextUtils.equals(k.getE164num(), d.getE164num())) return true;
        }
        return false;
    }

    private static void roomJoins(RoomSystemDevice d) {
        StandInMeeting.User u = StandInMeeting.newUser(TextUtils.isEmpty(d.getName()) ? d.getIp() : d.getName(), "");
        u.h323 = true;
        StandInMeeting.current.users.put(u.id, u);
        MeetingServerStandIn.joined(StandInMeeting.current, u);
    }

    /** Pairs the room system that shows this code with the meeting; only its host may. */
    public boolean sendMeetingPairingCode(final long meetingNumber, String pairingCode) {
        if (!StandInMeeting.inMeeting() || TextUtils.isEmpty(pairingCode)) return false;
        PairingRoomSystemResult r;
        RoomSystemDevice d;
        synchronized (InviteRoomSystemHelper.class) {
            d = devices.get(pairingCode);
        }
        if (StandInMeeting.current.number != meetingNumber) {
            r = PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist;
        } else if (d == null) {
            r = PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist;
        } else if (!StandInMeeting.me.host) {
            r = PairingRoomSystemResult.PairingRoomSystem_No_Privilege;
        } else {
            roomJoins(d);
            r = PairingRoomSystemResult.PairingRoomSystem_Success;
        }
        final PairingRoomSystemResult result = r;
        StandInMeeting.fire(InviteRoomSystemListener.class, new StandInMeeting.Event<InviteRoomSystemListener>() {
            @Override
            public void on(InviteRoomSystemListener l) {
                l.onParingRoomSystemResult(result, meetingNumber);
            }
        });
        return true;
    }

    private static void status(final CallOutRoomSystemStatus s) {
        StandInMeeting.fire(InviteRoomSystemListener.class, new StandInMeeting.Event<InviteRoomSystemListener>() {
            @Override
            public void on(InviteRoomSystemListener l) {
                l.onCallOutRoomSystemStatusChanged(s);
            }
        });
    }
}
