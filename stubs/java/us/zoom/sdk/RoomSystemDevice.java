// Stands in for the outside meeting SDK: an H.323 (0) or SIP (1) room system.
package us.zoom.sdk;

public class RoomSystemDevice {
    private int deviceType, encrypt;
    private String name, ip, e164num;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getE164num() {
        return e164num;
    }

    public void setE164num(String e164num) {
        this.e164num = e164num;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }
}
