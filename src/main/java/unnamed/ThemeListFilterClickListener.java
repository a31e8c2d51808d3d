/*
 * Toggles the category drop-down for a theme list. It marks the category layout selected and
 * builds the popup on the first click, with the adapter's types and the fragment as listener. It
 * then dismisses the popup if it is showing, or else shows it under the layout.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;

public final class ThemeListFilterClickListener implements View.OnClickListener {
    final ThemeListFragment _this;

    public ThemeListFilterClickListener(ThemeListFragment themeListFragment) {
        this._this = themeListFragment;
    }

    @Override
    public final void onClick(View v) {
        ThemeListFragment.getCategoryLayout(this._this).setSelected(true);
        // Only the first click builds the popup, so it keeps the types the adapter held at that
        // moment.
        if (ThemeListFragment.getPopup(this._this) == null) {
            ThemeListFragment.setPopup(this._this, new CategoryPopupWindow(this._this.getActivity(), ThemeListFragment.getAdapter(this._this).types));
            ThemeListFragment.getPopup(this._this).listener = this._this;
        }
        CategoryPopupWindow popup2 = ThemeListFragment.getPopup(this._this);
        View anchor = ThemeListFragment.getCategoryLayout(this._this);
        if (popup2.isShowing()) {
            popup2.dismiss();
        } else {
            // The x offset centres the popup on the anchor; for example, itemWidth 300 and width
            // 200 give -50. The y offset is half the anchor's layout height.
            popup2.showAsDropDown(anchor, -((popup2.itemWidth - anchor.getLayoutParams().width) / 2), anchor.getLayoutParams().height / 2);
        }
    }
}
