/*
 * Checks how LiveMessage splits a combined message code into application, action and message,
 * reads status and stream id from its JSON, and returns null for bad content.
 */
package lib.livevideo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveMessageTest {

    @Test
    public void aCodeSplitsIntoApplicationActionAndMessage() {
        LiveMessage m = LiveMessage.parse(3278000, "{\"status\":3,\"streamID\":\"s1\"}");
        assertEquals(LiveMessage.application_mess, m.getApplication());
        assertEquals(LiveMessage.action_callback, m.getAction());
        assertEquals(LiveMessage.CODE_1200, m.getMsg());
        assertEquals(3, m.getStatus());
        assertEquals("s1", m.getStreamId());
        // The code is the sum of its parts: 0x300000 (3145728) + 0x20000 (131072) + 1200 =
        // 3278000, the same code parsed above.
        assertEquals(3278000, LiveMessage.combine(0x300000, 0x20000, 1200));
    }

    @Test
    public void contentThatIsNoJsonObjectOrHasABadStatusIsDropped() {
        assertNull(LiveMessage.parse(2228324, "not json"));
        // Valid JSON whose status is not a number is dropped, just like text that is not JSON at
        // all.
        assertNull(LiveMessage.parse(2228324, "{\"status\":\"x\"}"));
    }
}
