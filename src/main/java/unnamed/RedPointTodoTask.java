package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 待办的任务
 */
public final class RedPointTodoTask extends RedPointTask {
    private long guildId;
    private long guildManagerId;

    public RedPointTodoTask(long guildId, long guildManagerId) {
        super();
        this.guildId = guildId;
        this.guildManagerId = guildManagerId;
    }

    @Override
    public final String getCacheKey() {
        // For example, guildManagerId 42 gives "red_point_guild_manager_count_42".
        return RedPointCache.buildKey("red_point_guild_manager_count", String.valueOf(guildManagerId));
    }

    @Override
    public final Request createRequest() {
        return ApiRequestFactory.createGuildTodoStatRequest(guildId, RedPointCache.getLastClickTime(getCacheKey(), "todo_count"));
    }

    @Override
    public final Map<String, Integer> parseCounts(Bundle bundle) {
        Map<String, Integer> hashMap = new HashMap<>();
        hashMap.put("todo_count", bundle.getInt("todoCount"));
        return hashMap;
    }
}
