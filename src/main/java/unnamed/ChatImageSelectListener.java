/*
 * Fills a gallery that is already on screen with the chat's images. If the activity's current
 * fragment is a GalleryFragment, each image becomes a pair of full URL and thumbnail URL. The list
 * goes to the gallery view, which then moves to the given index.
 */
package unnamed;

import android.support.v4.app.Fragment;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

public final class ChatImageSelectListener implements ChatIndexFinder.IndexCallback {

    final ChatFragment fragment;

    public ChatImageSelectListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<MessageContentParser.ImageInfo> imageList, int index) {
        // A detached fragment has no activity, and then the result is dropped.
        if (fragment.getActivity() != null) {
            Fragment fragment = ((BaseActivityWrapper) this.fragment.getActivity()).getCurrentFragment();
            if (fragment instanceof GalleryFragment) {
                GalleryFragment galleryFragment = (GalleryFragment) fragment;
                List<StringPair> urlList = new ArrayList<StringPair>();
                StringPair pair;
                for (MessageContentParser.ImageInfo imageInfo : imageList) {
                    pair = new StringPair();
                    pair.first = imageInfo.url;
                    pair.second = imageInfo.thumbnailUrl;
                    urlList.add(pair);
                }
                // An empty image list leaves the gallery as it was, so setCurrentPage is never
                // called on an empty set.
                if (!urlList.isEmpty()) {
                    // The gallery is loaded at page 0 and then moved; for example, three images
                    // with index 2 end on the third image.
                    galleryFragment.galleryView.setImageInfos(urlList, 0);
                    galleryFragment.galleryView.setCurrentPage(index);
                }
            }
        }
    }
}
