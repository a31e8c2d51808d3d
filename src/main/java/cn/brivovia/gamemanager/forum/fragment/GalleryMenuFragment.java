/*
 * Manages a horizontal strip of images chosen for a post, capped at maxCount (6 by default).
 * Images come from the camera, the system gallery picker or setImages. Each becomes an inflated
 * item view placed in galleryLayout at the same index as its Uri in selectedUris, so removing by
 * index keeps views and list aligned. The chooser button hides at the cap and returns below it,
 * and each add or remove refreshes the status text and notifies listener. Views are built by init
 * when the fragment is hosted manually, or by onCreateView, whichever runs first.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ActionMenuItem;
import unnamed.GalleryMenuItemHandler;
import unnamed.GalleryScrollToBottomTask;
import unnamed.PostDetailDialogAdapter;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.Logger;
import unnamed.ImagePickerHelper;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;

public class GalleryMenuFragment extends BaseFragmentWrapper implements View.OnClickListener {
    private HorizontalScrollView scrollView;
    private LinearLayout galleryLayout;
    private ImageView chooseButton;
    /**
     * Uris in display order; entry i pairs with child i of galleryLayout.
     */
    public List<Uri> selectedUris;
    /**
     * Uris returned for request code 9556; an entry is dropped again when its close button is
     * tapped.
     */
    private List<Uri> addedUris;
    private TextView statusText;
    private TextView sizeText;
    private LayoutInflater layoutInflater;
    private ImageLoaderSingleton imageHelper;
    private ImageLoader.DisplayOptions imageOptions;
    private int maxCount;
    /**
     * Twice the item height in pixels. It stays 0 unless init sets it, which gives zero-sized
     * items.
     */
    private int imageSize;
    private ImagePickerHelper picker;
    private Activity hostActivity;
    private Fragment parentFragment;
    public OnImageChangeListener listener;
    public ImagePickInterceptor pickInterceptor;

    @Override
    public Class getHostActivity() {
        return null;
    }

    public GalleryMenuFragment() {
        // Initial capacities match the default cap of 6.
        selectedUris = new ArrayList<Uri>(6);
        addedUris = new ArrayList<Uri>(6);
        maxCount = 6;
    }

    private void initViews() {
        scrollView = (HorizontalScrollView) findViewSafe(R.id.layout_scroll_view);
        galleryLayout = (LinearLayout) findViewSafe(R.id.layout_gallery);
        chooseButton = (ImageView) findViewSafe(R.id.iv_image_chooser);
        statusText = (TextView) findViewSafe(R.id.tv_status_info);
        sizeText = (TextView) findViewSafe(R.id.tv_size_info);

        chooseButton.setOnClickListener(this);

        imageOptions = ImageOptionsRegistry.getBasicOptions();
        imageHelper = ImageLoaderSingleton.getInstance();
    }

    /**
     * Builds the view outside the normal fragment lifecycle. imageSize and parentFragment are
     * updated on every call, but inflation happens only on the first, so a later size does not
     * resize views already built.
     */
    public final void init(Activity hostActivity, Fragment parentFragment, int size) {
        this.imageSize = size;
        this.parentFragment = parentFragment;

        if (null == contentView) {
            this.hostActivity = hostActivity;
            contentView = this.hostActivity.getLayoutInflater().inflate(R.layout.page_post_gallery, null);

            LinearLayout galleryLayout = (LinearLayout) findViewSafe(R.id.layout_gallery);
            ImageView chooseButton = (ImageView) findViewSafe(R.id.iv_image_chooser);
            this.imageSize = size;
            chooseButton.getLayoutParams().height = this.imageSize / 2;
            // Width keeps a 76:100 ratio to the height. Both dp values use the same density, so it
            // cancels out: size 400 gives height 200 and width 200 / dp(100) * dp(76) = 152 on any
            // screen.
            chooseButton.getLayoutParams().width = (int) (this.imageSize / 2.0F / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.hostActivity.getResources().getDisplayMetrics()) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, this.hostActivity.getResources().getDisplayMetrics()));
            galleryLayout.updateViewLayout(chooseButton, chooseButton.getLayoutParams());
            app = BrivoViaClientApplication.getInstance();
            picker = new ImagePickerHelper(this.parentFragment, this.hostActivity);
            layoutInflater = LayoutInflater.from(this.hostActivity);
            initViews();
            updateStatus(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same setup as init for the lifecycle path: hostActivity comes from getActivity, and
        // imageSize keeps whatever value init or the default left.
        if (null == contentView) {
            hostActivity = getActivity();
            contentView = hostActivity.getLayoutInflater().inflate(R.layout.page_post_gallery, null);

            LinearLayout galleryLayout = (LinearLayout) findViewSafe(R.id.layout_gallery);
            ImageView chooseButton = (ImageView) findViewSafe(R.id.iv_image_chooser);
            chooseButton.getLayoutParams().height = imageSize / 2;
            chooseButton.getLayoutParams().width = (int) (imageSize / 2.0F / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, hostActivity.getResources().getDisplayMetrics()) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, hostActivity.getResources().getDisplayMetrics()));
            galleryLayout.updateViewLayout(chooseButton, chooseButton.getLayoutParams());
            app = BrivoViaClientApplication.getInstance();
            picker = new ImagePickerHelper(this.parentFragment, this.hostActivity);
            layoutInflater = LayoutInflater.from(hostActivity);
            initViews();
            updateStatus(0);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final GalleryMenuFragment setMaxCount(int count) {
        // 0 selects the default of 6, and any other value is stored as given. Existing selections
        // and chooser visibility are not re-checked until the next add or remove.
        maxCount = count == 0 ? 6 : count;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_chooser:
                // Offers photo and album actions; the chosen item goes to GalleryMenuItemHandler.
                ArrayList<ActionMenuItem> actionList = new ArrayList<ActionMenuItem>();
                actionList.add(new ActionMenuItem(getString(R.string.label_gally_menu_dialog_photo), 0, true));
                actionList.add(new ActionMenuItem(getString(R.string.label_gally_menu_dialog_albums), 0, true));
                GalleryMenuItemHandler itemHandler = new GalleryMenuItemHandler(this);
                PostDetailDialogAdapter dialogAdapter = new PostDetailDialogAdapter(getActivity(), actionList);
                CommonViewHelper.showDialog(getActivity(), dialogAdapter, itemHandler);
                break;
            case R.id.iv_close:
                // Each item's close view carries its Uri as a tag, set in addImage.
                Uri uri = (Uri) v.getTag();
                removeImage(uri);
                if (addedUris.remove(uri)) {
                	Logger.debug("remove: "+uri.toString());
                }
                break;
        }
    }

    public final void openChooser() {
        // The camera opens only below the cap; at the cap a toast shows maxCount instead.
        if (selectedUris.size() < maxCount) {
            getPicker().openCamera();
        } else {
            ToastUtil.showToast(hostActivity.getString(R.string.label_selected_image_warning_toast, maxCount));
        }
    }

    public final void pickFromGallery() {
        // When pickInterceptor is set, it is called in place of the system picker; the picker
        // opens only when none is set.
        boolean intercepted = true;
        if (selectedUris.size() < maxCount) {
            if (pickInterceptor != null) {
                pickInterceptor.intercept();
            } else {
                intercepted = false;
            }
            // With an interceptor set, the gallery is not opened here
            if (!intercepted) {
                ImagePickerHelper helper = getPicker();
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Started from the helper's fragment, so the result comes back to that
                    // fragment's onActivityResult with request code 9555.
                    helper.fragment.startActivityForResult(intent, 9555);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("该手机功不支持此功能");
                }
            }
        } else {
            ToastUtil.showToast(hostActivity.getString(R.string.label_selected_image_warning_toast, maxCount));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper turns the result into a Uri, or null when it yields none. Every non-null Uri
        // is added to the strip, and only those for request code 9556 are also tracked in
        // addedUris.
        Uri uri = getPicker().onActivityResult(requestCode, resultCode, data);
        if (uri != null) {

            if (requestCode == 9556) {
            	addedUris.add(uri);
            	Logger.debug("add: "+uri.toString());
            }
        	addImage(uri);
        }
    }

    public final GalleryMenuFragment setImages(List<Uri> uris) {
        // Replaces rather than merges: current images are removed first, firing onImageRemoved for
        // each, then each new Uri fires onImageAdded. Null or empty input only clears. There is no
        // cap check here, so more than maxCount Uris are all added, with the chooser hidden.
        clearImages();
        
        if (uris != null && !uris.isEmpty()) {
            for (Uri uri : uris) {
                addImage(uri);
            }
        }
        return this;
    }

    public final void clearImages() {
        // Always removes index 0, and the rest shift down; the loop ends when the list is empty.
        while (selectedUris.size() > 0) {
            removeImage(selectedUris.get(0));
        }
    }

    private void removeImage(Uri uri) {
        // The view and the Uri are removed at the same index, relying on addImage inserting both
        // at matching positions.
        int index = selectedUris.indexOf(uri);
        if (index < galleryLayout.getChildCount()) {
            galleryLayout.removeViewAt(index);
        }
        if (index < selectedUris.size()) {
            selectedUris.remove(index);
        }

        int size = selectedUris.size();
        // Dropping below the cap brings the chooser back.
        if (size < maxCount) {
            chooseButton.setVisibility(View.VISIBLE);
        }
        updateStatus(size);

        if (listener != null) {
            listener.onImageRemoved(uri, size);
        }
    }

    private void addImage(Uri uri) {
        FrameLayout v = (FrameLayout) layoutInflater.inflate(R.layout.page_post_gallery_item, null);

        View closeView = v.findViewById(R.id.iv_close);
        closeView.setTag(uri);
        closeView.setOnClickListener(this);

        NGImageView imageView = (NGImageView) v.findViewById(R.id.iv_image);
        // Uses the same 76:100 sizing as the chooser button, so items and chooser line up.
        imageView.getLayoutParams().height = imageSize / 2;
        imageView.getLayoutParams().width = (int) (imageSize / 2.0F / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, hostActivity.getResources().getDisplayMetrics()) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, hostActivity.getResources().getDisplayMetrics()));
        v.updateViewLayout(imageView, imageView.getLayoutParams());
        if (uri.toString().startsWith("http")) {
            imageView.setImageUrlWithOptions(uri.toString(), imageOptions);
        } else {
            imageView.setImageUrlWithOptions("file://" + uri.getPath(), imageOptions);
        }

        if (v != null) {
            int size = selectedUris.size();
            // Inserted at index size, ahead of the chooser button, which is also a child of
            // galleryLayout, so child i stays paired with selectedUris entry i.
            galleryLayout.addView(v, size);
            // The scroll task is posted with a 200 ms delay instead of running now, so it acts
            // after this insertion.
            galleryLayout.postDelayed(new GalleryScrollToBottomTask(this), 200);
            selectedUris.add(uri);

            size = selectedUris.size();
            // Reaching the cap hides the chooser, so no further picks can start from it.
            if (size >= maxCount) {
                chooseButton.setVisibility(View.GONE);
            }
            updateStatus(size);

            if (listener != null) {
                listener.onImageAdded(uri, size);
            }
        }
    }

    // shows the status line again for the current selection
    public final void refresh() {
        updateStatus(selectedUris.size());
    }

    private void updateStatus(int picked) {
        // Shows the picked count and the remaining slots: with maxCount 6 and 2 picked, the values
        // 2 and 4 go into the string.
        String info = hostActivity.getString(R.string.label_status_info, picked, (maxCount - picked));
        statusText.setText(info);
    }

    public final void showImageSize(long b) {
        // Zero hides the text with INVISIBLE, so its space in the layout is kept.
        if (b == 0L) {
            sizeText.setVisibility(View.INVISIBLE);
        } else {
            String sizeStr = ToastUtil.formatSize(b);
            String info = hostActivity.getString(R.string.label_selected_image_size_info, sizeStr);
            sizeText.setText(info);
            sizeText.setVisibility(View.VISIBLE);
        }
    }

    final ImagePickerHelper getPicker() {
        // Created lazily from the stored parentFragment and hostActivity, so one of init or
        // onCreateView should have set those first.
        if (picker == null) {
            picker = new ImagePickerHelper(parentFragment, hostActivity);
        }
        return picker;
    }

    /**
     * count is the selection size after the change.
     */
    public interface OnImageChangeListener {
        void onImageAdded(Uri uri, int count);

        void onImageRemoved(Uri uri, int count);
    }

    public interface ImagePickInterceptor {
        boolean intercept();
    }

    public static HorizontalScrollView getScrollView(GalleryMenuFragment fragment) {
        // Exposes the scroll container to helpers constructed with this fragment.
        return fragment.scrollView;
    }
}
