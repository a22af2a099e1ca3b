/*
 * Races candidate endpoints against each other: nodeCandidates turns an OSS node group into a
 * list, and race probes every candidate at once on its own pool and returns the first successful
 * result; subclasses supply probe. An empty list, each failed probe and a timeout each append a
 * RaceFailure tagged with tag to the shared failures list, and null means there was no winner.
 */
package com.welnetia.network.race.base;

import com.welnetia.network.entity.NetRaceEntity;
import com.welnetia.network.entity.RaceOssResultEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Probes every candidate at once; the first good answer wins. Each failed candidate, and a race
 * that runs out of time, adds a RaceFailure to the stage's list.
 */
public abstract class BaseRacer<R> {
    public static final long TIMEOUT_MS = 5000;

    public final String tag;
    public final List<RaceFailure> failures;

    public BaseRacer(String tag, List<RaceFailure> failures) {
        this.tag = tag;
        this.failures = failures;
    }

    /**
     * The group's IP nodes, then its DNS nodes, in order, each as prefix + host:port.
     */
    public static List<NetRaceEntity> nodeCandidates(RaceOssResultEntity.NodeGroup group, String prefix) {
        List<NetRaceEntity> candidates = new ArrayList<>();
        if (group != null) {
            addNodes(candidates, group.getIpList(), prefix, NetRaceEntity.NodeType.IP);
            addNodes(candidates, group.getDnsList(), prefix, NetRaceEntity.NodeType.DNS);
        }
        return candidates;
    }

    private static void addNodes(List<NetRaceEntity> candidates, List<RaceOssResultEntity.NodeInfo> nodes, String prefix, String nodeType) {
        if (nodes != null) {
            for (RaceOssResultEntity.NodeInfo node : nodes) {
                // candidates.size() before adding is this candidate's position in the combined
                // list, so DNS nodes follow all IP nodes: two IPs and one DNS node get 0, 1 and 2.
                candidates.add(new NetRaceEntity(prefix + node.getIp(), nodeType, candidates.size()));
            }
        }
    }

    /**
     * The candidate's answer, or an exception when it has none.
     */
    public abstract R probe(NetRaceEntity candidate) throws Exception;

    public R race(List<NetRaceEntity> candidates) {
        if (candidates.isEmpty()) {
            failures.add(new RaceFailure(tag, new IOException("no candidates")));
            return null;
        }
        ExecutorService pool = Executors.newFixedThreadPool(candidates.size());
        CompletionService<R> service = new ExecutorCompletionService<>(pool);
        for (NetRaceEntity candidate : candidates) {
            service.submit(() -> {
                try {
                    return probe(candidate);
                } catch (Exception e) {
                    // Wraps the probe's exception so the recorded failure names the candidate's
                    // URL.
                    throw new IOException(candidate.getUrl() + " failed", e);
                }
            });
        }
        // One deadline for the whole race: TIMEOUT_MS counts from here, not per probe.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            for (int i = 0; i < candidates.size(); i++) {
                // Waits only for the time left. Null means nothing finished before the deadline,
                // so one timeout failure is added while other probes may still be running.
                Future<R> done = service.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (done == null) {
                    failures.add(new RaceFailure(tag, new TimeoutException("no answer in " + TIMEOUT_MS + " ms")));
                    return null;
                }
                try {
                    // The first success wins at once. A failure is recorded and the loop waits for
                    // the next result, so if all three of three candidates fail, three failures
                    // are added and null is returned.
                    return done.get();
                } catch (ExecutionException e) {
                    failures.add(new RaceFailure(tag, e.getCause()));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Interrupts any probes still running once a winner, a timeout or an interrupt ends
            // the race.
            pool.shutdownNow();
        }
        return null;
    }
}
