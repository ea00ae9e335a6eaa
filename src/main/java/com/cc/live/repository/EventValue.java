package com.cc.live.repository;

/**
 * The value part of a telemetry event (a result code or a rotation index), in the form
 * ClientEventRepo sends; events without a value send ClientEventRepo.VALUE_INIT.
 */
public class EventValue {
    private final int value;

    public EventValue(int value) {
        this.value = value;
    }

    /**
     * Decimal text of the value, so 7 is sent as "7".
     */
    public String getValue() {
        return String.valueOf(value);
    }
}
