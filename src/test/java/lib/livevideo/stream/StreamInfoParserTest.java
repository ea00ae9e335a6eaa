/*
 * Checks StreamInfoParser and StreamStatusParser on hand-written JSON. A stream list becomes
 * LiveStreamInfo entries, and a status record becomes a StreamStatusDetail. Both parsers give null
 * when an entry lacks a key, and the stream parser also gives null for an empty list.
 */
package lib.livevideo.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamInfoParserTest {

    /**
     * Carries all six keys a stream entry needs, with streamStat set to 2.
     */
    private static final String STREAM = "{\"streamName\":\"s1\",\"publishAddress\":\"a\",\"width\":640,"
            + "\"height\":360,\"streamType\":1,\"streamStat\":2}";

    @Test
    public void streamsAreReadWithTheirStateAndOptionalUid() {
        LiveStreamInfo[] streams = StreamInfoParser.parseStreams("{\"streams\":[" + STREAM + "]}");
        assertEquals(1, streams.length);
        assertEquals("s1", streams[0].streamID);
        // streamStat 2 comes out as streamState 102. No uid key is given, so uid is the empty
        // string.
        assertEquals(102, streams[0].streamState);
        assertEquals("", streams[0].uid);
        // The parsed entries are PublishStreamInfo objects that keep the publish address.
        assertEquals("a", ((PublishStreamInfo) streams[0]).publishAddress);
    }

    @Test
    public void anEmptyListOrAnEntryMissingAKeyGivesNull() {
        assertNull(StreamInfoParser.parseStreams("{\"streams\":[]}"));
        // One incomplete entry voids the whole list, even though the first entry is complete.
        assertNull(StreamInfoParser.parseStreams("{\"streams\":[" + STREAM + ",{\"streamName\":\"s2\"}]}"));
    }

    @Test
    public void statusNeedsEveryKeyAndSumsRttAndItsVariance() {
        String json = "{\"roomID\":1,\"streamID\":\"s1\",\"serverAddress\":\"x\",\"downloadSpeedKBps\":1.5,"
                + "\"uploadSpeedKBps\":2,\"videoBitrateKbps\":800,\"networkLost\":0.1,\"networkBitrateKbps\":900,"
                + "\"reserveBitrateKbps\":0,\"retransmitBitrateKbps\":0,\"videoFps\":15,\"rtt\":80,\"rttVar\":15,"
                + "\"isVideoWantKeyframe\":false,\"playDelayMS\":0,\"jitterBufferSizeMS\":0,"
                + "\"remoteNetworkLoss\":0,\"remoteRtt\":30";
        StreamStatusDetail detail = (StreamStatusDetail) StreamStatusParser.parseStreamStatus(json + "}");
        // delay is rtt plus rttVar: 80 + 15 = 95.
        assertEquals(95, detail.delay);
        assertEquals(1.5, detail.downloadSpeedKBps, 0);
        // Removing only rttVar from an otherwise complete record makes the parse return null.
        assertNull(StreamStatusParser.parseStreamStatus(json.replace("\"rttVar\":15,", "") + "}"));
    }
}
