/*
 * Records each company's ID node IPs and schedules a repeating connect-config refresh for it on
 * one scheduler thread. startRefresh replaces both: the new IPs overwrite the old, and any earlier
 * task for the company is cancelled before a new one is scheduled, so each company has at most
 * one. An interval of zero or less stores the IPs and stops refreshing.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps a company's ID nodes and, every interval seconds, races the company's connect config
 * afresh so the cached one stays current.
 */
public final class IdNodeCache {
    public static final IdNodeCache INSTANCE = new IdNodeCache();

    public final Map<String, List<String>> nodes = new ConcurrentHashMap<>();
    public final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static IdNodeCache getInstance() {
        return INSTANCE;
    }

    public synchronized void startRefresh(String companyCode, List<String> ips, long interval) {
        nodes.put(companyCode, ips);
        ScheduledFuture<?> previous = tasks.remove(companyCode);
        if (previous != null) {
            // false lets a refresh already running finish instead of interrupting it.
            previous.cancel(false);
        }
        if (interval > 0) {
            tasks.put(companyCode, scheduler.scheduleWithFixedDelay(() -> {
                try {
                    ConnectConfigManager.getInstance().freshConnectConfig(companyCode, null);
                } catch (RuntimeException e) {
                    Logger2.error("IDNodeCache", "refresh failed, code= " + companyCode + ", e= " + e);
                }
            }, interval, interval, TimeUnit.SECONDS));
        }
    }
}
