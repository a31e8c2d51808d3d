/*
 * Returns one file-server host, read from a string resource when the class loads, for every getter
 * and type; it does not listen for flex changes.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 *  参考[HostProviderFactory]
 */
public final class FileHostProvider implements HostProvider {

    private static String fileHost;
    static {
        fileHost = BrivoViaClientApplication.getInstance().getString(R.string.file_server);
    }

    @Override
    public final String getHost() {
        return fileHost;
    }

    @Override
    public final String getHost(int type) {
        return fileHost;
    }

    @Override
    public final String getDefaultHost() {
        return fileHost;
    }

}
