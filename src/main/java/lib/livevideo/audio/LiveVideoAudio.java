/*
 * Gives a static entry point that passes the mic mute flag straight to native code.
 */
package lib.livevideo.audio;

import lib.livevideo.jni.LiveVideoRoomJNI;

public class LiveVideoAudio {

    /**
     *
     * SetMuteMic:(mute mic)   
     * @param mute
     */  
    public static void setMuteMic(boolean mute) {
        LiveVideoRoomJNI.setMuteMic(mute);
    }

}
