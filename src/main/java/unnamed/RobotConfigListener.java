/*
 * Once the float window configs have loaded, sets up the robot helper and float window rows on the
 * common settings screen. It stores the looked-up views on the fragment, makes both rows visible
 * and registers the fragment as click and toggle listener. It then sets the toggle from the saved
 * PREFS_KEY_OPEN_FLOAT_WINDOW value, defaulting to whether float windows are allowed.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

import jiuyou.gx.R;

public final class RobotConfigListener implements FloatWindowConfigCache.ConfigLoadedCallback {
  final CommonSettingsFragment fragment;

  public RobotConfigListener(CommonSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfigLoaded() {
    CommonSettingsFragment.setRobotHelperLayout(fragment, (RelativeLayout) fragment.findViewSafe(R.id.rlOpenFloatWindow));
    CommonSettingsFragment.setFloatWindowSettingsLayout(fragment, (RelativeLayout) fragment.findViewSafe(R.id.rlOpenRobotHelper));
    // Both rows are shown first; the settings row is hidden again at the end if the toggle is off.
    CommonSettingsFragment.getRobotHelperLayout(fragment).setVisibility(View.VISIBLE);
    CommonSettingsFragment.getFloatWindowSettingsLayout(fragment).setVisibility(View.VISIBLE);
    CommonSettingsFragment.getFloatWindowSettingsLayout(fragment).setOnClickListener(fragment);

    CommonSettingsFragment.setFloatWindowStatusText(fragment, (TextView) fragment.findViewSafe(R.id.tvRobotGameHelper));
    ToggleButton openFloatTB = (ToggleButton) fragment.findViewSafe(R.id.tbOpenFloatWindow);
    openFloatTB.setOnCheckedChangeListener(fragment);
    boolean floatWindowChecked = SettingsManager.getInstance().getPreferences().getBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", AppUtils.isFloatWindowAllowed());
    // The listener is attached before the value is set, so setChecked can call back into the
    // fragment when the state changes.
    openFloatTB.setChecked(floatWindowChecked);
    CommonSettingsFragment.getFloatWindowStatusText(fragment).setEnabled(floatWindowChecked);
    CommonSettingsFragment.getFloatWindowSettingsLayout(fragment).setEnabled(floatWindowChecked);
    // Example: a saved false disables the status text and hides the settings row.
    CommonSettingsFragment.getFloatWindowSettingsLayout(fragment).setVisibility(floatWindowChecked ? View.VISIBLE : View.GONE);
  }
}
