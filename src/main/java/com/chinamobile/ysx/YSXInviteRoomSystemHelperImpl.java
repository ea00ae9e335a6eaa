/*
 * Bridges this package's room-system invitation API onto the us.zoom.sdk InviteRoomSystemHelper.
 * Each call looks the SDK helper up afresh through ZoomSDK and its MeetingService, and when the
 * SDK is not initialized the methods return null or false or do nothing. Device descriptions are
 * copied field by field between YSXRoomSystemDevice and RoomSystemDevice in both directions. The
 * class registers itself as the SDK listener, converts each SDK enum to the matching enum of
 * YSXInviteRoomSystemHelper, and passes the result to the one stored YSXInviteRoomSystemListener.
 */
package com.chinamobile.ysx;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.InviteRoomSystemListener;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.RoomSystemDevice;
import us.zoom.sdk.ZoomSDK;

public class YSXInviteRoomSystemHelperImpl implements YSXInviteRoomSystemHelper, InviteRoomSystemListener {
    /**
     * Holds one listener at a time; each addEventListener or removeEventListener call overwrites
     * it, and both SDK callbacks read it when they fire.
     */
    YSXInviteRoomSystemListener ysxInviteRoomSystemListener;
    /**
     * Created lazily and reused by every getRoomDevices call, so all callers share this one list
     * instance.
     */
    List<YSXRoomSystemDevice> ysxRoomSystemDeviceList;

    @Override
    public void addEventListener(YSXInviteRoomSystemListener listener) {
        ysxInviteRoomSystemListener = listener;
        // The listener is stored even when no helper is available, but this object is registered
        // with the SDK only if the helper exists, so no events arrive until addEventListener runs
        // again with the SDK initialized.
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if (zmInviteRoomSystemHelper != null) {
            zmInviteRoomSystemHelper.addEventListener(this);
        }
    }

    @Override
    public void removeEventListener(YSXInviteRoomSystemListener listener) {
        ysxInviteRoomSystemListener = listener;
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if (zmInviteRoomSystemHelper != null) {
            zmInviteRoomSystemHelper.removeEventListener(this);
        }
    }

    @Override
    public String[] getH323Address() {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if (zmInviteRoomSystemHelper != null) {
            return zmInviteRoomSystemHelper.getH323Address();
        }
        // Null here means the SDK helper could not be reached, not that no addresses exist.
        return null;
    }

    @Override
    public String getH323Password() {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if (zmInviteRoomSystemHelper != null) {
            return zmInviteRoomSystemHelper.getH323Password();
        }
        return null;
    }

    @Override
    public boolean sendMeetingPairingCode(long meetingNumber, String pairingCode) {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if (zmInviteRoomSystemHelper != null) {
            return zmInviteRoomSystemHelper.sendMeetingPairingCode(meetingNumber, pairingCode);
        }
        // False covers both an unreachable SDK and a rejection by the SDK helper, so the result
        // alone does not tell them apart.
        return false;
    }

    @Override
    public boolean callOutRoomSystem(YSXRoomSystemDevice ysxRoomSystem) {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if(zmInviteRoomSystemHelper != null) {
            // A fresh SDK device is built on each call from five fields: type, IP, e164num, name
            // and encryption. A field added to YSXRoomSystemDevice must be copied here and in
            // transferRoomSystemDeviceList to survive the round trip.
            RoomSystemDevice zmRoomSystem = new RoomSystemDevice();
            zmRoomSystem.setDeviceType(ysxRoomSystem.getDeviceType());
            zmRoomSystem.setIp(ysxRoomSystem.getIp());
            zmRoomSystem.setE164num(ysxRoomSystem.getE164num());
            zmRoomSystem.setName(ysxRoomSystem.getName());
            zmRoomSystem.setEncrypt(ysxRoomSystem.getEncrypt());

            return zmInviteRoomSystemHelper.callOutRoomSystem(zmRoomSystem);
        }
        return false;
    }

    @Override
    public boolean cancelCallOutRoomSystem() {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if(zmInviteRoomSystemHelper != null) {
            return zmInviteRoomSystemHelper.cancelCallOutRoomSystem();
        }
        return false;
    }

