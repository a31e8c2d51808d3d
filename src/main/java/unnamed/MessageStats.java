/*
 * Mutable counters for one label, with a base id fixed at construction; maxValue only rises
 * through updateMax.
 */
package unnamed;

public final class MessageStats {
    public String label;
    public int total;
    public int success;
    // 最大值
    public int maxValue;
    public int minValue;
    private long baseId;

    public MessageStats(final long baseId) {
        super();
        this.baseId = baseId;
    }

    /**
     * 更新最大值
     *
     * @param maxValue 传入值
     */
    public final void updateMax(final int maxValue) {
        // maxValue starts at 0 unless set directly, so updateMax(-5) leaves it at 0.
        this.maxValue = Math.max(this.maxValue, maxValue);
    }
}
