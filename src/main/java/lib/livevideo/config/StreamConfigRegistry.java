/*
 * Tracks per-stream settings keyed by stream ID, mixing publish configs, play configs and bare
 * mute records in one map. Mute calls may arrive before a stream's config exists: they create a
 * bare StreamMuteConfig, and a later putPlayConfig or putPublishConfig copies those local flags
 * into the new config before replacing it. Remote mute state changes only on existing entries, and
 * the call reports whether anything changed. Every method is synchronized on the instance, so
 * calls from different threads are serialized.
 */
package lib.livevideo.config;

import java.util.HashMap;

import lib.livevideo.common.Logger;

public class StreamConfigRegistry {

    private static final String LOG_TAG = StreamConfigRegistry.class.getSimpleName();
    /**
     * A stream ID holds at most one entry, so a publish config and a play config for the same ID
     * replace each other.
     */
    private HashMap<String, StreamMuteConfig> streamConfigs = new HashMap<>();

    /**
     * A missing key and a null value both count as not muted.
     */
    private synchronized boolean isAudioMuted(String streamID) {
        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig config = this.streamConfigs.get(streamID);
            if (config != null) {
                return config.audioMute;
            }
        }

        return false;
    }

    private synchronized boolean isVideoMuted(String streamID) {
        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig config = this.streamConfigs.get(streamID);
            if (config != null) {
                return config.videoMute;
            }
        }

        return false;
    }

    public synchronized void removeConfig(String streamID) {
        this.streamConfigs.remove(streamID);
    }

    private synchronized boolean containsStream(String streamID) {
        return this.streamConfigs.containsKey(streamID);
    }

    private synchronized boolean isPublishConfig(String streamID) {
        // Entry types are told apart by instanceof; a bare StreamMuteConfig matches neither this
        // nor isPlayConfig.
        return this.streamConfigs.containsKey(streamID) && this.streamConfigs.get(streamID) instanceof LiveVideoPublishConfig;
    }

    private synchronized boolean isPlayConfig(String streamID) {
        return this.streamConfigs.containsKey(streamID) && this.streamConfigs.get(streamID) instanceof LiveVideoPlayConfig;
    }

    public final synchronized void clear() {
        this.streamConfigs.clear();
    }

    public final synchronized void removePublishConfig(String streamID) {
        // Removes nothing when the entry is a play config or a bare mute record, unlike
        // removeConfig.
        if  ((this.streamConfigs.containsKey(streamID)) && (this.streamConfigs.get(streamID) instanceof LiveVideoPublishConfig)) {
            this.streamConfigs.remove(streamID);
        }
    }

    /**
     * Only the local audio and video mute flags are carried over, and the passed config is
     * modified in place; the remote flags of the old entry are dropped with it.
     */
    public final synchronized void putPlayConfig(String streamID, LiveVideoPlayConfig config) {

        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig muteConfig = streamConfigs.get(streamID);
            if (muteConfig != null) {
                config.videoMute = muteConfig.videoMute;
                config.audioMute = muteConfig.audioMute;
            }
        }

        this.streamConfigs.put(streamID, config);
    }


    public final synchronized void putPublishConfig(String streamID, LiveVideoPublishConfig config) {

        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig muteConfig = streamConfigs.get(streamID);
            if (muteConfig != null) {
                config.videoMute = muteConfig.videoMute;
                config.audioMute = muteConfig.audioMute;
            }
        }

        this.streamConfigs.put(streamID, config);
    }

    /**
     * When no entry exists, creates a bare StreamMuteConfig so the flag waits for the stream's
     * config; the put matters only in that case, because an existing entry is changed in place.
     */
    public final synchronized void setAudioMute(String streamID, boolean mute) {

        StreamMuteConfig config = null;

        if (this.streamConfigs.containsKey(streamID)) {
            config = this.streamConfigs.get(streamID);
            Logger.debug(LOG_TAG, "update stream: [%s] config, audio mute: [%b]", streamID, mute);
        }

        if (config == null) {
            config = new StreamMuteConfig();
            Logger.debug(LOG_TAG, "find stream: [%s] config failed, create set audio mute: [%b]", streamID, mute);
        }
        config.audioMute = mute;
        this.streamConfigs.put(streamID, config);
    }

    /**
     * Returns true when the remote flag actually changed, and false for an unknown stream, a null
     * entry or a repeat. With audioMuteRemote false, code 201 sets it and returns true, and a
     * second 201 returns false. Codes other than the four mute codes, such as NORMAL, return true
     * without any change.
     */
    public final synchronized boolean setRemoteMuteState(String streamID, int code) {

        if (!this.streamConfigs.containsKey(streamID)) {
            Logger.error(LOG_TAG, "find streamID: " + streamID + " failed");
            return false;
        } else {
            StreamMuteConfig config = this.streamConfigs.get(streamID);
            if (config == null) {
                Logger.error(LOG_TAG, "find streamID: " + streamID + " null config");
                return false;
            } else {

                switch(code) {
                    case StreamStatusCode.AUDIO_MUTE:
                    case StreamStatusCode.AUDIO_UNMUTE:
                        boolean audioMute = code == StreamStatusCode.AUDIO_MUTE;
                        if (audioMute == config.audioMuteRemote) {
                            return false;
                        }

                        config.audioMuteRemote = audioMute;
                        this.streamConfigs.put(streamID, config);
                        return true;
                    case StreamStatusCode.VIDEO_MUTE:
                    case StreamStatusCode.VIDEO_UNMUTE:
                        boolean videoMute = code == StreamStatusCode.VIDEO_MUTE;
                        if (videoMute == config.videoMuteRemote) {
                            return false;
                        }

                        config.videoMuteRemote = videoMute;
                        this.streamConfigs.put(streamID, config);
                        return true;
                    default:
                        return true;
                }
            }
        }
    }

    /**
     * Uses the same type check as removePublishConfig, for play configs.
     */
    public final synchronized void removePlayConfig(String streamID) {

        if  ((this.streamConfigs.containsKey(streamID)) && (this.streamConfigs.get(streamID) instanceof LiveVideoPlayConfig)) {
            this.streamConfigs.remove(streamID);
        }
    }

    /**
     * Works like setAudioMute, for the video flag.
     */
    public final synchronized void setVideoMute(String streamID, boolean mute) {
        Logger.debug(LOG_TAG, "stream: [%s] set video mute: %b", streamID, mute);
        StreamMuteConfig config = null;

        if (this.streamConfigs.containsKey(streamID)) {
            config = this.streamConfigs.get(streamID);
            Logger.debug(LOG_TAG, "update stream: [%s] config, video mute: [%b]", streamID, mute);
        }

        if (config == null) {
            config = new StreamMuteConfig();
            Logger.debug(LOG_TAG, "find stream: [%s] config failed, create set video mute: [%b]", streamID, mute);
        }
        config.videoMute = mute;
        this.streamConfigs.put(streamID, config);
    }

    /**
     * Returns null when the ID is absent or its entry is of another type, such as a play config or
     * a bare mute record.
     */
    public final synchronized LiveVideoPublishConfig getPublishConfig(String streamID) {

        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig config = this.streamConfigs.get(streamID);
            if (config instanceof LiveVideoPublishConfig) {
                return (LiveVideoPublishConfig) config;
            }
        } else {
            return null;
        }
        return null;
    }

    public final synchronized LiveVideoPlayConfig getPlayConfig(String streamID) {
        if (this.streamConfigs.containsKey(streamID)) {
            StreamMuteConfig config = this.streamConfigs.get(streamID);
            if (config instanceof LiveVideoPlayConfig) {
                return (LiveVideoPlayConfig) config;
            }
        }

        return null;
    }
}
