/*
 * Keeps a moving average of the last windowSize samples in a circular buffer with a running sum.
 * add overwrites the oldest slot and adjusts the sum, and average divides by the number of samples
 * held.
 */
package lib.livevideo.common;

public final class RollingAverage {

    private double[] samples;

    private int count;

    private int windowSize;

    private double sum;

    public RollingAverage(int windowSize) {
        setWindowSize(windowSize);
    }

    public final synchronized double average() {
        // Until the window fills, divides by count: window 3 after adding 1, 2, 3 gives 6/3 = 2;
        // adding 5 then replaces 1, giving 10/3.
        return (this.count == 0) ? 0.0D : this.sum / ((this.count < this.windowSize) ? this.count : this.windowSize);
    }

    public final synchronized void add(double sample) {
        // Slots start at 0, so on the first lap the subtraction removes nothing.
        int j = count++ % windowSize;
        double d = samples[j];
        sum -= d;
        samples[j] = sample;
        sum += sample;
    }

    public final synchronized void setWindowSize(int windowSize) {
        // A size of zero or less is ignored and the current window is kept. A new window starts
        // empty.
        if (windowSize <= 0)
            return;
        samples = new double[windowSize + 1];
        this.windowSize = windowSize;
        count = 0;
        sum = 0;
    }

    public final int getWindowSize() {
        return windowSize;
    }
}
