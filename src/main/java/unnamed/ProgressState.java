/*
 * Plain mutable holder for a load's started flag, its current and total counts, and its finished
 * flag.
 */
package unnamed;

public final class ProgressState {

    // 是否已开始加载
    public boolean started = false;

    // 当前进度
    public int current;

    // 总进度
    public int total;

    // 是否已完成
    public boolean finished = false;
}