    @Override
    public List<YSXRoomSystemDevice> getRoomDevices() {
        InviteRoomSystemHelper zmInviteRoomSystemHelper = getInviteRoomSystemHelper();
        if(zmInviteRoomSystemHelper != null) {
            // Returns null, not an empty list, when the SDK is unreachable or the SDK itself
            // returns null.
            return transferRoomSystemDeviceList(zmInviteRoomSystemHelper.getRoomDevices());
        }
        return null;
    }

    @Override
    public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
        // The status is converted before forwarding; for example, SDK CallOutRoomSystem_Ring
        // reaches the listener as the YSX CallOutRoomSystem_Ring.
        ysxInviteRoomSystemListener.onCallOutRoomSystemStatusChanged(transferCalloutRoomSystemStatus(status));
    }

    @Override
    public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult pairingRoomSystemResult, long meetingNumber) {
        ysxInviteRoomSystemListener.onParingRoomSystemResult(transferPairingRoomSystemResult(pairingRoomSystemResult),meetingNumber);
    }

    /**
     * Refills the shared field instead of building a new list, so a list returned earlier changes
     * on the next call: if the first call yields three devices and the second yields two, the
     * first caller's list now holds two. A null input returns null and leaves the cached contents
     * untouched.
     */
    private List<YSXRoomSystemDevice> transferRoomSystemDeviceList(List<RoomSystemDevice> zmDevices) {
        if(zmDevices == null) return null;

        if(ysxRoomSystemDeviceList == null) {
            ysxRoomSystemDeviceList = new ArrayList<>();
        }
        ysxRoomSystemDeviceList.clear();

        for(RoomSystemDevice zmDevice : zmDevices) {
            // The constructor takes name, IP, e164num, device type and encryption in that order,
            // which differs from the setter order used in callOutRoomSystem.
            ysxRoomSystemDeviceList.add(new YSXRoomSystemDevice(zmDevice.getName(),zmDevice.getIp(),zmDevice.getE164num(),zmDevice.getDeviceType(),zmDevice.getEncrypt()));
        }
        return ysxRoomSystemDeviceList;
    }

    private YSXInviteRoomSystemHelper.CallOutRoomSystemStatus transferCalloutRoomSystemStatus(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
        // Starts as Failed, so an SDK value with no matching case below is reported as failed; the
        // five listed constants map one to one by name.
        YSXInviteRoomSystemHelper.CallOutRoomSystemStatus ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
        switch(status) {
            case CallOutRoomSystem_Unknown:
                ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Unknown;
                break;
            case CallOutRoomSystem_Success:
                ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Success;
                break;
            case CallOutRoomSystem_Ring:
                ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Ring;
                break;
            case CallOutRoomSystem_Timeout:
                ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Timeout;
                break;
            case CallOutRoomSystem_Failed:
                ret = YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
                break;
        }
        return ret;
    }

    private YSXInviteRoomSystemHelper.PairingRoomSystemResult transferPairingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result) {
        // Starts as Unknown, so any SDK result not listed below is reported as unknown; the six
        // listed values map one to one.
        YSXInviteRoomSystemHelper.PairingRoomSystemResult ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Unknown;
        switch(result) {
            case PairingRoomSystem_Unknown:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Unknown;
                break;
            case PairingRoomSystem_Success:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Success;
                break;
            case PairingRoomSystem_Meeting_Not_Exist:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist;
                break;
            case PairingRoomSystem_Paringcode_Not_Exist:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist;
                break;
            case PairingRoomSystem_No_Privilege:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_No_Privilege;
                break;
            case PairingRoomSystem_Other_Error:
                ret = YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Other_Error;
                break;
        }
        return ret;
    }

    private MeetingService getMeetingService() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Only an initialized SDK yields a MeetingService; otherwise null flows up through
        // getInviteRoomSystemHelper to every public method.
        if (zoomSDK.isInitialized()) {
            return zoomSDK.getMeetingService();
        }
        return null;
    }

    private InviteRoomSystemHelper getInviteRoomSystemHelper() {
        MeetingService meetingService = getMeetingService();
        if (meetingService == null) {
            return null;
        }
        // The MeetingService may itself return a null helper, which each caller checks before use.
        return meetingService.getInviteRoomSystemHelper();
    }
}
