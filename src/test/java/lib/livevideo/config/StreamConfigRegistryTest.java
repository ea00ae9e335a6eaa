/*
 * Checks that StreamConfigRegistry keeps publish and play configs per stream id. A mute flag set
 * before any publish config exists is applied to the config put later, and removing one kind of
 * config for an id leaves the other kind in place.
 */
package lib.livevideo.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamConfigRegistryTest {

    @Test
    public void aMuteSetBeforeTheConfigIsKeptByIt() {
        StreamConfigRegistry registry = new StreamConfigRegistry();
        registry.setAudioMute("p1", true);
        registry.putPublishConfig("p1", new LiveVideoPublishConfig());
        assertTrue(registry.getPublishConfig("p1").audioMute);
        // Only the audio flag was set, so video mute stays false on the new config.
        assertFalse(registry.getPublishConfig("p1").videoMute);
    }

    @Test
    public void removingOneKindKeepsTheOther() {
        StreamConfigRegistry registry = new StreamConfigRegistry();
        registry.putPlayConfig("s1", new LiveVideoPlayConfig());
        registry.removePublishConfig("s1");
        assertNotNull(registry.getPlayConfig("s1"));
        assertNull(registry.getPublishConfig("s1"));
        registry.removePlayConfig("s1");
        assertNull(registry.getPlayConfig("s1"));
    }
}
