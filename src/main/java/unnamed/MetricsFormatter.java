package unnamed;

import java.util.UUID;

public final class MetricsFormatter {
    /**
     * One prefix per process, so trace ids from different runs of the app don't meet.
     */
    public static final String TRACE_ID_PREFIX = "android-" + UUID.randomUUID().toString().substring(0, 8) + "-";

    public static String getTraceIdPrefix() {
        return TRACE_ID_PREFIX;
    }
}
