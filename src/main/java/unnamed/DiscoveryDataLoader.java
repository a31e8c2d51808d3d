/*
 * Loads discovery data off the calling thread for DiscoveryController. It picks a list JSON,
 * parses it, publishes it as local data and then starts the network refresh.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;

final class DiscoveryDataLoader
  implements Runnable
{
  final DiscoveryController controller;

  DiscoveryDataLoader(DiscoveryController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void run()
  {
    // Sources are tried in order: the JSON the controller already holds, then the stored
    // preference, then the bundled discover.json asset.
    if (TextUtils.isEmpty(this.controller.listJson))
      this.controller.listJson = SettingsManager.getInstance().getPreferences().getString("pref_key_discovery_list", null);
    if (TextUtils.isEmpty(this.controller.listJson))
      this.controller.listJson = ToastAndAssetUtil.readAsset("discover.json");
    Bundle bundle = DiscoveryItemModel.parseDiscoveryBundleData(this.controller.listJson);
    this.controller.handleDataBundle(bundle, true);
    // The network request follows the local publish so listeners have data to show first. The
    // controller's flag stops a duplicate request.
    this.controller.requestDiscoveryData();
  }
}
