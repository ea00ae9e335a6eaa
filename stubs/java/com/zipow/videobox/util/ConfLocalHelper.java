// Stands in for the outside meeting SDK: this client's own conference state.
package com.zipow.videobox.util;

import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.ConfMgr;

public class ConfLocalHelper {

    public static CmmAudioStatus getMySelfAudioStatus() {
        return ConfMgr.getInstance().getMyself() == null ? null : ConfMgr.getInstance().getMyself().getAudioStatusObj();
    }
}
