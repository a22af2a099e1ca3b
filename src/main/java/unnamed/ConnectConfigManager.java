/*
 * Finds and caches connection endpoints for an id. A nav config yields an oss race result, which
 * drives an HTTP race and then a TCP race; the three results together form a ConnectConfigEntity.
 * getConnectConfig serves the MMKV-backed JSON cache when allowed, otherwise walks that chain, and
 * on failure falls back to freshConnectConfig. freshConnectConfig repeats the chain without the
 * cache and throws ConnectException if it still fails. Every step records its failures in one
 * ConnectErrorEntity, whose error-code builder is copied onto the entity that is returned. A
 * failed fresh attempt can hand the id to ConnectConfigUpdater for another try.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.GsonUtils;
import com.welnetia.network.entity.ConnectConfigEntity;
import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NavConfigEntity;
import com.welnetia.network.entity.RaceHttpResultEntity;
import com.welnetia.network.entity.RaceOssResultEntity;
import com.welnetia.network.entity.RaceTcpResultEntity;
import com.welnetia.network.exception.ConnectException;
import com.welnetia.network.race.base.RaceFailure;
import com.tencent.mmkv.MMKV;

public class ConnectConfigManager {
    public static ConnectConfigManager instance;
    /**
     * Started on every getConnectConfig call, and asked to refresh an id after a failed fresh
     * attempt unless that attempt was flagged freshByUpdater.
     */
    public final ConnectConfigUpdater updater = new ConnectConfigUpdater();
    /**
     * Opened on first use by getKvStore; every cache read, write and clear in this class goes
     * through that getter rather than this field.
     */
    public MMKV kvStore;

    public static ConnectConfigManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ConnectConfigManager.class) {
                if (instance == null) {
                    instance = new ConnectConfigManager();
                }
                return instance;
            }
        }
        return instance;
    }

    public void clearConnectConfigCache() {
        Logger2.d("NetWork->ConnectConfigManager", "clearConnectConfigCache");
        clearCache();
    }

    public final synchronized void clearCache() {
        try {
            // clearAll wipes every key in the "KV_Network" store, not only connect_config entries,
            // and clearMemoryCache then drops MMKV's in-memory copy; a failure is logged and
            // swallowed.
            getKvStore().clearAll();
            getKvStore().clearMemoryCache();
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.i("NetWork->ConnectConfigManager", "clearConnectConfigCache failed, e= " + exception);
        }
    }

    public ConnectConfigEntity freshConnectConfig(String id, RaceOssResultEntity ossConfig) {
        return freshConnectConfigInternal(id, ossConfig, false);
    }

    /**
     * Never reads the cache. It either returns a freshly raced config and writes it to the cache,
     * or throws ConnectException carrying the collected errors; freshByUpdater only decides
     * whether a failure queues an updater refresh.
     */
    public ConnectConfigEntity freshConnectConfigInternal(String id, RaceOssResultEntity ossConfig, boolean freshByUpdater) {
        RaceOssResultEntity raceOssResultEntity;
        Logger2.d("NetWork->ConnectConfigManager", "freshConnectConfig, id= " + id + ", freshByUpdater= " + freshByUpdater);
        ConnectErrorEntity connectErrorEntity = new ConnectErrorEntity();
        Logger2.v("NetWork->ConnectConfigManager", "freshConnectConfig, start getNavOssInfo");
        if (ossConfig == null) {
            Logger2.v("NetWork->ConnectConfigManager", "freshConnectConfig, ossConfig is null, start getNavOssInfo");
            Pair<NavConfigEntity, RaceOssResultEntity> getNavOssInfoResult = getNavOssInfo(id, connectErrorEntity);
            // A null pair means no nav config could be fetched at all; this path throws without
            // queuing an updater refresh.
            if (getNavOssInfoResult == null) {
                Logger2.d("NetWork->ConnectConfigManager", "freshConnectConfig, getNavOssInfo failed, getNavOssInfoResult is null, return exception");
                connectErrorEntity.getErrorCodeBuilder().setMainCode("00");
                throw new ConnectException("freshConnectConfig, getNavOssInfo failed, getNavOssInfoResult is null", connectErrorEntity);
            }
            // A nav config was found but its oss race failed; unlike the null case, a refresh is
            // queued before throwing.
            if (getNavOssInfoResult.second == null) {
                Logger2.d("NetWork->ConnectConfigManager", "freshConnectConfig, getNavOssInfo failed, getNavOssInfoResult.second == null, start freshConnectConfigSync, return exception");
                connectErrorEntity.getErrorCodeBuilder().setMainCode("00");
                freshConnectConfigSync(id, null, freshByUpdater);
                throw new ConnectException("freshConnectConfig, getNavOssInfo failed, getNavOssInfoResult.second == null", connectErrorEntity);
            }
            raceOssResultEntity = getNavOssInfoResult.second;
        } else {
            Logger2.v("NetWork->ConnectConfigManager", "freshConnectConfig, ossConfig not null, use it");
            // The oss code is set only in this branch, so the returned error codes differ
            // depending on whether the caller supplied the oss result.
            connectErrorEntity.getErrorCodeBuilder().setOssCode("77");
            raceOssResultEntity = ossConfig;
        }
        Logger2.v("NetWork->ConnectConfigManager", "freshConnectConfig, getNavOssInfo success, start racingConnect");
        ConnectConfigEntity racingWithNav = racingConnectWithNav(id, raceOssResultEntity, connectErrorEntity);
        if (racingWithNav == null) {
            Logger2.d("NetWork->ConnectConfigManager", "freshConnectConfig, racingWithNav failed, start freshConnectConfigSync, return exception");
            // The refresh is queued with the caller's ossConfig, not the oss result raced above,
            // so when none was supplied the updater receives null.
            freshConnectConfigSync(id, ossConfig, freshByUpdater);
            throw new ConnectException("freshConnectConfig, racingWithNav is null", connectErrorEntity);
        }
        Logger2.v("NetWork->ConnectConfigManager", "freshConnectConfig, racingWithNav success, update cache, return result");
        updateConnectConfigCache(id, racingWithNav);
        // Copying the builder lets callers see the codes recorded on the way to success.
        racingWithNav.setErrorCodeBuilder(connectErrorEntity.getErrorCodeBuilder());
        return racingWithNav;
    }

    public void freshConnectConfigSync(String id, RaceOssResultEntity ossConfig, boolean freshByUpdater) {
        // With the flag set, no request is queued, so a refresh run with freshByUpdater true never
        // queues another one.
        if (freshByUpdater) {
            return;
        }
        Logger2.d("NetWork->ConnectConfigManager", "freshConnectConfigSync, id= " + id);
        this.updater.requestFresh(id, ossConfig);
    }

    public final synchronized MMKV getKvStore() {
        if (this.kvStore == null) {
            // Creation happens under this manager's monitor and the MMKV class lock; later calls
            // return the same store.
            synchronized (MMKV.class) {
                this.kvStore = MMKV.mmkvWithID("KV_Network");
            }
        }
        return this.kvStore;
    }

    public ConnectConfigEntity getConnectConfig(String id, RaceOssResultEntity ossConfig, boolean forceFresh) {
        RaceOssResultEntity raceOssResultEntity;
        Logger2.d("NetWork->ConnectConfigManager", "getConnectConfig, id= " + id + ", forceFresh= " + forceFresh);
        // The updater is started on every call, before the cache is checked.
        this.updater.start();
        ConnectErrorEntity connectErrorEntity = new ConnectErrorEntity();
        if (!forceFresh) {
            Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, getCache start");
            ConnectConfigEntity connectConfigCache = getConnectConfigCache(id);
            // A complete cached entry is returned as stored, without its error-code builder being
            // replaced.
            if (connectConfigCache != null) {
                Logger2.d("NetWork->ConnectConfigManager", "getConnectConfig, getCache success, return result");
                return connectConfigCache;
            }
            Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, getCache failed, start getNavOssInfo");
        } else {
            Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, do not use cache");
        }
        if (ossConfig == null) {
            Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, ossConfig is null, start getNavOssInfo");
            Pair<NavConfigEntity, RaceOssResultEntity> navOssInfo = getNavOssInfo(id, connectErrorEntity);
            // Both nav failures rerun the whole chain through freshConnectConfig with no oss
            // result; that call either returns a config, which it also caches, or throws.
            if (navOssInfo == null) {
                Logger2.d("NetWork->ConnectConfigManager", "getConnectConfig, getNavOssInfo failed, getNavOssInfoResult is null, start freshConnectConfig");
                return freshConnectConfig(id, null);
            } else if (navOssInfo.second == null) {
                Logger2.d("NetWork->ConnectConfigManager", "getConnectConfig, getNavOssInfo failed, getNavOssInfoResult.second == null, start freshConnectConfig");
                return freshConnectConfig(id, null);
            } else {
                raceOssResultEntity = navOssInfo.second;
            }
        } else {
            Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, ossConfig not null, use it");
            connectErrorEntity.getErrorCodeBuilder().setOssCode("77");
            raceOssResultEntity = ossConfig;
        }
        Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, getNavOssInfo success, start racingConnect");
        ConnectConfigEntity racingWithNav = racingConnectWithNav(id, raceOssResultEntity, connectErrorEntity);
        if (racingWithNav == null) {
            Logger2.d("NetWork->ConnectConfigManager", "getConnectConfig, racingConnect failed, clear cache, start freshConnectConfig");
            // The stale entry is removed before the fresh attempt, so later calls will not serve
            // it even if that attempt throws.
            updateConnectConfigCache(id, null);
            return freshConnectConfig(id, ossConfig);
        }
        Logger2.v("NetWork->ConnectConfigManager", "getConnectConfig, racingConnect success, update cache, return result");
        updateConnectConfigCache(id, racingWithNav);
        racingWithNav.setErrorCodeBuilder(connectErrorEntity.getErrorCodeBuilder());
        return racingWithNav;
    }

    public final synchronized ConnectConfigEntity getConnectConfigCache(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // The key is "connect_config" followed by the id, the same scheme that
            // updateConnectConfigCache writes.
            String key = "connect_config" + id;
            ConnectConfigEntity connectConfigEntity = GsonUtils.fromJson(getKvStore().getString(key, ""), ConnectConfigEntity.class);
            // An entry missing any of the oss, HTTP or TCP results counts as a miss, as does any
            // read or parse exception caught below; an empty id returns null before the store is
            // touched.
            if (connectConfigEntity == null || connectConfigEntity.getRaceOssResult() == null || connectConfigEntity.getRacHttpResult() == null || connectConfigEntity.getRacTcpResult() == null) {
                return null;
            }
            return connectConfigEntity;
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.i("NetWork->ConnectConfigManager", "getConnectConfigCache failed, id= " + id + ", e= " + exception);
            return null;
        }
    }

    public final Pair<NavConfigEntity, RaceOssResultEntity> getNavOssInfo(String id, ConnectErrorEntity connectErrorEntity) {
        RaceOssResultEntity raceOssResultEntity;
        // The NavConfigManager config is tried first and raced with useTcp true. If either step
        // fails, the code falls back to NavHttpConfigManager and races with useTcp false.
        NavConfigEntity tcpNavConfig = NavConfigManager.getInstance().getNavConfig(id, connectErrorEntity);
        if (tcpNavConfig != null) {
            Logger2.v("NetWork->ConnectConfigManager", "getNavOssInfo, getTcpNavConfig success, start racingOss");
            raceOssResultEntity = racingOssWithNav(id, true, tcpNavConfig, connectErrorEntity);
            if (raceOssResultEntity != null) {
                Logger2.v("NetWork->ConnectConfigManager", "getNavOssInfo, racingOss with tcpNavConfig success, return result");
                return new Pair<>(tcpNavConfig, raceOssResultEntity);
            } else {
                Logger2.i("NetWork->ConnectConfigManager", "getNavOssInfo, racingOss with tcpNavConfig failed, and start getHttpNavConfig");
            }
        } else {
            Logger2.i("NetWork->ConnectConfigManager", "getNavOssInfo, getTcpNavConfig failed, and start getHttpNavConfig");
        }
        NavConfigEntity navConfig = NavHttpConfigManager.getInstance().getNavConfig(id, connectErrorEntity);
        if (navConfig == null) {
            // Only this path, where no HTTP nav config is found, records an oss failure, sets the
            // oss code and returns null.
            connectErrorEntity.getOssFailure().add(new RaceFailure("NetWork->ConnectConfigManager", new RuntimeException("getNavOssInfo, getHttpNavConfig failed")));
            connectErrorEntity.getErrorCodeBuilder().setOssCode("00");
            Logger2.d("NetWork->ConnectConfigManager", "getNavOssInfo, getHttpNavConfig failed, return exception");
            return null;
        } else {
            raceOssResultEntity = racingOssWithNav(id, false, navConfig, connectErrorEntity);
            if (raceOssResultEntity != null) {
                Logger2.v("NetWork->ConnectConfigManager", "getNavOssInfo, racingOss with httpNavConfig success, return result");
                return new Pair<>(navConfig, raceOssResultEntity);
            }
            Logger2.i("NetWork->ConnectConfigManager", "getNavOssInfo, racingOss with httpNavConfig failed, return null");
            connectErrorEntity.getOssFailure().add(new RaceFailure("NetWork->ConnectConfigManager", new RuntimeException("getNavOssInfo, racingOss with httpNavConfig failed")));
            // Returning the nav config paired with a null oss result lets callers tell a failed
            // oss race apart from a missing nav config.
            return new Pair<>(navConfig, null);
        }
    }

    public final ConnectConfigEntity racingConnectWithNav(String id, RaceOssResultEntity raceOssResultEntity, ConnectErrorEntity connectErrorEntity) {
        Logger2.d("NetWork->ConnectConfigManager", "racingConnectWithNav, id= " + id);
        Logger2.v("NetWork->ConnectConfigManager", "racingConnectWithNav, raceWithOss success, start raceWithHttp");
        // HTTP is raced first, and TCP only after HTTP yields a URL; both must succeed. Each
        // failure is added to its own failure list before the method returns null.
        RaceHttpResultEntity httpResult = new HttpRacer(id, raceOssResultEntity, connectErrorEntity).race();
        if (httpResult == null || httpResult.getUrl() == null) {
            Logger2.d("NetWork->ConnectConfigManager", "racingConnectWithNav, raceWithHttp failed, return null");
            connectErrorEntity.getHttpFailure().add(new RaceFailure("NetWork->ConnectConfigManager", new RuntimeException("racingConnectWithNav, raceWithHttp failed,")));
            return null;
        }
        Logger2.v("NetWork->ConnectConfigManager", "racingConnectWithNav, raceWithHttp success, start raceWithTcp");
        RaceTcpResultEntity tcpResult = new TcpRacer(id, raceOssResultEntity, connectErrorEntity).race();
        // The TCP URL must also be non-empty, while the HTTP check above rejects only a null URL.
        if (tcpResult == null || TextUtils.isEmpty(tcpResult.getUrl())) {
            Logger2.d("NetWork->ConnectConfigManager", "racingConnectWithNav, raceWithTcp failed, return null");
            connectErrorEntity.getTcpFailure().add(new RaceFailure("NetWork->ConnectConfigManager", new RuntimeException("racingConnectWithNav, raceWithTcp failed,")));
            return null;
        } else {
            Logger2.v("NetWork->ConnectConfigManager", "racingConnectWithNav, raceWithTcp success, return result");
            ConnectConfigEntity connectConfigEntity = new ConnectConfigEntity();
            connectConfigEntity.setRaceOssResult(raceOssResultEntity);
            connectConfigEntity.setRacHttpResult(httpResult);
            connectConfigEntity.setRacTcpResult(tcpResult);
            return connectConfigEntity;
        }
    }

    /**
     * useTcp is true when navConfig came from NavConfigManager and false for the HTTP nav config.
     */
    public RaceOssResultEntity racingOssWithNav(String id, boolean useTcp, NavConfigEntity navConfig, ConnectErrorEntity connectErrorEntity) {
        // Adds only logging around OssRacer; a null race result is passed back as null.
        Logger2.d("NetWork->ConnectConfigManager", "racingOssWithNav, id= " + id + ", useTcp= " + useTcp);
        RaceOssResultEntity ossResult = new OssRacer(id, useTcp, navConfig, connectErrorEntity).race();
        if (ossResult == null) {
            Logger2.d("NetWork->ConnectConfigManager", "racingOssWithNav, raceWithOss failed, return null");
            return null;
        }
        return ossResult;
    }

    public final synchronized void updateConnectConfigCache(String id, ConnectConfigEntity connectConfigEntity) {
        // An empty id is ignored. A null entity removes the key instead of storing it, and storage
        // errors are logged and swallowed, so a cache write never fails the caller.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            String key = "connect_config" + id;
            if (connectConfigEntity == null) {
                getKvStore().remove(key);
            } else {
                getKvStore().putString(key, GsonUtils.toJson(connectConfigEntity));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger2.i("NetWork->ConnectConfigManager", "updateConnectConfigCache failed, id= " + id + ", e= " + exception);
        }
    }
}
