/*
 * A stream info entry that also carries the address the stream is published at.
 */
package lib.livevideo.stream;

public final class PublishStreamInfo extends LiveStreamInfo {

    /**
     * stream publish address
     */
    public String publishAddress = "0.0.0.0:0000";

    private String getPublishAddress() {
        return publishAddress;
    }
}
