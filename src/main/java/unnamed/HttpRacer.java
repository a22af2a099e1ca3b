package unnamed;

import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NetRaceEntity;
import com.welnetia.network.entity.RaceHttpResultEntity;
import com.welnetia.network.entity.RaceOssResultEntity;
import com.welnetia.network.race.base.BaseRacer;

/**
 * Races the OSS config's HTTP nodes: the first node that answers GET / with success wins.
 */
public class HttpRacer extends BaseRacer<RaceHttpResultEntity> {
    public final String id;
    public final RaceOssResultEntity ossResult;

    public HttpRacer(String id, RaceOssResultEntity ossResult, ConnectErrorEntity connectErrorEntity) {
        super("NetWork->HttpRacer", connectErrorEntity.getHttpFailure());
        this.id = id;
        this.ossResult = ossResult;
    }

    public RaceHttpResultEntity race() {
        Logger2.d(tag, "race, id= " + id);
        return race(nodeCandidates(ossResult.getEndpoints().getHttp(), "http://"));
    }

    @Override
    public RaceHttpResultEntity probe(NetRaceEntity candidate) throws Exception {
        // The body is discarded; only whether the request succeeded matters.
        HttpHelper.execute("GET", candidate.getUrl() + "/", null);
        return new RaceHttpResultEntity(candidate.getUrl());
    }
}
