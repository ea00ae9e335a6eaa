/*
 * Playback settings for one stream, stored in StreamConfigRegistry with inherited mute flags.
 */
package lib.livevideo.config;

public class LiveVideoPlayConfig extends StreamMuteConfig {
    public int fillMode;
    public String roomID;
    public String streamID;
    public Object view;

    public LiveVideoPlayConfig() {
    }
}
