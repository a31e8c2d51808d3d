/*
 * Listener bound to one adapter row. When the switch changes, it writes the enabled or disabled
 * status into the ext1 field of that row's FloatWindowConfig and hands the config to the
 * fragment's FloatConfigSaveTask.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;

import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;

/**
 * A row's switch stores the new status in that row's config and saves it in the background.
 */
public final class FloatSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FloatSettingsFragment.ConfigAdapter adapter;
    final int position;

    public FloatSwitchListener(FloatSettingsFragment.ConfigAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row's config is looked up at change time by the position given at construction, so
        // that position must still index adapter.configs.
        FloatWindowConfig config = adapter.configs.get(position);
        config.ext1 = isChecked ? FloatWindowConfigCache.STATUS_ENABLED : FloatWindowConfigCache.STATUS_DISABLED;
        // FloatConfigSaveTask is an inner class of the fragment, so it is created through the
        // fragment instance.
        adapter.getFragment().new FloatConfigSaveTask().execute(config);
    }
}
