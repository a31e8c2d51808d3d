/*
 * Base for phone-binding dialog fragments: holds one static SecurityCallback shared by every
 * instance, reports an abort and a failed result when the close button is tapped, and starts
 * further fragments through the framework environment.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.dialog.BaseAccountDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.BindStatsTracker;
import unnamed.SecurityCallback;

public class PhoneBindBaseDialogFragment extends BaseAccountDialogFragment implements View.OnClickListener {
    /**
     * Static, so it is shared across all instances. It is cleared after the first result is
     * delivered.
     */
    protected static SecurityCallback callback;

    public static void setCallback(SecurityCallback callback) {
        PhoneBindBaseDialogFragment.callback = callback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_dialog_close:
                BindStatsTracker.getInstance().reportAbort();
                // Close counts as a failed bind with an empty message and an empty JSON object.
                invokeCallback(false, "", new JSONObject());
                break;
            default:
                break;
        }
    }

    /**
     * Delivers at most one result per setCallback; later calls do nothing until a callback is set
     * again.
     */
    public static void invokeCallback(boolean result, String message, JSONObject resultData) {
        if (callback != null) {
            callback.onResult(result, message, resultData);
            callback = null;
        }
    }

    public static void openFragment(String fragmentClassName, Bundle bundle) {
        // Passes two extra start options that launchSubFragment does not pass.
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentClassName, bundle, false, 2);
    }

    /**
     * Opens the next page of the bind flow by name.
     */
    public static void launchSubFragment(String fragmentName, Bundle args) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentName, args);
    }
}
