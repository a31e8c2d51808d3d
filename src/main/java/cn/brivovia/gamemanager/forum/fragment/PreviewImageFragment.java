/*
 * Shows a swipeable gallery of image URLs and returns the user's checked or unchecked choice to
 * the caller. The URLs come either from an "args_jsonobject" JSON string, with an "imageUrl" array
 * and an optional "index", or from "args_url_list", "args_url" and "args_index". onActivityCreated
 * fills the gallery and turns to the start page, and each selection callback stores a result
 * bundle and goes back.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PreviewPageScalableGalleryView;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * Description :图片预览
 */
public class PreviewImageFragment extends ForumBaseFragment implements PreviewPageScalableGalleryView.SelectionListener {
    private ArrayList<String> imageUrls = new ArrayList<String>();

    private PreviewPageScalableGalleryView galleryView;
    private boolean isFromJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("GalleryFragment# onCreateView");
        // The gallery view is inflated and wired only once; later calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.preview_page_gallery, null);
            app = BrivoViaClientApplication.getInstance();
            galleryView = (PreviewPageScalableGalleryView) findViewSafe(R.id.view_gallery);
            galleryView.selectionListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String content = getBundleArguments().getString("args_jsonobject");
        // Defaults to 0 and is handed to the gallery as its currentPosition.
        int selectionCount = getBundleArguments().getInt("total_count", 0);
        int index;
        if (!TextUtils.isEmpty(content)) {
            // The gallery starts on page 0 when the JSON has no "index".
            index = 0;
            isFromJson = false;
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("index")) {
                    index = jsonObject.getInt("index");
                }
                // getString also returns an array value's JSON text, so "imageUrl" works as either
                // a real array or an array held in a string.
                JSONArray urls = new JSONArray(jsonObject.getString("imageUrl"));
                for (int i = 0; i < urls.length(); i++) {
                    imageUrls.add(urls.getString(i));
                }
                galleryView.updateData(imageUrls);
                galleryView.setCurrentPage(index);
            } catch (JSONException e) {
                Logger.warn("SlidMenu#SlideShowPage onShown cause exception: " + e.toString());
            }
        } else {
            ArrayList<String> urlList = getBundleArguments()
                    .getStringArrayList("args_url_list");
            if (urlList != null) {
                // Listed URLs come first and the single "args_url" goes last: list [a, b] with url
                // c gives [a, b, c].
                imageUrls.addAll(urlList);
            }
            String url = getBundleArguments().getString("args_url");
            if (url != null) {
                imageUrls.add(url);
            }
            // getInt gives 0 when "args_index" is absent.
            index = getBundleArguments().getInt("args_index");
        }
        galleryView.currentPosition = selectionCount;
        galleryView.updateData(imageUrls);
        galleryView.setCurrentPage(index);
        getBundleArguments().clear();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onPicturesChecked(ArrayList<String> urls) {
        Bundle bundle = new Bundle();
        // Result code 2 means the pictures were checked; 1 means they were unchecked. Both results
        // list the URLs under "preview_pic_urls".
        bundle.putInt("preview_result", 2);
        bundle.putStringArrayList("preview_pic_urls", urls);
        setResultBundle(bundle);
        // The result bundle is set before going back, so it is ready when the page closes.
        onBackPressed();
    }

    @Override
    public final void onPicturesUnchecked(ArrayList<String> urls) {
        Bundle bundle = new Bundle();
        bundle.putInt("preview_result", 1);
        bundle.putStringArrayList("preview_pic_urls", urls);
        setResultBundle(bundle);
        onBackPressed();
    }
}
