/*
 * Start or join options that extend the SDK's StartMeetingOptions with three final flags fixed for
 * every instance: phone dial-in and dial-out are not turned off, and driving mode is turned off.
 */
package com.chinamobile.ysx;

import us.zoom.sdk.StartMeetingOptions;

/**
 * <p>
 * 发起或加入会议的属性，主要设置初始化的音频状态、视频状态、个人标识、是否关闭开车模式等。
 */
public class YSXStartMeetingOptions extends StartMeetingOptions {
    /**
     * 是否关闭电话拨入
     */
    public final boolean no_dial_in_via_phone = false;
    /**
     * 是否关闭电话呼出
     */
    public final boolean no_dial_out_to_phone = false;
    /**
     * 是否关闭开车模式
     */
    public final boolean no_driving_mode = true;


    public YSXStartMeetingOptions(){}

}
