/*
 * Local and remote mute flags, all starting false, inherited by publish and play configs.
 */
package lib.livevideo.config;

public class StreamMuteConfig {
    public boolean audioMute = false;
    public boolean videoMute = false;
    public boolean videoMuteRemote = false;
    public boolean audioMuteRemote = false;

    public StreamMuteConfig() {
    }
}
