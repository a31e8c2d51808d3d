/*
 * Picks one item from a weighted list with probability weight divided by the total weight. It
 * draws a number in [1, total] and walks the cumulative intervals in list order to find the item
 * whose interval holds it.
 */
package unnamed;

import java.util.List;
import java.util.Random;

/**
 * 带权重的随机算法
 */
public final class WeightedRandom {

    /**
     * 带权的Item
     */
    public final static class WeightedItem<T> {
        final int weight;
        final T item;

        public WeightedItem(int weight, T item) {
            this.weight = weight;
            this.item = item;
        }
    }

    /**
     * 进行带权的随机算法
     */
    public static <T> T random(List<WeightedItem<T>> weightedItems) {
        // A null or empty list returns null, as does a total of zero or less below.
        if (weightedItems == null || weightedItems.isEmpty()) {
            return null;
        }

        int total = 0;
        for (WeightedItem<T> item : weightedItems) {
            total += item.weight;
        }
        Logger.warn("WeightRandom, total:" + total);
        if (total <= 0) {
            return null;
        }

        Random rand = new Random();
        // nextInt(total) returns 0 to total-1, so adding 1 gives 1 to total, matching the
        // half-open intervals used below.
        int hit = rand.nextInt(total) + 1;// [1, total] 保证hit >= 1
        Logger.warn("WeightRandom, hit:" + hit);

        int hitIndex = 0;
        // 遍历区间，判断落到哪个范围内
        for (WeightedItem<T> item : weightedItems) {
            int current = item.weight;
            // Example with weights 3 and 1: total is 4, hits 1 to 3 fall in (0,3] and choose the
            // first item, and hit 4 falls in (3,4] and chooses the second. A zero-weight item has
            // an empty interval and is never chosen.
            if (hit > hitIndex && hit <= hitIndex + current) {// 区间(hitIndex, hitIndex + current] 保证可以落到区间内
                return item.item;
            }
            hitIndex += current;// 下次累加
        }
        return null;
    }
}
