/*
 * Builds request hosts for six API modules on top of AbstractHostProvider, mapping types 0 to 5 to
 * their flex keys and sharing one debug preference key. A resolved host that starts with "." is
 * treated as a domain suffix and becomes a full URL by prefixing the http scheme and a per-type
 * module name. Any other host is returned as resolved. getHost() and getDefaultHost() both resolve
 * type 0.
 */
package unnamed;

import android.text.TextUtils;

/**
 * API 请求域名
 */
public final class ApiHostProvider extends AbstractHostProvider {

    @Override
    public final String getHost() {
        return getHost(0);
    }

    @Override
    public final String getHost(int hostType) {
        Logger.debug("Host#Type: " + hostType);

        //1. 获取域名
        String host =  super.getHost(hostType);

        //2. 根据API类型，获取请求域名
        if (!TextUtils.isEmpty(host) && host.startsWith(".")) {
            // 说明：这里配置的域名以"."开头，因此，这里需要
            //      根据不同的业务拼装域名

            // 此处拼接上[API的模块]类型, 从而生成最终用于网络请求的Host域名

            String hostPrefix;
            switch (hostType) {
                case 0:
                    hostPrefix = "biz";
                    break;
                case 5:
                    hostPrefix = "check";
                    break;
                case 2:
                    hostPrefix = "log";
                    break;
                case 3:
                    hostPrefix = "notify";
                    break;
                case 4:
                    hostPrefix = "stat";
                    break;
                case 1:
                    hostPrefix = "sys";
                    break;
                default:
                    // Types outside 0 to 5 throw only when the resolved host has the leading dot;
                    // otherwise they return the host unprefixed.
                    throw new IllegalArgumentException("Unknown api type:" + hostType);
            }

            host = "http://" + hostPrefix + host;
        }

        Logger.debug("Host#Url: " + host);
        return host;
    }

    /**
     * 获取默认的域名
     * @return 域名
     */
    @Override
    public final String getDefaultHost() {
        return getHost(0);
    }

    @Override
    protected final String getHostPrefKey() {
        return "pref_setting_client_api_host";
    }

    @Override
    protected final String getDomainKey(int hostType) {
        String domainKey;
        switch (hostType) {
            case 0:
                domainKey = "native_domain_biz";
                break;
            case 1:
                domainKey = "native_domain_sys";
                break;
            case 2:
                domainKey = "native_domain_log";
                break;
            case 3:
                domainKey = "native_domain_notify";
                break;
            case 4:
                domainKey = "native_domain_stat";
                break;
            case 5:
                domainKey = "native_domain_check";
                break;
            default:
                // A null key makes the base class cache an empty host for this type and fall back
                // to the resource string.
                domainKey = null;
        }
        return domainKey;
    }

}
