/*
 * Full-screen floating viewer for one image given by URL. onShown decodes "large_url", resolves it
 * through ImageDisplayHelper and sets up the zoomable view's listeners. It then starts loading
 * with PictureLoadListener and PictureProgressListener, which drive the progress bar and set the
 * final bitmap. The rotate button turns the image 90 degrees per tap. The more button passes the
 * image's disk-cache file to AppUtils.scanFile. A single tap, the back key or hiding closes the
 * window.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class LargePictureWindow extends FloatWindowView implements View.OnClickListener,
        ImageViewTouch.ScaleChangeListener, ImageViewTouch.SingleTapListener, ImageTouchConstants.OnDrawableScrollListener {
    private String imageUrl;
    private ImageLoaderSingleton imageLoader;
    private ImageLoader.DisplayOptions displayOptions;
    private RelativeLayout editLayout;
    /**
     * Package-private so that PictureLoadListener and PictureProgressListener can reach the view
     * and the bar.
     */
    ImageViewTouch imageView;
    RoundProgressBar progressBar;
    private ImageView moreButton;
    private ImageView rotateButton;
    /**
     * Accumulated rotation in degrees. It is reset to 0 once onShown gets a non-empty URL, so each
     * new picture starts upright.
     */
    private float rotation = 0.0F;

    public LargePictureWindow(FloatWindowManager manager, Integer id) {
        super(manager, id);
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources res = this.service.getResources();
        PullUpLauncher.getScreenHeight(this.service);
        res.getDimensionPixelOffset(R.dimen.floating_menu_padding_top);
        res.getDimensionPixelOffset(R.dimen.floating_window_board);
        // Fills the whole screen at an automatic position.
        return new StandOutLayoutParams(this.service,
                onRequestWindowFlags(),
                StandOutLayoutParams.MATCH_PARENT,
                StandOutLayoutParams.MATCH_PARENT,
                StandOutLayoutParams.AUTO_POSITION,
                StandOutLayoutParams.AUTO_POSITION);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_NO_LIMITS | WindowFlags.FLAG_DEFAULT;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        this.contentView = (ViewGroup) LayoutInflater.from(this.service).inflate(R.layout.floating_large_window_picture, frame, true);
        this.imageView = (ImageViewTouch) this.contentView.findViewById(R.id.img_view);
        this.progressBar = (RoundProgressBar) this.contentView.findViewById(R.id.progress_bar);
        this.editLayout = (RelativeLayout) this.contentView.findViewById(R.id.layout_edit);
        this.editLayout.setOnClickListener(this);
        this.rotateButton = (ImageView) this.contentView.findViewById(R.id.btn_rotate);
        this.rotateButton.setOnClickListener(this);
        this.moreButton = (ImageView) this.contentView.findViewById(R.id.btn_more);
        this.moreButton.setOnClickListener(this);
        // Built once per view creation and reused for every image shown in this window.
        ImageLoader.DisplayOptions builder = new ImageLoader.DisplayOptions();
        builder.resetViewBeforeLoading = true;
        ImageLoader.DisplayOptions opts = builder.setBitmapConfig(Bitmap.Config.RGB_565);
        opts.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        this.displayOptions = opts;
        this.imageLoader = ImageLoaderSingleton.getInstance();
    }

    @Override
    public void onPrepareShow(FloatDialogHost from, FloatDialogHost request) {
        super.onPrepareShow(from, request);
    }

    @Override
    public boolean onShown(FloatDialogHost container, Bundle data) {
        try {
            if (data == null) {
                return super.onShown(container, data);
            }
            this.imageUrl = data.getString("large_url");
            if (TextUtils.isEmpty(this.imageUrl)) {
                return super.onShown(container, data);
            }
            this.rotation = 0.0f;
            // The decoded form stays in imageUrl and is later used to find the disk-cache file in
            // onClick.
            this.imageUrl = Uri.decode(this.imageUrl);
            String url = ImageDisplayHelper.getImageUrl(this.imageUrl);
            ImageViewTouch v = this.imageView;
            v.setTouchOptions(ImageTouchConstants.ImageTouchOptions.DEFAULT);
            v.setScaleType(ImageView.ScaleType.MATRIX);
            // All three listeners are this window. onImageScaleChange and onDrawableScrollChange
            // are empty, so only a single tap has an effect.
            v.scaleChangeListener = this;
            v.singleTapListener = this;
            v.touchChangeListener = this;
            this.imageView.setImageUrlWithCallbacks(url, this.displayOptions, new PictureLoadListener(this), new PictureProgressListener(this));
        } catch (Exception e) {
            return super.onShown(container, data);
        }
        return super.onShown(container, data);
    }

    /**
     * Example: 270 + 90 gives 360, which is not above 360 and is kept; the next tap gives 450, and
     * 450 % 360 gives 90. Values at or below 360 are stored unchanged.
     */
    public void rotateImageViewInPage(float value) {
        ImageViewTouch v = this.imageView;
        float rot = this.rotation + value;
        if (rot > 360) {
            rot %= 360;
        }
        this.rotation = rot;
        v.setImageRotation(rot);
    }

    @Override
    public boolean onHidden(FloatDialogHost container) {
        // Hiding this window closes it, so it is not kept to be shown again later.
        FloatWindowService.closeWindow(this.service,
                FloatWindowService.class,
                LargePictureWindow.class);
        return super.onHidden(container);
    }

    @Override
    public boolean onClosed(FloatDialogHost container) {
        return super.onClosed(container);
    }

    @Override
    public boolean onTouchBody(FloatDialogHost container, View view, MotionEvent event) {
        return super.onTouchBody(container, view, event);
    }

    @Override
    public void onClick(View view) {
        if (view == this.moreButton) {
            // Looks up the cache file by the decoded URL in imageUrl, not by the URL
            // ImageDisplayHelper returned for loading.
            AppUtils.scanFile(ImageLoaderSingleton.getInstance().getDiskCacheFile(this.imageUrl));
        } else if (view == this.rotateButton) {
            rotateImageViewInPage(90);
        }
    }

    @Override
    public void onBackKeyPressed() {
        FloatWindowService.closeWindow(this.service,
                FloatWindowService.class,
                LargePictureWindow.class);
    }

    @Override
    public boolean onReceiveCommand(int requestId, Bundle values) {
        return super.onReceiveCommand(requestId, values);
    }

    @Override
    public void onImageScaleChange(float scale) {
    }

    @Override
    public void onDrawableScrollChange(float startX, float startY, float x, float y) {
    }

    @Override
    public void onSingleTapConfirmed() {
        // Any confirmed single tap on the image dismisses the viewer.
        FloatWindowService.closeWindow(this.service,
                FloatWindowService.class,
                LargePictureWindow.class);
    }
}
