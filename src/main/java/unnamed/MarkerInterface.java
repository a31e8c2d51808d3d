package unnamed;

/**
 * 接口标识，自身不包含任何方法
 */
public interface MarkerInterface {
    // Marker interface
}
