/*
 * Supplies the SNS API host, which is a default read once from the app's string resources. In
 * debug builds, a non-empty host saved in the settings preferences replaces that default. All
 * three getters return that same value whatever host type is asked for.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class 
SnsApiHostProvider 
implements 
HostProvider 
{
    private static String 
    defaultHost;

    static
    {
        // Read once when the class loads, so the application instance must already exist by then.
        defaultHost = BrivoViaClientApplication.getInstance().getString(R.string.sns_server);
    }


    
    
    public SnsApiHostProvider()
    {
        
    }
    

    
    @Override
    public final String 
    getHost()
    {
        String value;
        // in debug builds a host set in the settings overrides the default one
        if (Logger.isDebug())
        {
            value = SettingsManager.getInstance()
                                   .getPreferences()
                                   .getString("pref_setting_client_sns_api_host", defaultHost);
            if (!TextUtils.isEmpty(value)) 
            {
                return value;
            }
        }
        
        value = defaultHost;
        return value;
    }
    
    
    @Override
    public final String 
    getHost(
            int hostType)
    {
        return getHost();
    }
    

    @Override
    public final String
    getDefaultHost()
    {
        return getHost();
    }
}
