package unnamed;

import com.prinotro.base.racing.models.BootInfo;

import java.util.List;

/**
 * The result of RacingManager.startRacing, on the main thread: the boot info and the winning
 * nodes, or an error.
 */
public interface RacingCallback {
    void onResult(BootInfo info, List<RaceNode> nodes, String singleHost, RacingResult.Error error);
}
