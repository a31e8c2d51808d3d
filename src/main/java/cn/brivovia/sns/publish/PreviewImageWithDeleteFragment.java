/*
 * Fragment hosted by BrivoviaBizActivity that shows image URLs in a scalable gallery where images
 * can be deleted, and leaves the screen once the gallery reports every image deleted. onCreateView
 * inflates the layout once and registers the fragment as the gallery's listener. onActivityCreated
 * then reads the arguments, fills imageUrls, hands them to the gallery and selects the start page.
 * URLs come either from a JSON string or from a URL list plus one extra URL, and the arguments are
 * cleared after being read.
 */
package cn.brivovia.sns.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryViewWithDelete;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * Fragment that previews images in a scalable gallery where images can be deleted.
 *
 */
public class PreviewImageWithDeleteFragment extends BaseFragmentWrapper implements PreviewPageScalableGalleryViewWithDelete.AllDeletedListener {

    private ArrayList<String> imageUrls = new ArrayList<String>();

    private PreviewPageScalableGalleryViewWithDelete galleryView;

    private boolean jsonMode;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("GalleryFragment# onCreateView");
        if (contentView == null) { // 第一次new View，初始化界面元素
            contentView = inflater.inflate(R.layout.preview_page_gallery_with_delete, null);
            app = BrivoViaClientApplication.getInstance();
            galleryView = (PreviewPageScalableGalleryViewWithDelete) findViewSafe(R.id.view_gallery);
            // Registering here lets the gallery reach onAllDeleted; the contentView guard keeps a
            // reused view from being inflated or wired twice.
            galleryView.allDeletedListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        int position = 0;
        String arg = getBundleArguments().getString("args_jsonobject");
        int totalCount = getBundleArguments().getInt("total_count", 0);
        if (!TextUtils.isEmpty(arg)) {
            jsonMode = false;
            try {
                // JSON form example: {"index":1,"imageUrl":"[\"a.jpg\",\"b.jpg\"]"} gives position
                // 1 and two URLs, because imageUrl is itself JSON array text that is parsed a
                // second time. A parse error is only logged, keeping whatever URLs and index were
                // read before it.
                JSONObject jsonObject = new JSONObject(arg);
                if (jsonObject.has("index")) {
                    position = jsonObject.getInt("index");
                }
                JSONArray urls = new JSONArray(jsonObject.getString("imageUrl"));
                for (int i = 0; i < urls.length(); i++) {
                    imageUrls.add(urls.getString(i));
                }
            } catch (JSONException e) {
                Logger.error("PreviewImageWithDeleteFragment onShown cause exception: " + e.toString());
            }
        } else {
            ArrayList<String> list = getBundleArguments().getStringArrayList("args_url_list");
            if (list != null) {
                imageUrls.addAll(list);
            }
            // The single URL goes after the list entries, and a missing args_index yields 0.
            String url = getBundleArguments().getString("args_url");
            if (url != null) {
                imageUrls.add(url);
            }
            position = getBundleArguments().getInt("args_index");
        }
        // The gallery's currentPosition receives total_count (0 if absent), not the start index.
        galleryView.currentPosition = totalCount;
        galleryView.updateData(imageUrls);
        // The start page is applied only if it lies within the adapter's count; otherwise
        // setCurrentItem is skipped and the index is logged.
        if (position >= 0 && galleryView.viewPager.getAdapter() != null
                && position < galleryView.viewPager.getAdapter().getCount()) {
            galleryView.viewPager.setCurrentItem(position);
        } else {
            Logger.error("PreviewPageScalableGalleryViewWithDelete Invalid position=" + position + " on setCurrentPage()");
        }
        // Once cleared, a later run of this method finds no arguments and adds no URLs, though
        // imageUrls keeps what it already holds.
        getBundleArguments().clear();
        super.onActivityCreated(outState);
    }

    @Override
    public final void onAllDeleted() {
        onBackPressed();
    }
}
