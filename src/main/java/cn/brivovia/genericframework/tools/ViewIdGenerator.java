/*
 * Hands out view ids from one shared counter without locking: each call reads the counter,
 * computes the next value and commits it with compareAndSet, retrying if another thread changed it
 * first.
 */
package cn.brivovia.genericframework.tools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成不与aapt资源id冲突的View id（同View.generateViewId）。
 */
public final class ViewIdGenerator {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private ViewIdGenerator() {
    }

    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated ids have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Ids stay within 1..0x00FFFFFF. When the counter holds 0x00FFFFFF, that value is
            // returned and 1 is stored, so ids repeat after 16777215 calls.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
