/*
 * Finishes opening an item for DiscoveryFragment once a JSON call returns: on success it asks the
 * fragment to open the stored model, and on failure it does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;

import org.json.JSONObject;

public final class DiscoveryItemCallback extends JsonCallbackAdapter {
    final DiscoveryFragment fragment;
    final DiscoveryItemModel model;

    public DiscoveryItemCallback(DiscoveryFragment fragment, LoginInfo account, DiscoveryItemModel model) {
        super(account);
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onResult(boolean success, JSONObject json) {
        if (success) {
            DiscoveryFragment.callOpenItem(this.fragment, this.model);
        }
    }
}
