/*
 * Package-visible holder for two ints, a CPU usage and a memory usage.
 */
package lib.livevideo.common;

public class SystemStatus {
    int cpuUsage;
    int memoryUsage;
}
