/*
 * Opens DownloadSettingsFragment twice through PageHost: once to flip the auto-delete toggle, and
 * once to see that the flipped state is shown again. The preference auto_delete_pkg links the two
 * openings.
 */
package cn.brivovia.gamemanager.settings;

import android.widget.ToggleButton;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import unnamed.SettingsManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Turning off "delete the package after install" is kept and shown the next time the page opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsPageTest {

    /**
     * Each call opens a new page, so the second one can only show what was stored.
     */
    private static BrivoviaBizActivity open() throws Exception {
        // As the settings page opens it: by name, without arguments.
        return PageHost.open(DownloadSettingsFragment.class.getName(), null);
    }

    @Test
    public void switchedOffSettingIsStoredAndShownAgain() throws Exception {
        ToggleButton autoDelete = open().findViewById(R.id.cbAutoDeletePkg);
        // Auto-delete starts on.
        assertTrue(autoDelete.isChecked());

        // A finger on the switch: pressed while the click toggles it.
        autoDelete.setPressed(true);
        // The click toggles the switch while it is pressed, as a finger would.
        autoDelete.performClick();
        autoDelete.setPressed(false);

        // The default passed is true, so reading false proves a false value was stored.
        assertFalse(SettingsManager.getInstance().getPreferences().getBoolean("auto_delete_pkg", true));
        assertFalse(((ToggleButton) open().findViewById(R.id.cbAutoDeletePkg)).isChecked());
    }
}
