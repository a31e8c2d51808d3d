package unnamed;

/**
 * 进度监听器
 */
public interface ProgressListener {
    /**
     * 开始
     */
    void onStart();

    /**
     * 回调当前进度百分比
     *
     * @param percent
     */
    void onProgressPercent(double percent);

    /**
     * 回调当前进度位置
     *
     * @param index
     */
    void onIndexChanged(int index);

    /**
     * 完成
     */
    void onFinish();
}
