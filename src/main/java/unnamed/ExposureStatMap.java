/*
 * Maps a rectKey string to the stats of the container view at that rectangle.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ExposureStatMap {
    ConcurrentHashMap<String, List<ExposureStat>> statsByKey = new ConcurrentHashMap();
}
