/*
 * Shows a full-screen, page-by-page image gallery in a PageScalableGalleryView inside a business
 * activity. onCreateView inflates the page once and wires the gallery's tap and close listeners to
 * this fragment. onActivityCreated then fills GalleryData from the fragment arguments and hands
 * the images and start page to the view. A close from the gallery is routed to the same handler as
 * a page tap.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GalleryBackListener;
import unnamed.Logger;
import unnamed.StringPair;

/**
 * Full-screen gallery of zoomable images. Arguments: "args_jsonobject" ({imageUrl: [...],
 * index}), or "args_url" (one StringPair of image and thumbnail URL), or "args_url_list" with
 * "args_index"; "args_from" is the gallery's start position.
 */
public class GalleryFragment extends BaseFragmentWrapper implements PageScalableGalleryView.OnCloseListener {

    public static final class GalleryData {
        /**
         * Each pair's first is the image URL. The second is left unset by the JSON and URL-list
         * argument paths.
         */
        public final List<StringPair> images = new ArrayList<StringPair>();
        public int index;
        /** A tap on an image closes the gallery. */
        public boolean closeOnTap = true;
    }

    public PageScalableGalleryView galleryView;
    private final GalleryData galleryData = new GalleryData();

    public static GalleryData getGalleryData(GalleryFragment fragment) {
        return fragment.galleryData;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only the first time; later calls reuse contentView and its listeners.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.page_slide_show, null);
            app = BrivoViaClientApplication.getInstance();
            galleryView = (PageScalableGalleryView) findViewSafe(R.id.view_gallery);
            galleryView.pageTapListener = new GalleryBackListener(this);
            galleryView.closeListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getBundleArguments();
        String json = args.getString("args_jsonobject");
        // Only one argument form is used, in the order JSON object, then single StringPair, then
        // URL list; with none of them the gallery gets an empty list and index 0.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                galleryData.index = jsonObject.optInt("index", 0);
                // imageUrl is read as a string and parsed again as a JSON array.
                JSONArray urls = new JSONArray(jsonObject.getString("imageUrl"));
                for (int i = 0; i < urls.length(); i++) {
                    StringPair pair = new StringPair();
                    pair.first = urls.getString(i);
                    galleryData.images.add(pair);
                }
            } catch (JSONException e) {
                Logger.warn("GalleryFragment# bad args_jsonobject: " + e.toString());
            }
        } else if (args.getSerializable("args_url") instanceof StringPair) {
            galleryData.images.add((StringPair) args.getSerializable("args_url"));
        } else if (args.getStringArrayList("args_url_list") != null) {
            for (String url : args.getStringArrayList("args_url_list")) {
                StringPair pair = new StringPair();
                pair.first = url;
                galleryData.images.add(pair);
            }
            // The page index comes from args_index, defaulting to 0 when absent.
            galleryData.index = args.getInt("args_index");
        }
        // The images must be set before setCurrentPage so the requested page exists.
        galleryView.setImageInfos(galleryData.images, args.getInt("args_from", 0));
        galleryView.setCurrentPage(galleryData.index);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A single tap on an image counts as a tap on the page.
     */
    @Override
    public final void onClose() {
        galleryView.pageTapListener.onPageTap();
    }
}
