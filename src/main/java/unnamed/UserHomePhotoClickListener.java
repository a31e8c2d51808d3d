/*
 * Opens PhotoViewFragment read-only at the tapped photo. It picks the home page's photo info when
 * that list has photos, and otherwise the fragment's own photo info. It fills a bundle with that
 * info, edit mode off and the index from the view's tag, records a click event, then starts the
 * viewer from the hosting page.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 照片点击事件监听
 *
 */
public final class UserHomePhotoClickListener implements View.OnClickListener {
    /**
     * The hosting page. It is read on every click, so each click uses its current photo data.
     */
    final UserHomePageFragment fragment;

    public UserHomePhotoClickListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Both branches put the same three keys into this bundle; the index comes from the clicked
        // view's tag, which must hold a decimal integer or parseInt throws.
        Bundle data = new Bundle();
        // Home-page photos take priority; the fragment's own photo info is used only when the home
        // page has none or its list is empty.
        if (fragment.getHomePageInfo().userPhotoInfo != null && fragment.getHomePageInfo().userPhotoInfo.userPhotoList.size() > 0) {
            //查看照片
            StatManager.getInstance().recordEventFull("btn_photo", "wdzy_xxz", "", "");
            data.putParcelable("param_photo_info", fragment.getHomePageInfo().userPhotoInfo);
            data.putBoolean("param_is_edit_mode", false);
            // A tag of "2", for example, opens the viewer at index 2. A null tag throws when
            // toString is called.
            data.putInt("param_photo_index", Integer.parseInt(v.getTag().toString()));
            fragment.startFragment(PhotoViewFragment.class, data);
        } else {
            // When neither source has photos, the click does nothing and records no event.
            if (fragment.getUserPhotoInfo() != null) {
                StatManager.getInstance().recordEventFull("btn_photo", "wdzy_xxz", "", "");
                // This fallback opens the viewer whenever this info is non-null, even if its own
                // list is empty.
                data.putParcelable("param_photo_info", fragment.getUserPhotoInfo());
                data.putBoolean("param_is_edit_mode", false);
                data.putInt("param_photo_index", Integer.parseInt(v.getTag().toString()));
                fragment.startFragment(PhotoViewFragment.class, data);
            }
        }
    }
}
