package com.welnetia.network.race.base;

/**
 * Why one candidate or stage of a race failed.
 */
public class RaceFailure {
    public final String tag;
    public final Throwable cause;

    public RaceFailure(String tag, Throwable cause) {
        this.tag = tag;
        this.cause = cause;
    }
}
