/*
 * Five log levels, each with its own single-bit value, so the values can be combined into a bit
 * mask.
 */
package com.chinamobile.ysx.utils.logging;

public enum LogLevel
{
    Verbose(0x01),
    Debug(0x02),
    Info(0x04),
    Warn(0x08),
    Error(0x10);

    final int value;

    LogLevel(int value)
    {
        this.value = value;
    }
}
