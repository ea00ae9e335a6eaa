/*
 * Holds one callable room system, with its name, IP, E.164 number, device type and encryption
 * setting, all set by the constructor and exposed through getters only.
 */
package com.chinamobile.ysx;

/**
 * A room system (H.323 or SIP, see YSXInviteRoomSystemHelper.ROOMDEVICE_*) that the meeting can
 * call out to.
 */
public class YSXRoomSystemDevice {
    private String name;
    private String ip;
    /**
     * The number is kept as a string, so a leading zero or plus sign is preserved.
     */
    private String e164num;
    private int deviceType;
    /**
     * encrypt is stored exactly as passed in; this class does not check its range.
     */
    private int encrypt;

    public YSXRoomSystemDevice(String name, String ip, String e164num, int deviceType, int encrypt) {
        this.name = name;
        this.ip = ip;
        this.e164num = e164num;
        this.deviceType = deviceType;
        this.encrypt = encrypt;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getE164num() {
        return e164num;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getEncrypt() {
        return encrypt;
    }
}
