/*
 * Holds the addresses of the three DNS servers used for the telecom, mobile and unicom lookups.
 * Each starts from a string resource and is overwritten by the "native_uc_dns" flex parameter. The
 * lazily created singleton registers for flex-parameter change notifications and applies the
 * current value when it is built. Each later notification whose changed keys include
 * "native_uc_dns" re-reads the parameter and applies it again. A field keeps its previous value
 * when its key is missing or empty.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class 
UcdnsFlexConfig
implements 
INotify
{
    private static UcdnsFlexConfig 
    instance;
    
    
    
    /**
     * Resource defaults; UcdnsHelper reads these package-private fields directly rather than
     * through getters.
     */
    String telecomDns = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_telecom);
    
    String mobileDns  = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_mobile);
    
    String unicomDns  = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_unicom);

    
    
    private UcdnsFlexConfig()
    {
        FrameworkFacade.getInstance()
                       .getEnvironment()
                       .registerNotification("base_biz_flex_param_changes", this);
        applyConfig(FlexConfig.getString("native_uc_dns"));
    }
    

    public static UcdnsFlexConfig 
    getInstance() 
    {
        UcdnsFlexConfig ucdnsFlexConfig;
        // The first call builds the instance, which is also when the notification listener is
        // registered and the current flex value is first applied.
        if (instance == null) 
        {
            instance = new UcdnsFlexConfig();
        }
        ucdnsFlexConfig = instance;
        
        return ucdnsFlexConfig;
    }
    

    @Override
    public final void 
    onNotify(
            Notification notification)
    {
        if ("base_biz_flex_param_changes".equals(notification.mId))
        {
            // The bundle string only says which parameters changed; the new value is re-read
            // through FlexConfig rather than taken from the bundle.
            String strField = notification.mBundleData.getString("jsonObject");
            try 
            {
                JSONObject jsonObject = new JSONObject(strField);
                if (jsonObject.has("native_uc_dns"))
                {
                    applyConfig(FlexConfig.getString("native_uc_dns"));
                }
            } 
            catch (JSONException e) 
            {
                Logger.warn("UCDNSHelper#Flex - onReceiveMessage FLEX_PARAMS_KEY_UC_DNS JSONException:" + e);
            }
        }
    }
    

    
    private void 
    applyConfig(
            String ucdnsFlexString)
    {
        if (!TextUtils.isEmpty(ucdnsFlexString))
        {
            Logger.debug("UCDNSHelper#Flex - " + ucdnsFlexString);
            try 
            {
                // A parse failure happens before any assignment, so all three servers stay
                // unchanged; a partial object such as {"mobile":"x"} replaces only mobileDns.
                JSONObject jsonObject = new JSONObject(ucdnsFlexString);
                
                String strField = jsonObject.optString("telecom");
                if (!TextUtils.isEmpty(strField)) 
                {
                    telecomDns = strField;
                }
                
                strField = jsonObject.optString("mobile");
                if (!TextUtils.isEmpty(strField)) 
                {
                    mobileDns = strField;
                }
                
                strField = jsonObject.optString("unicom");
                if (!TextUtils.isEmpty(strField)) 
                {
                    unicomDns = strField;
                }
            } 
            catch (Exception e) 
            {
                Logger.warn("UCDNSHelper#Flex -  onReceiveMessage FLEX_PARAMS_KEY_UC_DNS JSONException:" + e);
            }
        }
    }
}
