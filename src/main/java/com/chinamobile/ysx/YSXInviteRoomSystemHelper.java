package com.chinamobile.ysx;

import java.util.List;

/**
 * Description:Invitation of calls to the conference room devices and pairing interface
 */

public interface YSXInviteRoomSystemHelper {

    /**
     * Bit values, so one int can hold both device kinds at once (0x01 | 0x02 = 0x03).
     */
    public static final int ROOMDEVICE_H323= 0x01;//H323 The device

    public static final int ROOMDEVICE_SIP= 0x02;//SIP The device

    /**
     * Status of the outgoing call to the room device
     * */
    public enum CallOutRoomSystemStatus {
        CallOutRoomSystem_Unknown,
        CallOutRoomSystem_Success,
        CallOutRoomSystem_Ring,
        CallOutRoomSystem_Timeout,
        CallOutRoomSystem_Failed
    }

    /**
     * Add a room equipment calling status events
     * @param l Event messages
     */
    public void addEventListener(YSXInviteRoomSystemListener l);


    void removeEventListener(YSXInviteRoomSystemListener l);


    String[] getH323Address();

    String getH323Password();

    List<YSXRoomSystemDevice> getRoomDevices();

    /**
     * Call the room device[Please refer to some of the exceptions]
     * @param device Device information
     */
    boolean callOutRoomSystem(YSXRoomSystemDevice device);

    /**
     * Cancelled [Please refer to some of the consequences]
     */
    boolean cancelCallOutRoomSystem();



    /**
     *  Pairing status of conference room equipment
     * */
    public enum PairingRoomSystemResult{
        PairingRoomSystem_Unknown,
        PairingRoomSystem_Success,
        PairingRoomSystem_Meeting_Not_Exist,
        PairingRoomSystem_Paringcode_Not_Exist,
        PairingRoomSystem_No_Privilege,
        PairingRoomSystem_Other_Error
    }

    /**
     * Starting a Meeting Ring The device time out leaving the meeting, paired with the method needs to be called
     * @param   dwMeetingNumber Conference number
     * @param   strPairingCode Ring the device paired code
     * @return boolean
     */
    boolean sendMeetingPairingCode(long dwMeetingNumber, String strPairingCode);
}
