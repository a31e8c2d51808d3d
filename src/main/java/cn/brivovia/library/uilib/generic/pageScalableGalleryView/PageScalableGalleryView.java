package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BasePagerAdapter;
import unnamed.GallerySaveImageClickListener;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageRotateClickListener;
import unnamed.ImageSaveClickListener;
import unnamed.ImageTouchConstants;
import unnamed.ImageUrlBuilder;
import unnamed.LoadingProgressCallback;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.NetworkChecker;
import unnamed.ProgressCallback;
import unnamed.StatManager;
import unnamed.StringPair;
import unnamed.ToastBuilder;
import unnamed.ToggleViewsClickListener;

/**
 * An pageable gallery view which allows user scale image
 *
 */
public class PageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public ControllableViewPager viewPager;
    /**
     * Reset to 0 on every layout and page change; this class only writes it.
     */
    public float scrollOffset = 0;

    private SparseArray<RelativeLayout> pageViewCache = new SparseArray<RelativeLayout>();
    public TextView indexText;
    public boolean pageSwitchable = true;
    private ImageLoader.DisplayOptions displayOptions;
    private ImageLoaderSingleton imageCache;
    public RelativeLayout editLayout;
    public RelativeLayout editTitleLayout;
    public OnCloseListener closeListener;
    private TextView backButton;
    public OnPageTapListener pageTapListener;

    public PageScalableGalleryView(Context context) {
        super(context);
        initView();
    }
    public PageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public PageScalableGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.page_scale_gallery_view, this);
        indexText = (TextView)findViewById(R.id.tv_index);
        viewPager = (ControllableViewPager)findViewById(R.id.view_pager);
        // Swiping starts enabled; setImageInfos later narrows it to galleries with more than one
        // image.
        viewPager.swipeEnabled = true;

        viewPager.setOnPageChangeListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.layout_edit);
        editTitleLayout = (RelativeLayout) findViewById(R.id.layout_edit_title);
        backButton = (TextView) findViewById(R.id.btn_comm_back);

        ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
        displayOptions.resetViewBeforeLoading = true;
        displayOptions.imageResOnFail = R.drawable.icon_im_image_msg_default;
        displayOptions.imageResEmpty = R.drawable.icon_im_image_msg_default;
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory for large
        // gallery images.
        displayOptions = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        this.displayOptions = displayOptions;

        this.imageCache = ImageLoaderSingleton.getInstance();

        findViewById(R.id.btn_rotate).setOnClickListener(new ImageRotateClickListener(this));
        findViewById(R.id.btn_more).setOnClickListener(new ImageSaveClickListener(this));
        backButton.setOnClickListener(new ToggleViewsClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before the base layout runs, so a relayout never carries a stale offset.
        scrollOffset = 0;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Get the mImageUrl of current viewing image
     *
     * @return the image mImageUrl strings
     */
    public final String getCurrentImageUrl() {
        // Returns null if the position is outside the adapter's list.
        int pos = viewPager.getCurrentItem();
        return ((PagerImageAdapter)viewPager.getAdapter()).getUrlAt(pos);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int i) {
        // The old page's zoom is reset so that swiping back to it shows it at minimum scale.
        if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof PagerImageAdapter) {

            // Reset previous image before changing the page
            View prevView = ((PagerImageAdapter)viewPager.getAdapter()).currentView;

            if (prevView != null) {
                View prevImgView = prevView.findViewById(R.id.img_view);
                if (prevImgView != null && prevImgView instanceof ImageViewTouch) {
                    ((ImageViewTouch)prevImgView).zoomTo(((ImageViewTouch)prevImgView).getMinScale(), 100f);
                }

                // The index label updates only when a previous page exists; the first selection,
                // before setPrimaryItem has run, leaves the label as it was.
                updatePageIndex(i);
                scrollOffset = 0;
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Set a page to view
     * @param pageIndex the page index
     */
    public final void setCurrentPage(int pageIndex) {
        // Out-of-range or pre-adapter requests are logged and ignored instead of being passed to
        // the pager.
        if (pageIndex >= 0 && viewPager.getAdapter() != null && pageIndex < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(pageIndex, false);
            updatePageIndex(pageIndex);

        } else {
            Log.w("PageScalableGalleryView", "Invalid position=" + pageIndex + " on setCurrentPage()");
        }
    }

    /**
     * Interface to listen for a page tap
     */
    public static interface OnPageTapListener {
        public void onPageTap();
    }

    /**
     * Interface to listen for close event
     */
    public static interface OnCloseListener {
        public void onClose();
    }

    /**
     * Set a list of image urls to display
     *
     * @param urlList
     */
    public final void setImageUrls(List<String> urlList) {
        // Each URL becomes a pair with no second value, so bindImage derives the large-image URL
        // from the first one.
        List<StringPair> infoList = new ArrayList<StringPair>();
        for (String url: urlList) {
            StringPair info = new StringPair();
            info.first = url;
            infoList.add(info);
        }

        setImageInfos(infoList, 0);
    }

    /**
     * To set a image infos to view
     *
     * @param infoList      image infos
     * @param startPos      the start pos for image processing
     */
    public final void setImageInfos(List<StringPair> infoList, int startPos) {
        PagerImageAdapter adapter;

        // The first call creates and attaches the adapter; later calls swap the list in place and
        // notify, so the pager keeps its adapter.
        if (viewPager.getAdapter() == null) {
            Logger.i("updateData: first time, uriList's size: %d", infoList.size());
            adapter = new PagerImageAdapter(infoList);
            viewPager.setAdapter(adapter);
        } else {
            Logger.i("updateData: after updateData, uriList's size: %d", infoList.size());
            adapter = (PagerImageAdapter)viewPager.getAdapter();
            adapter.imageInfos = infoList;
            adapter.notifyDataSetChanged();
        }

        // Set after the adapter is attached; bindImage reads it, and a count of 1 with
        // startPosition 1 selects toLarge360 instead of toLarge.
        adapter.startPosition = startPos;

        // A single image, or an empty list, turns swiping off.
        viewPager.swipeEnabled = adapter.getCount() > 1;
        // The label is always reset to the first page, whatever startPos is.
        updatePageIndex(0);
    }

    private void updatePageIndex(int pageIndex) {
        if (pageIndex >= 0 && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            // The label is 1-based: page index 2 of 5 images shows 3 and 5. A bad index hides the
            // label instead.
            if (count > 0 && pageIndex < count) {
                String indexLabel = getContext()
                        .getString(R.string.label_gallery_index, Integer.valueOf(pageIndex + 1), Integer.valueOf(count));
                indexText.setText(indexLabel);
                backButton.setText(indexLabel);
            } else {
                indexText.setVisibility(GONE);
            }
        } else {
            indexText.setVisibility(GONE);
        }
    }

    /**
     * Adapter that keeps at most one removed page view for reuse and tags each page with its pair
     * so positions can be looked up again.
     */
    public final class PagerImageAdapter extends BasePagerAdapter
                                            implements View.OnLongClickListener, ImageViewTouch.SingleTapListener,
                                            ImageViewTouch.ScaleChangeListener, ImageTouchConstants.OnDrawableScrollListener {

        List<StringPair> imageInfos;
        public View currentView;
        int startPosition;
        private View recycledView;

        public PagerImageAdapter(List<StringPair> imageInfoList) {
            this.imageInfos = imageInfoList;
        }

        @Override
        public final int getCount() {
            return imageInfos == null ? 0 : imageInfos.size();
        }

        private String getUrlAt(int index) {
            String imageUrl = null;

            if (imageInfos != null && index >= 0 && index < imageInfos.size()) {
                try {
                    final StringPair info = imageInfos.get(index);
                    imageUrl = info.first;

                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            return imageUrl;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returns POSITION_NONE when the pair is no longer in the list, so the pager
            // drops that page after notifyDataSetChanged.
            StringPair info = (StringPair) ((View)object).getTag();
            Logger.d("mItems.indexOf(imageInfo) %d", imageInfos.indexOf(info));
            int index = imageInfos.indexOf(info);
            return index < 0 ? PagerAdapter.POSITION_NONE : index;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            Logger.d("remove item, position: %d, itemsize: %d, viewCount: %d", position, imageInfos.size(), container.getChildCount());
            container.removeView((View) object);
            // Only the most recently removed view is kept; an earlier one still held is replaced.
            recycledView = (View)object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view;

            // Reuse the last removed page view if there is one
            if (recycledView != null) {
                view = recycledView;
                bindImage(position, view);
                // Cleared after reuse so that one view is never handed to two pages.
                recycledView = null;
                Logger.d("add item, hit cache, position: %d, itemsize: %d, viewCount: %d", position, imageInfos.size(), container.getChildCount());
            } else {
                view = View.inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
                bindImage(position, view);
                Logger.d("add item, new inflate, position: %d, itemsize: %d, viewCount: %d", position, imageInfos.size(), container.getChildCount());
            }

            container.addView(view);
            // The tag is the pair object itself; getItemPosition relies on this same object being
            // in the list.
            view.setTag(imageInfos.get(position));

            return view;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View)object;
        }

        private void bindImage(int pageIndex, View pageView) {
            ImageViewTouch imageView = (ImageViewTouch) pageView.findViewById(R.id.img_view);
            imageView.setTouchOptions(ImageTouchConstants.ImageTouchOptions.DEFAULT);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);

            // Listeners are reassigned on every bind because a recycled view may still hold them
            // from another page.
            imageView.singleTapListener = this;
            imageView.scaleChangeListener = this;
            imageView.touchChangeListener = this;
            imageView.setOnLongClickListener(this);

            try {
                final StringPair info = imageInfos.get(pageIndex);
                String imageUrl = info.first;
                String largeImageUrl;
                if (info.second == null) {
                    if (getCount() == 1 && startPosition == 1) {
                        largeImageUrl = ImageUrlBuilder.toLarge360(imageUrl);
                    } else {
                        largeImageUrl = ImageUrlBuilder.toLarge(imageUrl);
                    }
                } else {
                    largeImageUrl = info.second;
                }

                // When no distinct large URL exists, the single URL is loaded with a progress bar.
                if (largeImageUrl.equals(imageUrl)) {
                    // Load original imageUrl if no large image exists
                    loadImageWithProgress(ImageDisplayHelper.getImageUrl(Uri.decode(imageUrl)), imageView, pageView);

                } else {
                    String origUrl = ImageDisplayHelper.getImageUrl(Uri.decode(imageUrl));
                    File origFile = ImageLoaderSingleton.getInstance().getDiskCacheFile(origUrl);

                    // A missing cache file means the full image is absent; a null file falls
                    // through to loading the original directly.
                    if (origFile != null && !origFile.exists()) {
                        // no original file is cached, load low-res imageUrl
                        if (!NetworkChecker.isNetworkAvailable(getContext())) {
                            // Offline, the large-image URL is loaded from whatever the loader
                            // already holds, and a two-second toast is shown.
                            imageView.setImageUrlWithOptions(ImageDisplayHelper.getImageUrl(largeImageUrl), displayOptions);
                            ToastBuilder.makeText(getContext(),
                                    getContext().getString(R.string.txt_network_fail_1),
                                    2000).show();
                        } else {
                            // Online, the large image loads first and the callback is given the
                            // original URL.
                            imageView.setImageUrlWithListener(largeImageUrl, displayOptions, new ImageLoadCallback(this, origUrl, imageView, pageView));
                        }
                    } else {
                        // otherwise load the original imageUrl directly
                        if (!NetworkChecker.isNetworkAvailable(getContext())) {
                            ToastBuilder.makeText(getContext(),
                                    getContext().getString(R.string.txt_network_fail_1),
                                    2000).show();
                        }
                        // The original URL loads even when offline, after the toast.
                        imageView.setImageUrlWithOptions(origUrl, displayOptions);
                    }
                }
            } catch (Exception e) {

            }
        }

        public final void loadImageWithProgress(String imageUrl, NGImageView imageView, View pageView) {
            final RoundProgressBar progressBar = (RoundProgressBar)pageView.findViewById(R.id.progress_bar);
            imageView.setImageUrlWithCallbacks(imageUrl, displayOptions,
                    new LoadingProgressCallback(this, progressBar),
                    new ProgressCallback(this, progressBar));
        }

        @Override
        public final void onSingleTapConfirmed() {
            if (closeListener != null) {

                // The URL lookup result is discarded; closing depends only on a current page view
                // existing.
                int itemIndex = viewPager.getCurrentItem();
                if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof PagerImageAdapter &&
                        ((PagerImageAdapter)viewPager.getAdapter()).currentView != null) {
                    ((PagerImageAdapter) viewPager.getAdapter()).getUrlAt(itemIndex);
                    closeListener.onClose();
                }
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            // The save dialog is offered only when a close listener is set. Returning false leaves
            // the long press unconsumed.
            if (closeListener != null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                TextView btnSave = (TextView)inflater.inflate(R.layout.im_dialog_text_view, null);
                btnSave.setText(getContext().getString(R.string.label_gallery_save_img));

                Dialog dialog = new MessageDialog.Builder(getContext()).
                        hideTitleBar().setContentView(btnSave).setRightButtonVisible(false).
                        enableCancel().create();
                dialog.show();
                btnSave.setOnClickListener(new GallerySaveImageClickListener(this, dialog));
                StatManager.getInstance().recordEventFull("btn_longpresspicture", "dtbj_all", "", "");
            }
            return false;
        }

        @Override
        public final void onImageScaleChange(float scale) {
            if (viewPager.getAdapter() != null && viewPager.getAdapter() instanceof PagerImageAdapter) {
                View currentView = ((PagerImageAdapter)viewPager.getAdapter()).currentView;
                if (currentView != null) {
                    ImageViewTouch imageView = (ImageViewTouch) currentView.findViewById(R.id.img_view);
                    // Zoomed in past minimum scale, swiping is off so drags pan the image; at
                    // minimum scale it follows the image count.
                    viewPager.swipeEnabled = (scale > imageView.getMinScale()) ? false : (getCount() > 1);
                }
            }
        }

        @Override
        public final void onDrawableScrollChange(float horizontalMargin, float verticalMargin, float accHorizontalMargin, float accVerticalMargin) {
            // When every margin is zero, swiping is re-enabled for galleries with more than one
            // image.
            if (horizontalMargin == 0f && verticalMargin == 0f &&
                    accHorizontalMargin == 0f && accVerticalMargin == 0f) {
                viewPager.swipeEnabled = getCount() > 1;
            }
        }
    }
}
