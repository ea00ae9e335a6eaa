package com.chinamobile.ysx;

import us.zoom.sdk.JoinMeetingOptions;

/**
 * Join options with two phone-audio flags added to the SDK's JoinMeetingOptions.
 */
public class YSXJoinMeetingOptions extends JoinMeetingOptions {
    /**
     * 是否不拨入电话接入音频，默认 false。
     * <ul>
     *     <li>true: 不拨入电话接入音频</li>
     *     <li>false: 拨入电话接入音频</li>
     * </ul>
     */
    public boolean no_dial_in_via_phone;

    /**
     * 是否不邀请电话接入音频，默认 false。
     * <ul>
     *     <li>true: 不邀请电话接入音频</li>
     *     <li>false: 邀请电话接入音频</li>
     * </ul>
     */
    public boolean no_dial_out_to_phone;

    /**
     * Both flags start false; a caller may set them before joining.
     */
    public YSXJoinMeetingOptions() {
        no_dial_in_via_phone = false;
        no_dial_out_to_phone = false;
    }

}
