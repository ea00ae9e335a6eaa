package lib.livevideo.ui;

/**
 * Publish server settings, read by LiveVideoPublishConfig.setPublishServerConfig.
 */
public class LiveVideoServerConfig {
    /**
     * The strings start empty, not null.
     */
    public String rtmpAddress = "";
    // When set, the server address is left out and the engine picks the server itself.
    public boolean isUseRioIp = true;
    public String serverAddress = "";
}
