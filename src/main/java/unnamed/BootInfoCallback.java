/*
 * Receives fetched boot info; BootInfoManager calls it on the main thread, never with null.
 */
package unnamed;

import com.prinotro.base.racing.models.BootInfo;

public interface BootInfoCallback {
    void onBootInfo(BootInfo info);
}
