/*
 * A full-screen image preview where the current image can be deleted: a ViewPager of zoomable
 * ImageViewTouch pages, each loading an image from a URI string, with the same swipe gating as the
 * selection variant. updateData hands the caller's list to a PreviewPageWithDeleteAdapter, which
 * keeps it by reference. deleteCurrentPicture removes the current URI from that list and forces
 * every page to be rebuilt. It then broadcasts the deleted index as a framework notification and
 * either updates the index label or, once the last image is gone, calls allDeletedListener.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BasePagerAdapter;
import unnamed.ClearClickListener;
import unnamed.DeleteClickListener;
import unnamed.DeletePreviewImageLoadCallback;
import unnamed.DeletePreviewProgressCallback;
import unnamed.DeletePreviewTapListener;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.ImageTouchConstants;
import unnamed.Logger;

public class PreviewPageScalableGalleryViewWithDelete extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Public, and read by deleteCurrentPicture to find the current item and the page count.
     */
    public ControllableViewPager viewPager;

    private TextView indexText;

    private TextView deleteButton;

    private boolean pagingEnabled = true;

    private LongPressListener longPressListener;

    private PreviewPageWithDeleteAdapter adapter;

    private ImageLoader.DisplayOptions displayOptions;

    private ImageLoaderSingleton imageManager;
    /**
     * Called by deleteCurrentPicture when the only remaining image is deleted.
     */
    public AllDeletedListener allDeletedListener;

    private float scrollOffset = 0;

    public int currentPosition;

    private RelativeLayout titleLayout;

    private SparseArray<FrameLayout> itemViews = new SparseArray<>();

    public interface AllDeletedListener {
        public void onAllDeleted();
    }

    public PreviewPageScalableGalleryViewWithDelete(Context context) {
        super(context);
        init();
    }

    public PreviewPageScalableGalleryViewWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewPageScalableGalleryViewWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        inflate(getContext(), R.layout.preview_page_scale_gallery_view_with_delete, this);
        viewPager = (ControllableViewPager) findViewById(R.id.view_pager);
        viewPager.swipeEnabled = true;
        viewPager.setOnPageChangeListener(this);
        indexText = (TextView) findViewById(R.id.btn_comm_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_preview_title);
        deleteButton = (TextView) findViewById(R.id.btn_comm_delete);
        displayOptions = ImageOptionsRegistry.getBasicOptions();
        imageManager = ImageLoaderSingleton.getInstance();
        // Each click listener is handed this view so it can reach the static deleteCurrentPicture.
        indexText.setOnClickListener(new DeleteClickListener(this));
        deleteButton.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollOffset = 0;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        updateIndexText(position);
        scrollOffset = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }


    /**
     * 更新Adapter的数据
     *
     * @param dataList 新的图片Uri集合
     */
    public final void updateData(List<String> dataList) {
        if (dataList == null) {
            Logger.warn("PreviewPageScalableGalleryViewWithDelete Argument 'uriList' is null at updateData()");
            return;
        }
        // The adapter keeps dataList itself, so later deletions remove entries from the caller's
        // list as well.
        adapter = new PreviewPageWithDeleteAdapter(dataList);
        viewPager.setAdapter(adapter);
        updateIndexText(0);
    }

    /**
     * Single-image galleries keep the previous label; page index 1 of 4 is formatted with the
     * arguments 2 and 4.
     */
    private void updateIndexText(int currentPageIndex) {
        if (currentPageIndex < 0 || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 1 || currentPageIndex >= count) {
            return;
        }
        String imgIndex = getContext().getString(R.string.label_gallery_index, currentPageIndex + 1, count);
        this.indexText.setText(imgIndex);
    }

    public interface LongPressListener {
        public boolean onLongPress();
    }

    /**
     * Builds one zoomable page per URI and acts as the scale, scroll, tap and long-press callback
     * target for every page it creates.
     */
    public final class PreviewPageWithDeleteAdapter extends BasePagerAdapter implements OnLongClickListener, ImageViewTouch.SingleTapListener, ImageViewTouch.ScaleChangeListener, ImageTouchConstants.OnDrawableScrollListener {

        /**
         * Package-visible so deleteCurrentPicture can remove entries directly.
         */
        List<String> uris;

        private List<Boolean> checkedStates;

        /**
         * Every page starts checked, one entry per URI.
         */
        public PreviewPageWithDeleteAdapter(List<String> uriList) {
            uris = uriList;
            checkedStates = new ArrayList<Boolean>();

            for (int i = 0; i < uriList.size(); i++) {
                checkedStates.add(true);
            }

        }

        @Override
        public final int getCount() {
            return uris == null ? 0 : uris.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and recreates
            // every page and the position tags match the shortened list.
            return -2;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the root view returned by instantiateItem.
            View view = (View) object;
            ImageViewTouch imageView = (ImageViewTouch) view.findViewById(R.id.img_view);
            // Clearing the callbacks stops a removed page from calling back into this adapter.
            imageView.singleTapListener = null;
            imageView.scaleChangeListener = null;
            container.removeView(view);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the pager container, which owns it until
            // destroyItem removes it.
            View view = View.inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
            container.addView(view);
            ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.img_view);
            imageViewTouch.setTouchOptions(ImageTouchConstants.ImageTouchOptions.PREVIEW);
            imageViewTouch.setScaleType(ImageView.ScaleType.MATRIX);
            imageViewTouch.scaleChangeListener = this;
            imageViewTouch.setOnLongClickListener(this);
            imageViewTouch.singleTapListener = new DeletePreviewTapListener(this);
            // The position tag is what onLongClick and onImageScaleChange look up.
            imageViewTouch.setTag(Integer.valueOf(position));

            // 显示图片加载过程中的进度条
            RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.progress_bar);

            // Exceptions from reading, decoding or loading the URI are swallowed and the page
            // stays without an image.
            try {
                // 显示图片
                imageViewTouch.setImageUrlWithCallbacks(ImageDisplayHelper.getImageUrl(Uri.decode(uris.get(position))), displayOptions,
                        new DeletePreviewImageLoadCallback(this, progressBar, imageViewTouch),
                        new DeletePreviewProgressCallback(this, progressBar));
            } catch (Exception e) {
            }
            return view;
        }

        @Override
        public final void onSingleTapConfirmed() {
            if (longPressListener != null) {
                int currentPosition = viewPager.getCurrentItem();
                View itemView = viewPager.findViewWithTag(currentPosition);
                ((PreviewPageWithDeleteAdapter) viewPager.getAdapter()).getUri(currentPosition);
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            // False when no listener is set, so the long click is not consumed.
            boolean longClickInterceptFlag = false;
            if (longPressListener != null) {
                int currentPosition = viewPager.getCurrentItem();
                View itemView = viewPager.findViewWithTag(currentPosition);
                String renderPicUrl = ((PreviewPageWithDeleteAdapter) viewPager.getAdapter()).getUri(currentPosition);
                longClickInterceptFlag = longPressListener.onLongPress();
            }
            return longClickInterceptFlag;
        }

        @Override
        public final void onImageScaleChange(float scale) {
            // Always acts on the pager's current item.
            int position = viewPager.getCurrentItem();
            View parent = viewPager.findViewWithTag(position);
            ImageViewTouch view = (ImageViewTouch) parent.findViewById(R.id.img_view);

            // Zoomed in, swiping is off so drags pan the image; back at the minimum scale paging
            // returns.
            if (scale > view.getMinScale()) {
                viewPager.swipeEnabled = false;
            } else {
                viewPager.swipeEnabled = true;
            }
        }

        @Override
        public final void onDrawableScrollChange(float distanceX, float distanceY, float velocityX, float velocityY) {
            // Only an all-zero event turns swiping back on; nonzero values leave the flag alone.
            if (distanceX != 0 || distanceY != 0 || velocityX != 0 || velocityY != 0) {
                return;
            }
            viewPager.swipeEnabled = true;
        }

        /**
         * Null for a null list or an out-of-range position.
         */
        private String getUri(int position) {
            if (uris == null || position < 0 || position >= uris.size()) {
                return null;
            }
            try {
                return uris.get(position);
            } catch (Exception e) {
                Logger.error(e);
            }
            return null;
        }
    }

    /**
     * Deletes the page currently shown; this is a static helper that click listeners call with the
     * gallery.
     */
    public static void deleteCurrentPicture(PreviewPageScalableGalleryViewWithDelete imageGallery) {
        if (imageGallery.adapter == null || imageGallery.viewPager == null) {
            return;
        }

        // Both values are taken before removal, so count is the old page count.
        int currentPosition = imageGallery.viewPager.getCurrentItem();
        int count = imageGallery.viewPager.getAdapter().getCount();
        PreviewPageWithDeleteAdapter adapter = imageGallery.adapter;
        if (adapter.uris != null && currentPosition >= 0 && currentPosition < adapter.uris.size()) {
            adapter.uris.remove(currentPosition);
            adapter.notifyDataSetChanged();
        }
        // The notification carries the index the image had before removal and is sent even if the
        // index was out of range.
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("album_preview_picture_delete", bundle));

        // Deleting index 0 of a single image empties the gallery, so the listener is told instead
        // of the label being updated.
        if (count == 1 && currentPosition == 0) {
            if (imageGallery.allDeletedListener != null) {
                imageGallery.allDeletedListener.onAllDeleted();
            }
        } else if (count == currentPosition + 1) {
            // Deleting the last page moves the pager back one: with 3 images and index 2, the
            // arguments are 2 and the new count 2.
            imageGallery.indexText.setText(imageGallery.getContext().getString(R.string.label_gallery_index, currentPosition, imageGallery.viewPager.getAdapter().getCount()));
        } else {
            // Otherwise the next image moves into the same index: with 3 images and index 0, the
            // arguments are 1 and 2.
            imageGallery.indexText.setText(imageGallery.getContext().getString(R.string.label_gallery_index, currentPosition + 1, imageGallery.viewPager.getAdapter().getCount()));
        }
    }
}
