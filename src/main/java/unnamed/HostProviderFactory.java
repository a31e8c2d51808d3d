/*
 * Hands out one lazily created HostProvider per module type, kept in static fields so repeated
 * calls with the same type return the same instance. Types 2 to 7 each select a dedicated
 * provider. Any other value, including 0 and 1, falls to the ApiHostProvider. Creating a notifying
 * provider here is what registers it for flex change notifications, because registration happens
 * in its constructor.
 */
package unnamed;

/**
 * Create host provider instance.
 *
 */
public final class HostProviderFactory {

    /**
     * 根据 type, 获取某一个模块对应的 [HostProvider]
     */
    public static HostProvider getProvider(int type) {
        HostProvider provider = null;
        switch (type) {
            // Type 5 maps to SnsApiHostProvider, held in the field named secondaryProvider.
            case 5:
                if (secondaryProvider == null) {
                    secondaryProvider = new SnsApiHostProvider();
                }
                provider = secondaryProvider;
                break;

            // file
            case 4:
                if(fileProvider == null) {
                    fileProvider = new FileHostProvider();
                }
                provider = fileProvider;
                break;

            // public account
            case 6:
                if (publicAccountProvider == null) {
                    publicAccountProvider = new PublicAccountHostProvider();
                }
                provider = publicAccountProvider;
                break;

            // guild
            case 2:
                if (guildProvider == null) {
                    guildProvider = new GuildHostProvider();
                }
                provider = guildProvider;
                break;

            // im
            case 3:
                if (imProvider == null) {
                    imProvider = new ImHostProvider();
                }
                provider = imProvider;
                break;

            // account check
            case 7:
                if (accountCheckProvider == null) {
                    accountCheckProvider = new AccountCheckHostProvider();
                }
                provider = accountCheckProvider;
                break;

            // 默认值
            default:
                // Example: getProvider(0) and getProvider(99) both return the same
                // ApiHostProvider, which tells API modules apart by its own host type.
                if (defaultProvider == null) {
                    defaultProvider = new ApiHostProvider();
                }
                provider = defaultProvider;
                break;
        }
        return provider;
    }

    /**
     * Each field stays null until its type is first requested, then holds that instance for the
     * rest of the process.
     */
    private static ApiHostProvider defaultProvider = null;
    private static ImHostProvider imProvider = null;
    private static GuildHostProvider guildProvider = null;
    private static PublicAccountHostProvider publicAccountProvider = null;
    private static FileHostProvider fileProvider = null;
    private static SnsApiHostProvider secondaryProvider = null;
    private static AccountCheckHostProvider accountCheckProvider = null;
}
