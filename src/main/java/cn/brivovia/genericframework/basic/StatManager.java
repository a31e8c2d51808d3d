/*
 * Process-wide static holder for one IStat; getStat returns null until setStat is called.
 */
package cn.brivovia.genericframework.basic;

/**
 * 持有业务设置的统计实现。
 */
public final class StatManager {

    private static IStat sStat;

    private StatManager() {
    }

    public static void setStat(IStat stat) {
        sStat = stat;
    }

    public static IStat getStat() {
        return sStat;
    }
}
