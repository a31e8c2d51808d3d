package unnamed;

/**
 * Task的基类
 *
 */
public abstract class ImTaskBase {
    /**
     * 初始化方法
     */
    protected void onInit() {
    }

    /**
     * Task 尝试处理命令，需要子类覆盖这个方法
     *
     * @param cmd 命令键值
     * @param b   构造类
     * @return 是否执行成功
     */
    protected abstract boolean tryHandle(int cmd, ImMessageBuilder b);

    /**
     * 处理命令
     *
     * @param cmd 命令键值
     * @param b   构造类
     */
    protected abstract void handleCommand(int cmd, ImMessageBuilder b);
}
