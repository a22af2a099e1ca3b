/*
 * Runs connect-config refreshes for an id on one background thread, so queued requests execute one
 * at a time in the order they were submitted.
 */
package unnamed;

import com.welnetia.network.entity.RaceOssResultEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Refreshes connect configs in the background, one at a time, after a lookup failed.
 */
public class ConnectConfigUpdater {
    public ExecutorService executor;

    /**
     * Synchronized so concurrent first calls create only one executor; later calls leave the
     * existing one in place.
     */
    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void requestFresh(String id, RaceOssResultEntity ossConfig) {
        start();
        executor.execute(() -> {
            try {
                ConnectConfigManager.getInstance().freshConnectConfigInternal(id, ossConfig, true);
            } catch (RuntimeException e) {
                Logger2.i("NetWork->ConnectConfigUpdater", "fresh failed, id= " + id + ", e= " + e);
            }
        });
    }
}
