/*
 * Holds one block of audio as public fields: sample rate, channel count, raw bytes, byte size and
 * timestamp.
 */
package lib.livevideo.audio;

public final class AudioFrame {
    
    public int sampleRate;
    
    public int channels;
     
    public byte[] data;
       
    public int size;
    
    public int timestamp;
    
    private AudioFrame(int sampleRate, int channels, int timestamp, byte[] data, int size) {
        // If any argument is null or zero, every field keeps its Java default.
        if (data == null || sampleRate == 0 || channels == 0 || timestamp == 0 || size == 0) return;
        
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.timestamp = timestamp;
        this.data = data;
        this.size = size;
    }
    
    public AudioFrame() {
        this.sampleRate = 0;
        this.channels = 2;
        this.timestamp = 0;
        this.sampleRate = 0;
    }
}
