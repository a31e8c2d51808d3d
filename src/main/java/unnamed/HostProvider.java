package unnamed;

/**
 * Supplies the server host for one module; implementations may ignore the type.
 */
public interface HostProvider {

    /**
     * 获取 Host
     * @return host
     */
    String getHost();

    /**
     * Get host by given host type
     * @param hostType host type
     * @return host
     */
    String getHost(int hostType);

    /**
     * Get default host
     * @return default host
     */
    String getDefaultHost();

}
