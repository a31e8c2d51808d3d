/*
 * Handles taps on the post screen's location toggle, but only while the fragment has an activity.
 * It updates the location icon and tips, may show a permission dialog or an error toast, and flips
 * whether the location is attached only when one has been found.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.gx.R;

public final class LocationToggleClickListener implements View.OnClickListener {
    final TopicPostFragment fragment;

    public LocationToggleClickListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        if(TopicPostFragment.hasActivity(this.fragment)) {
            if(TopicPostFragment.isLocationAttached(this.fragment)) {
                // When a location is already attached, the close tips are shown under the
                // prefs_has_close_coordinate_mask key and the icon returns to the default, before
                // the attached flag is flipped off at the end.
                TopicPostFragment.showLocationTips(this.fragment, "prefs_has_close_coordinate_mask", R.drawable.loc_coordinate_close_tips);
                TopicPostFragment.getLocIcon(this.fragment).setImageResource(R.drawable.loc_coordinate_default);
            } else {
                // If either the close or the shown mask preference is true, the tips layout is
                // hidden; both preferences default to false.
                if(SettingsManager.getInstance().getPreferences().getBoolean("prefs_has_close_coordinate_mask", false) || SettingsManager.getInstance().getPreferences().getBoolean("prefs_has_shown_coordinate_mask", false)) {
                    TopicPostFragment.getLocTipsLayout(this.fragment).setVisibility(View.GONE);
                }
                if(TopicPostFragment.isLocationFound(this.fragment)) {
                    TopicPostFragment.getLocIcon(this.fragment).setImageResource(R.drawable.loc_coordinate_press);
                } else {
                    TopicPostFragment.getLocIcon(this.fragment).setImageResource(R.drawable.loc_coordinate_default);
                }
            }
            if(TopicPostFragment.isLocationPermitted(this.fragment)) {
                LocationUtils.showLocationPermissionDialog(this.fragment.getActivity(), R.string.coordinate_location_dialog_confirm_content_app);
            }
            // The error toast appears only when the tips layout is not on screen and the location
            // was denied, so it never shows over the tips.
            if(!TopicPostFragment.getLocTipsLayout(this.fragment).isShown() && TopicPostFragment.isLocationDenied(this.fragment)) {
                ToastUtil.showToast(this.fragment.getActivity().getString(R.string.coordinate_location_error_toast));
            }
            // The attached state toggles only when a location has been found; without one it stays
            // as it was.
            if(TopicPostFragment.isLocationFound(this.fragment)) {
                TopicPostFragment.setLocationAttached(this.fragment, !TopicPostFragment.isLocationAttached(this.fragment));
            }
        }
    }

}
