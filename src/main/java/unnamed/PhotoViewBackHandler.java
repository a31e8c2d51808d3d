/*
 * Lets the photo view's attacher trigger back navigation by forwarding the press to the fragment
 * held by the pager adapter.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewBackHandler implements PhotoViewAttacher.BackPressCallback {
    final PhotoViewFragment.PhotoPagerAdapter owner;

    public PhotoViewBackHandler(PhotoViewFragment.PhotoPagerAdapter photoPagerAdapter) {
        owner = photoPagerAdapter;
    }

    @Override
    public final void onBackPressed() {
        owner.fragment.onBackPressed();
    }
}
