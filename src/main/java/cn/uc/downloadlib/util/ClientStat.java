/*
 * A process-wide singleton that collects per-task statistics as string maps, keyed by numeric ids
 * from createStatId. A caller starts an id, adds values with put and may take a snapshot with
 * collect. finish then stamps the map with the app fields from init and moves it into a pending
 * list, which getAllStat drains. Every instance method is synchronized on the singleton, so these
 * steps may come from different threads.
 */
package cn.uc.downloadlib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载统计：每个统计项以 statId 区分，start 开始计时，put 记录数值（可累加）或文本，finish 后进入待上报列表，
 * getAllStat 取走待上报列表。
 */
public final class ClientStat {
	private static final ClientStat INSTANCE = new ClientStat();
	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	/**
	 * These are raw maps: long ids are autoboxed to Long keys, so every lookup must pass the same
	 * long value that was given to start.
	 */
	private final Map stats = new HashMap();      // statId -> Map(key -> String)
	private final Map startTimes = new HashMap(); // statId -> Long
	private final List finished = new ArrayList();
	private String appName;
	private String appVersion;
	private String partnerId;

	private ClientStat() {
	}

	public static ClientStat getInstance() {
		return INSTANCE;
	}

	public static long createStatId() {
		return NEXT_ID.getAndIncrement();
	}

	public synchronized void init(String appName, String appVersion, String partnerId) {
		this.appName = appName;
		this.appVersion = appVersion;
		this.partnerId = partnerId;
	}

	public synchronized void release() {
		stats.clear();
		startTimes.clear();
		finished.clear();
	}

	public synchronized void start(long statId) {
		startTimes.put(statId, System.currentTimeMillis());
		// Calling start again with the same id replaces the map and drops anything put so far.
		stats.put(statId, new HashMap());
	}

	/**
	 * 自 start 以来的毫秒数
	 */
	public synchronized long elapsed(long statId) {
		Long start = (Long) startTimes.get(statId);
		return start == null ? 0 : System.currentTimeMillis() - start;
	}

	/**
	 * 记录数值；accumulate 为 true 时累加到已有值上
	 */
	public synchronized void put(long statId, String key, long value, boolean accumulate) {
		Map map = (Map) stats.get(statId);
		if (map == null) {
			// Puts on ids that were never started, or that are already finished, are silently
			// ignored.
			return;
		}
		if (accumulate) {
			String old = (String) map.get(key);
			if (old != null) {
				try {
					// Accumulation example: with "40" stored, put(id, key, 2, true) stores "42".
					// Stored text that is not a number is ignored and overwritten by the new
					// value.
					value += Long.parseLong(old);
				} catch (NumberFormatException e) {
				}
			}
		}
		map.put(key, String.valueOf(value));
	}

	public synchronized void put(long statId, String key, String value) {
		Map map = (Map) stats.get(statId);
		if (map != null) {
			map.put(key, value);
		}
	}

	/**
	 * 把当前统计复制到 out；有数据时返回 true
	 */
	public synchronized boolean collect(long statId, Map out) {
		Map map = (Map) stats.get(statId);
		if (map == null || map.isEmpty()) {
			return false;
		}
		out.putAll(map);
		return true;
	}

	/**
	 * 结束统计，数据进入待上报列表
	 */
	public synchronized void finish(long statId) {
		Map map = (Map) stats.remove(statId);
		startTimes.remove(statId);
		// Empty maps are dropped rather than queued, so a stat that received no puts is never
		// reported.
		if (map != null && !map.isEmpty()) {
			if (appName != null) {
				map.put("AppName", appName);
			}
			if (appVersion != null) {
				map.put("AppVersion", appVersion);
			}
			if (partnerId != null) {
				map.put("PartnerId", partnerId);
			}
			finished.add(map);
		}
	}

	/**
	 * 取走待上报的统计
	 */
	public synchronized void getAllStat(List out) {
		Iterator it = finished.iterator();
		while (it.hasNext()) {
			out.add(it.next());
		}
		// Clearing after the copy means each finished map is handed out only once.
		finished.clear();
	}
}
