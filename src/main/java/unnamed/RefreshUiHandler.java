package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 绑定负责刷新UI阶段回调方法
 */
public interface RefreshUiHandler {
    /**
     * 刷新动画刚结束时的UI处理
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * 刷新动画准备开始的UI处理
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新时的UI处理
     */
    public void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成时的UI处理
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 设置刷新的位置变化时候的处理
     *
     * @param frame             刷新对象
     * @param isUnderTouch      是否处于触摸状态
     * @param status            刷新状态
     * @param currentPos        当前位置
     * @param lastPos           最后位置
     * @param ratio             位置比例
     * @param percent           下拉进度
     */
    public void onUIPositionChange(final PtrFrameLayout frame, boolean isUnderTouch, byte status,
            final int currentPos, final int lastPos, final float ratio,
            final float percent);
}
