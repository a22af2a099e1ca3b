/*
 * Turns the TCP endpoints of an OSS result into race candidates and probes each by opening a
 * socket to its URL through HttpHelper.connect. When the connect completes, probe returns a
 * RaceTcpResultEntity for that URL. The socket is closed straight away by try-with-resources, and
 * any exception from the connect leaves probe.
 */
package unnamed;

import com.welnetia.network.entity.ConnectErrorEntity;
import com.welnetia.network.entity.NetRaceEntity;
import com.welnetia.network.entity.RaceOssResultEntity;
import com.welnetia.network.entity.RaceTcpResultEntity;
import com.welnetia.network.race.base.BaseRacer;

import java.net.Socket;

/**
 * Races the OSS config's TCP nodes: the first node that accepts a connection wins.
 */
public class TcpRacer extends BaseRacer<RaceTcpResultEntity> {
    public final String id;
    public final RaceOssResultEntity ossResult;

    public TcpRacer(String id, RaceOssResultEntity ossResult, ConnectErrorEntity connectErrorEntity) {
        super("NetWork->TcpRacer", connectErrorEntity.getTcpFailure());
        this.id = id;
        this.ossResult = ossResult;
    }

    public RaceTcpResultEntity race() {
        Logger2.d(tag, "race, id= " + id);
        // ossResult must have endpoints, or getEndpoints() is null here; OssRacer.probe returns
        // only results that have them.
        return race(nodeCandidates(ossResult.getEndpoints().getTcp(), ""));
    }

    @Override
    public RaceTcpResultEntity probe(NetRaceEntity candidate) throws Exception {
        try (Socket socket = new Socket()) {
            HttpHelper.connect(socket, candidate.getUrl());
        }
        return new RaceTcpResultEntity(candidate.getUrl());
    }
}
