/*
 * A full-screen image preview with selection: a ViewPager whose pages each hold a zoomable
 * ImageViewTouch that loads an image from a URI string, plus a checkbox and confirm button that
 * track which images stay selected. updateData builds a PreviewPageAdapter, which starts every
 * page checked and sets the checkbox visibility and confirm label from currentPosition, so
 * currentPosition must be assigned before updateData. On each page change the zoom is reset and
 * the index label and checkbox are synced from the adapter. setCurrentChecked stores the current
 * page's state and getCheckedUris reads the result back in page order. Zooming above the minimum
 * scale turns swiping off so drags pan the image instead of changing page.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BasePagerAdapter;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.ImageTouchConstants;
import unnamed.Logger;
import unnamed.PreviewImageLoadCallback;
import unnamed.PreviewProgressCallback;
import unnamed.PreviewTapListener;
import unnamed.SelectedConfirmClickListener;
import unnamed.SelectedSecondaryClickListener;
import unnamed.SelectionCheckedListener;

/**
 * 基于ViewPager的大图浏览视图控件
 */
public class PreviewPageScalableGalleryView
        extends RelativeLayout
        implements ViewPager.OnPageChangeListener {

    /**
     * Its swipeEnabled flag is switched by the adapter's scale and scroll callbacks so a zoomed
     * image can be panned without paging.
     */
    private ControllableViewPager viewPager;

    private TextView indexText;

    private boolean pagingEnabled = true;

    private LongPressListener longPressListener;

    private PreviewPageAdapter adapter;

    private ImageLoader.DisplayOptions displayOptions;

    private ImageLoaderSingleton imageManager;

    /**
     * Public and read by the adapter constructor and setCurrentChecked: above 1 it shows the
     * checkbox and is the second number in the confirm label; 1 or less gives a plain confirm
     * label and no checkbox.
     */
    public int currentPosition;

    public SelectionListener selectionListener;

    private CheckBox checkBox;

    private Button confirmButton;

    private RelativeLayout titleLayout;
    private RelativeLayout bottomLayout;

    public PreviewPageScalableGalleryView(Context context) {
        super(context);
        init();
    }

    public PreviewPageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewPageScalableGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflates into this layout, so the findViewById calls below search the inflated children.
        inflate(getContext(), R.layout.preview_page_scale_gallery_view, this);
        viewPager = (ControllableViewPager) findViewById(R.id.view_pager);
        // Paging starts allowed; the adapter disables it only while an image is zoomed in.
        viewPager.swipeEnabled = true;
        viewPager.setOnPageChangeListener(this);
        checkBox = (CheckBox) findViewById(R.id.cb_check);
        confirmButton = (Button) findViewById(R.id.btn_config);
        indexText = (TextView) findViewById(R.id.btn_comm_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_preview_title);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_preview_bottom);
        // One options object and one loader instance are shared by every page the adapter creates.
        displayOptions = ImageOptionsRegistry.getBasicOptions();
        imageManager = ImageLoaderSingleton.getInstance();
        // Each listener is handed this view so it can reach the static helpers below.
        checkBox.setOnCheckedChangeListener(new SelectionCheckedListener(this));
        indexText.setOnClickListener(new SelectedConfirmClickListener(this));
        confirmButton.setOnClickListener(new SelectedSecondaryClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * On page selection, resets the newly shown image to its minimum scale over 100 ms and
     * refreshes the index label and checkbox. The zoom reset is skipped if no view tagged with this
     * position is attached yet.
     */
    @Override
    public final void onPageSelected(int position) {
        // instantiateItem tags the ImageViewTouch itself with its position, and findViewById on a
        // view also matches the view itself, so the next lookup returns that same view; the result
        // is null when that page is not currently instantiated.
        View itemView = viewPager.findViewWithTag(position);
        if (itemView != null) {
            View imageView = itemView.findViewById(R.id.img_view);
            if (imageView != null && imageView instanceof ImageViewTouch) {
                ImageViewTouch imageViewTouch = (ImageViewTouch) imageView;
                // The new page starts at its smallest scale, which also lets onImageScaleChange
                // turn swiping back on.
                imageViewTouch.zoomTo(imageViewTouch.getMinScale(), 100);
            }
        }
        updateIndexText(position);
        // Reads the adapter directly, so a page change must not happen before updateData has
        // created the adapter.
        checkBox.setChecked(adapter.checkedStates.get(viewPager.getCurrentItem()));
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }

    /**
     * 设置当前浏览页面
     *
     * @param pageIndex page index[Begin with 0]
     */
    public final void setCurrentPage(int pageIndex) {
        // Rejects negative indexes, a missing adapter and indexes past the last page; for 4 images
        // valid values are 0 to 3.
        if (pageIndex < 0 || viewPager.getAdapter() == null || pageIndex >= viewPager.getAdapter().getCount()) {
            Log.w("PageScalableGalleryView", "Invalid " + "position" + "=" + pageIndex + " on " + "setCurrentPage()");
            return;
        }
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * 更新Adapter的数据
     *
     * @param dataList 新的图片Uri集合
     */
    public final void updateData(List<String> dataList) {
        if (dataList == null) {
            Log.w("PageScalableGalleryView", "Argument 'uriList' is null at updateData()");
            return;
        }
        // A new adapter is built on every call, so earlier checked states are dropped and every
        // image starts checked again.
        adapter = new PreviewPageAdapter(dataList);
        viewPager.setAdapter(adapter);
        // Labels page 0, the page a freshly set adapter is expected to show first.
        updateIndexText(0);
    }


    private void updateIndexText(int currentPageIndex) {
        if (currentPageIndex < 0 || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // With one image or none the label is left unchanged; otherwise page index 2 of 5 is
        // formatted with the arguments 3 and 5.
        if (count <= 1 || currentPageIndex >= count) {
            return;
        }
        String imgIndex = getContext().getString(R.string.label_gallery_index, currentPageIndex + 1, count);
        this.indexText.setText(imgIndex);
    }

    /**
     * The uris whose page is still checked, in page order.
     */
    public static ArrayList<String> getCheckedUris(PreviewPageScalableGalleryView view) {
        // With uris a, b, c and states true, false, true the result is [a, c].
        ArrayList<String> checked = new ArrayList<String>();
        if (view.adapter != null) {
            for (int i = 0; i < view.adapter.uris.size(); i++) {
                if (view.adapter.checkedStates.get(i)) {
                    checked.add(view.adapter.uris.get(i));
                }
            }
        }
        return checked;
    }

    /**
     * Checks or unchecks the current page and shows the checked count against currentPosition on
     * the confirm button.
     */
    public static void setCurrentChecked(PreviewPageScalableGalleryView view, boolean checked) {
        // Nothing to record without an adapter or with no pages.
        if (view.adapter == null || view.adapter.getCount() == 0) {
            return;
        }
        // The state is stored under the pager's current item, which matches the index used for
        // uris.
        view.adapter.checkedStates.set(view.viewPager.getCurrentItem(), checked);
        // The label is refreshed only in the multi-select mode; with 2 of 3 images still checked
        // and currentPosition 9 the arguments are 2 and 9.
        if (view.currentPosition > 1) {
            view.confirmButton.setText(view.getContext().getString(R.string.forum_sure2,
                    getCheckedUris(view).size(), view.currentPosition));
        }
    }

    public interface LongPressListener {
        public boolean onLongPress();
    }

    public interface SelectionListener {
        public void onPicturesChecked(ArrayList<String> strings);

        public void onPicturesUnchecked(ArrayList<String> strings);
    }

    /**
     * Builds one zoomable page per URI and serves as the scale, scroll, tap and long-press
     * callback target for every page it creates.
     */
    public final class PreviewPageAdapter
            extends BasePagerAdapter
            implements OnLongClickListener,
            ImageViewTouch.SingleTapListener,
            ImageViewTouch.ScaleChangeListener, ImageTouchConstants.OnDrawableScrollListener {

        private List<String> uris;
        /**
         * Kept parallel to uris: the entry at index i is the checked state of page i.
         */
        private List<Boolean> checkedStates;

        public PreviewPageAdapter(List<String> uriList) {
            uris = uriList;
            checkedStates = new ArrayList<Boolean>();
            for (int i = 0; i < uriList.size(); i++) {
                checkedStates.add(true);
            }
            // The first label argument is the smaller of the list size and currentPosition: 3
            // images with currentPosition 9 give 3 and 9, while 5 images with currentPosition 2
            // give 2 and 2.
            if (currentPosition > 1) {
                checkBox.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmButton.getContext().getString(R.string.forum_sure2,
                        uriList.size() < currentPosition ? uriList.size() : currentPosition
                        , currentPosition));
            } else {
                checkBox.setVisibility(View.GONE);
                confirmButton.setText(confirmButton.getContext().getString(R.string.sure));
            }
        }

        @Override
        public final int getCount() {
            // A null list is treated as an empty pager.
            return uris == null ? 0 : uris.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page's root view, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageViewTouch imageView = (ImageViewTouch) view.findViewById(R.id.img_view);
            // Clearing the callbacks stops a removed page from calling back into this adapter.
            imageView.singleTapListener = null;
            imageView.scaleChangeListener = null;
            container.removeView(view);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the pager container, which owns it until
            // destroyItem removes it.
            View view = View.inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
            container.addView(view);
            ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.img_view);
            imageViewTouch.setTouchOptions(ImageTouchConstants.ImageTouchOptions.PREVIEW);
            imageViewTouch.setScaleType(ImageView.ScaleType.MATRIX);
            imageViewTouch.scaleChangeListener = this;
            imageViewTouch.setOnLongClickListener(this);
            imageViewTouch.singleTapListener = new PreviewTapListener(this);
            // This tag is what onPageSelected, onLongClick and onImageScaleChange look up by
            // position.
            imageViewTouch.setTag(Integer.valueOf(position));

            // 显示图片加载过程中的进度条
            RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.progress_bar);
            // Any exception from reading, decoding or loading the URI is swallowed, so the page
            // remains without an image rather than failing.
            try {
                // 显示图片
                imageViewTouch.setImageUrlWithCallbacks(ImageDisplayHelper.getImageUrl(Uri.decode(uris.get(position))),
                        displayOptions,
                        new PreviewImageLoadCallback(this, progressBar, imageViewTouch),
                        new PreviewProgressCallback(this, progressBar));

            } catch (Exception e) {
            }
            return view;
        }

        @Override
        public final void onSingleTapConfirmed() {
            if (longPressListener != null) {
                int currentPosition = viewPager.getCurrentItem();
                View itemView = viewPager.findViewWithTag(currentPosition);
                ((PreviewPageAdapter) viewPager.getAdapter()).getUri(currentPosition);
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            // Returns false when no listener is set, so the long click is not consumed; otherwise
            // the listener's answer decides.
            boolean longClickInterceptFlag = false;
            if (longPressListener != null) {
                int currentPosition = viewPager.getCurrentItem();
                View itemView = viewPager.findViewWithTag(currentPosition);
                String renderPicUrl = ((PreviewPageAdapter) viewPager.getAdapter()).getUri(currentPosition);
                longClickInterceptFlag = longPressListener.onLongPress();
            }
            return longClickInterceptFlag;
        }

        @Override
        public final void onImageScaleChange(float scale) {
            // Always acts on the pager's current item, regardless of which page raised the change.
            int position = viewPager.getCurrentItem();
            View parent = viewPager.findViewWithTag(position);
            ImageViewTouch view = (ImageViewTouch) parent.findViewById(R.id.img_view);

            // Above the minimum scale swiping is turned off so drags pan the image; at or below it
            // paging is allowed again.
            if (scale > view.getMinScale()) {
                viewPager.swipeEnabled = false;
            } else {
                viewPager.swipeEnabled = true;
            }
        }

        @Override
        public final void onDrawableScrollChange(float distanceX, float distanceY, float velocityX, float velocityY) {
            // Swiping is re-enabled only when all four values are zero; any nonzero value leaves
            // the flag as it is.
            if (distanceX != 0 || distanceY != 0 || velocityX != 0 || velocityY != 0) {
                return;
            }
            viewPager.swipeEnabled = true;
        }

        /**
         * Returns null for a null list or an out-of-range position; for 3 URIs, position 3 gives
         * null.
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

}
