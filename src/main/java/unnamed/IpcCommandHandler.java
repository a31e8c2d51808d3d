package unnamed;

/**
 * 命令执行接口，处理相关命令动作
 *
 */
@Deprecated
public interface IpcCommandHandler {
    /**
     * 命令执行方法
     *
     * @param command
     */
    public void handleCommand(int command);
}
