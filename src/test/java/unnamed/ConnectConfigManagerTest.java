/*
 * Runs ConnectConfigManager against the shared CompanyServer. A lookup by id yields a config
 * holding HTTP, TCP and OSS results, which is cached in memory and in MMKV. Later calls are served
 * from that cache unless a fresh lookup is forced. setUp takes the server, which clears its
 * request log, and empties the manager's cache, so each test counts only its own requests. The
 * server logs each nav lookup as "tcp-nav " plus the id, which TestServers.count tallies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mmkv.MMKV;
import com.welnetia.network.entity.ConnectConfigEntity;
import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.RaceOssResultEntity;
import com.welnetia.network.exception.ConnectException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CompanyServer;
import standin.TestServers;

@RunWith(RobolectricTestRunner.class)
public class ConnectConfigManagerTest {
    /**
     * Used both as the lookup id and as the server address that the returned HTTP result points
     * to.
     */
    static final String ID = "http://127.0.0.1:18611";

    CompanyServer server;
    /**
     * The manager is a singleton, so its cache outlives a test; setUp clears it.
     */
    ConnectConfigManager manager = ConnectConfigManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestServers.company();
        manager.clearConnectConfigCache();
    }

    @Test
    public void racesEveryStageThenServesTheCache() {
        ConnectConfigEntity config = manager.getConnectConfig(ID, null, false);
        assertTrue(config.getRacHttpResult().getUrl().endsWith(":18611"));
        assertEquals("127.0.0.1:18621", config.getRacTcpResult().getUrl());
        assertEquals(60, config.getRaceOssResult().getInterval());
        // Exactly one nav lookup for the first, uncached call.
        assertEquals(1, TestServers.count("tcp-nav " + ID));
        // The config is also written to the MMKV store "KV_Network" under "connect_config" plus
        // the id, as JSON containing the TCP address.
        assertTrue(MMKV.mmkvWithID("KV_Network").getString("connect_config" + ID, "").contains("18621"));

        // With the log emptied, an empty log after the second call shows it was served entirely
        // from cache.
        server.requests.clear();
        assertEquals("127.0.0.1:18621", manager.getConnectConfig(ID, null, false).getRacTcpResult().getUrl());
        assertTrue(server.requests.isEmpty());

        manager.clearConnectConfigCache();
        assertNull(manager.getConnectConfigCache(ID));
    }

    @Test
    public void givenOssConfigSkipsTheNavLookup() {
        // Builds an OSS result from the server's own "oss"/"main" data and passes it in; the
        // expected OSS code "77" comes from that data, and no request mentions nav.
        RaceOssResultEntity oss = GsonUtils.fromJson(server.data.getAsJsonObject("oss").get("main").toString(), RaceOssResultEntity.class);
        ConnectConfigEntity config = manager.getConnectConfig("given", oss, false);
        assertEquals("77", config.getErrorCodeBuilder().getOssCode());
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("nav")));
    }

    @Test
    public void forceFreshAndFreshIgnoreTheCache() {
        // All three results are set so the manager treats the entry as usable cache.
        ConnectConfigEntity stale = new ConnectConfigEntity();
        stale.setRaceOssResult(new RaceOssResultEntity());
        stale.setRacHttpResult(new com.welnetia.network.entity.RaceHttpResultEntity("http://stale"));
        stale.setRacTcpResult(new com.welnetia.network.entity.RaceTcpResultEntity("stale:1"));
        manager.updateConnectConfigCache(ID, stale);
        // With forceFresh false the stale entry is returned; with true the server is asked again.
        assertEquals("stale:1", manager.getConnectConfig(ID, null, false).getRacTcpResult().getUrl());
        assertEquals("127.0.0.1:18621", manager.getConnectConfig(ID, null, true).getRacTcpResult().getUrl());

        manager.updateConnectConfigCache(ID, stale);
        // freshConnectConfig also skips the cache and, as the next assert shows, writes the new
        // result back into it.
        assertEquals("127.0.0.1:18621", manager.freshConnectConfig(ID, null).getRacTcpResult().getUrl());
        assertEquals("127.0.0.1:18621", manager.getConnectConfigCache(ID).getRacTcpResult().getUrl());
    }

    @Test
    public void failuresThrowWithTheirStageAndRefreshInTheBackground() throws Exception {
        // The server has no data for "unknown", so the nav stage fails and both the main and OSS
        // codes are "00".
        ConnectErrorEntity noNav = expectFailure("unknown", false);
        assertEquals("00", noNav.getErrorCodeBuilder().getMainCode());
        assertEquals("00", noNav.getErrorCodeBuilder().getOssCode());
        assertFalse(noNav.getOssFailure().isEmpty());

        // Seeds the cache with a working config; the forced lookup still fails for "nohttp", and
        // the failure clears that cache entry.
        manager.updateConnectConfigCache("nohttp", manager.getConnectConfig(ID, null, false));
        ConnectErrorEntity noHttp = expectFailure("nohttp", false);
        assertFalse(noHttp.getHttpFailure().isEmpty());
        assertNull(manager.getConnectConfigCache("nohttp"));
        // get and fresh ask the nav service once each, then the updater once more.
        for (int i = 0; i < 100 && TestServers.count("tcp-nav nohttp") < 3; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, TestServers.count("tcp-nav nohttp"));

        // Calls the updater's own fresh path; after 500 ms the nav count is still 1, so a failure
        // here starts no further background lookup.
        ConnectErrorEntity noTcp = expectFailure("notcp", true);
        assertFalse(noTcp.getTcpFailure().isEmpty());
        Thread.sleep(500);
        assertEquals(1, TestServers.count("tcp-nav notcp"));
    }

    /**
     * fail() throws if the call returns normally; the return null after it is never reached. Each
     * failure arrives as a ConnectException carrying its error entity.
     */
    private ConnectErrorEntity expectFailure(String id, boolean freshByUpdater) {
        try {
            if (freshByUpdater) {
                manager.freshConnectConfigInternal(id, null, true);
            } else {
                manager.getConnectConfig(id, null, true);
            }
            fail();
            return null;
        } catch (ConnectException e) {
            return e.getErrorEntity();
        }
    }
}
