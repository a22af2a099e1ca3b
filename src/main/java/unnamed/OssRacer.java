/*
 * Builds one race candidate per OSS URL in the nav config and hands the list to the race inherited
 * from BaseRacer, which was given this racer's tag and the OSS failure entry from the
 * connect-error entity. For each candidate, probe sends an HTTP GET and parses the body as JSON
 * into a RaceOssResultEntity. A result that is null or has no endpoints is rejected by throwing,
 * so probe never returns a config without endpoints.
 */
package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NavConfigEntity;
import com.welnetia.network.entity.NetRaceEntity;
import com.welnetia.network.entity.RaceOssResultEntity;
import com.welnetia.network.race.base.BaseRacer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the OSS config from every URL the nav config lists; the first config that has
 * endpoints wins.
 */
public class OssRacer extends BaseRacer<RaceOssResultEntity> {
    public final String id;
    public final boolean useTcp;
    public final NavConfigEntity navConfig;

    public OssRacer(String id, boolean useTcp, NavConfigEntity navConfig, ConnectErrorEntity connectErrorEntity) {
        super("NetWork->OssRacer", connectErrorEntity.getOssFailure());
        this.id = id;
        this.useTcp = useTcp;
        this.navConfig = navConfig;
    }

    public RaceOssResultEntity race() {
        Logger2.d(tag, "race, id= " + id + ", useTcp= " + useTcp);
        List<NetRaceEntity> candidates = new ArrayList<>();
        for (String url : navConfig.getOssUrls()) {
            // The third argument is read before the add, so it is the candidate's 0-based
            // position: three URLs get 0, 1 and 2.
            candidates.add(new NetRaceEntity(url, NetRaceEntity.NodeType.UNSPECIFIED, candidates.size()));
        }
        return race(candidates);
    }

    @Override
    public RaceOssResultEntity probe(NetRaceEntity candidate) throws Exception {
        RaceOssResultEntity result = GsonUtils.fromJson(HttpHelper.execute("GET", candidate.getUrl(), null), RaceOssResultEntity.class);
        // TcpRacer reads getEndpoints() without a null check, so the check here keeps results that
        // reach it non-null.
        if (result == null || result.getEndpoints() == null) {
            throw new IllegalStateException("no endpoints");
        }
        return result;
    }
}
