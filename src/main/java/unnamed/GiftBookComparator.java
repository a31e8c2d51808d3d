package unnamed;

import java.util.Comparator;

/**
 * 根据预定时间来进行排序的比较器。
 */
final class GiftBookComparator implements Comparator {

    final GiftBookSync sync;

    GiftBookComparator(GiftBookSync sync) {
        this.sync = sync;
    }

    /**
     * 需要比较的数据，这里是礼包信息比较时间，得到正确的顺序
     *
     * @param o1 第一个参数
     * @param o2 第二个参数
     * @return 负数为o1在前，正数为o2在前
     */
    @Override
    public final int compare(Object o1, Object o2) {
        SubscribeInfo m1 = (SubscribeInfo) o1;
        SubscribeInfo m2 = (SubscribeInfo) o2;
        // Sorts by descending timestamp; ties return 0.
        return m1.timestamp > m2.timestamp ? -1 : (m1.timestamp < m2.timestamp ? 1 : 0);
    }
}
