/*
 * Statistics sink that takes a key with a string map through addStat, plus a flush call.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;

/**
 * 框架的统计接口，由业务通过Environment.setStat设置。
 */
public interface IStat {

    void addStat(String key, HashMap<String, String> data);

    void flush();
}
