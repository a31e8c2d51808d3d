/*
 * Maps resolution keys to display labels from string resources, and picks a resolution from a list
 * of the available ones.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class ResolutionUtils {
    public static String getResolutionLabel(String resolution) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

        // Unknown keys, including null, give an empty label rather than null.
        String resolutionLabel = "";
        if ("normal".equals(resolution)) {
            resolutionLabel = application.getString(R.string.video_resolution_normal);
        } else if ("high".equals(resolution)) {
            resolutionLabel = application.getString(R.string.video_resolution_high);
        } else if ("super".equals(resolution)) {
            resolutionLabel = application.getString(R.string.video_resolution_super);
        }
        return resolutionLabel;
    }

    /**
     * Returns the entry equal to label, or the first entry when none matches, translated to its
     * display label when translate is set. A null or empty list or an empty label gives null.
     * Example: "high" with ["normal", "super"] gives "normal", or its label when translating.
     */
    public static String selectResolution(String label, String[] resolutions, boolean translate) {
        String resolution = null;

        if (resolutions != null && resolutions.length != 0 && !TextUtils.isEmpty(label)) {
            for (String res : resolutions) {
                if (label.equals(res)) {
                    resolution = res;
                    if (translate) {
                        resolution = getResolutionLabel(resolution);
                    }
                    break;
                }
            }

            if (resolution == null) {
                resolution = resolutions[0];
                if (translate) {
                    resolution = getResolutionLabel(resolution);
                }
            }
        }

        return resolution;
    }
}
