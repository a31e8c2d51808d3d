/*
 * Shows a user's photos full screen in a swipeable pager and, in edit mode, lets the user delete a
 * photo or make one the avatar. The photo list arrives in the "param_photo_info" argument, and the
 * pager adapter works on that same list object. Both edits send the photo list, the current photo
 * left out for a delete and moved to the front for set-avatar, as JSON through the framework's
 * "update_user_photo_request" message. When the reply carries photos, the local list, pager and
 * page label are updated and the changed flag is set. goBack then returns the edited photo info as
 * the result bundle.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.widget.HackyViewPager;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;
import cn.brivovia.sns.user.homepage.widget.photoview.PhotoView;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BasePagerAdapter;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.PhotoViewPageChangeListener;
import unnamed.PhotoViewDataListener;
import unnamed.PhotoViewBackHandler;
import unnamed.PhotoLoadingListener;
import unnamed.PhotoLoadingProgressListener;

public class PhotoViewFragment extends BrivoviaBizFragment implements View.OnClickListener, RequestManager.RequestListener {
    ViewPager viewPager;
    SpinningDialog progressDialog;
    private UserPhotoInfo photoInfo;
    private boolean editMode = false;
    /**
     * Set after a reply carrying photos, or through markChanged; it decides whether goBack hands a
     * result to the caller.
     */
    boolean changed = false;

    private TextView pageInfoView;
    private TextView deleteButton;
    private TextView avatarButton;

    PhotoPagerAdapter photoAdapter;
    private ImageLoader.DisplayOptions avatarOptions;
    private ImageLoader.DisplayOptions photoOptions;
    private BrivoViaClientApplication clientApplication;

    // Click type of the delete button; avatarClickType is the one of the set-avatar button
    private int currentIndex = 0;
    int avatarClickType = 1;
    /**
     * The listener receives this fragment and is attached to the pager in onCreateView.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PhotoViewPageChangeListener(this);

    /**
     * These static methods give code outside the class access to private members: page label
     * refresh, upload, the photo info and the delete click type.
     */
    public static void showPageInfo(PhotoViewFragment fragment, int index) {
        fragment.updatePageInfo(index);
    }

    public static void requestUpload(PhotoViewFragment fragment, ArrayList photos, int clickType) {
        fragment.uploadPhotoList(photos, clickType);
    }

    public static UserPhotoInfo getPhotoInfo(PhotoViewFragment fragment) {
        return fragment.photoInfo;
    }

    public static int getCurrentIndex(PhotoViewFragment fragment) {
        return fragment.currentIndex;
    }

    static boolean markChanged(PhotoViewFragment fragment) {
        fragment.changed = true;
        return true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        clientApplication = BrivoViaClientApplication.getInstance();
        // Views and options are set up only on the first call; later calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.homepage_photo_view, container, false);
            progressDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));
            avatarOptions = ImageOptionsRegistry.getBasicIconOptions();

            ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
            displayOptions.imageResOnFail = R.drawable.default_icon_9u;
            displayOptions.imageResEmpty = R.drawable.default_icon_9u;
            displayOptions.cacheInMemory = true;
            displayOptions.resetViewBeforeLoading = true;
            // RGB_565 uses two bytes per pixel instead of four, which halves the memory each
            // full-size photo takes; the failure and empty images share one default drawable.
            ImageLoader.DisplayOptions configuredOptions = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
            configuredOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
            photoOptions = configuredOptions;

            Bundle arguments = getBundleArguments();
            photoInfo = ((UserPhotoInfo) arguments.getParcelable("param_photo_info"));
            editMode = arguments.getBoolean("param_is_edit_mode", false);
            // With no photos, the fragment pops itself off the back stack instead of building the
            // pager.
            if ((photoInfo != null) && (photoInfo.userPhotoList != null) && (photoInfo.userPhotoList.size() > 0)) {
                viewPager = (HackyViewPager) findViewSafe(R.id.photo_view_pager);
                viewPager.setOnPageChangeListener(pageChangeListener);
                pageInfoView = ((TextView) findViewSafe(R.id.page_info));
                deleteButton = ((TextView) findViewSafe(R.id.btn_delete));
                deleteButton.setOnClickListener(this);
                avatarButton = ((TextView) findViewSafe(R.id.btn_set_avatar));
                avatarButton.setOnClickListener(this);
                photoAdapter = new PhotoPagerAdapter(photoInfo.userPhotoList);
                viewPager.setAdapter(photoAdapter);
                // Outside edit mode both buttons stay hidden; updatePageInfo changes only the
                // delete button's visibility and only in edit mode.
                if (!editMode) {
                    deleteButton.setVisibility(View.GONE);
                    avatarButton.setVisibility(View.GONE);
                }

                // The page label is set explicitly because setCurrentItem does not reliably call
                // the page change listener for the first page shown.
                int index = arguments.getInt("param_photo_index", 0);
                viewPager.setCurrentItem(index);
                updatePageInfo(index);
            } else {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void updatePageInfo(int index) {
        // Shows a 1-based position, e.g. index 2 of 5 photos gives "3/5".
        pageInfoView.setText(1 + index + "/" + photoInfo.userPhotoList.size());
        // The first photo is treated as the current avatar, so setting it again is disabled and
        // greyed out.
        if (index == 0) {
            avatarButton.setText(getString(R.string.txt_cur_avatar));
            avatarButton.setEnabled(false);
            avatarButton.setTextColor(getResources().getColor(R.color.transparent_white_50));
        } else {
            avatarButton.setText(getString(R.string.txt_set_as_avatar));
            avatarButton.setEnabled(true);
            avatarButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color));
        }
        if (editMode) {
            // In edit mode the delete button is hidden while one photo or fewer is left, matching
            // the check in onClick.
            if (photoInfo.userPhotoList.size() <= 1) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean goBack() {
        // A result is set only after a change; otherwise the caller gets none.
        if (changed) {
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("param_photo_info", photoInfo);
            setResultBundle(resultBundle);
        }
        return super.goBack();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                StatManager.getInstance().recordEventFull("btn_deletephoto", "bjzl_xxz", "", "");
                // At least one photo must remain, so deleting the last one only shows a toast.
                if (photoInfo.userPhotoList.size() <= 1) {
                    ToastUtil.showToast(R.string.txt_can_not_delete_last_avatar);
                    return;
                }
                MessageBoxDialog dialog = new MessageBoxDialog(getActivity(), true);
                dialog.setTitle(getString(R.string.label_gallery_tips));
                dialog.setMessageHtml(getString(R.string.txt_delete_photo_confirm));
                // The positive button carries the cancel label and the negative one the confirm
                // label; the choice is handled by the callback object.
                dialog.setPositiveText(getString(R.string.cancel));
                dialog.setNegativeText(getString(R.string.confirm));
                dialog.callback = new PhotoViewDataListener(this);
                dialog.showWithOptions(true, false);
                break;
            case R.id.btn_set_avatar:
                StatManager.getInstance().recordEventFull("btn_setheadphoto", "bjzl_xxz", "", "");
                // Moves the shown photo to the front before uploading, e.g. [A, B, C] with C shown
                // becomes [C, A, B]; the local list is reordered before the reply arrives.
                UserPhoto userPhoto = photoInfo.userPhotoList.get(viewPager.getCurrentItem());
                photoInfo.userPhotoList.remove(userPhoto);
                photoInfo.userPhotoList.add(0, userPhoto);
                uploadPhotoList(photoInfo.userPhotoList, avatarClickType);
                break;
        }
    }

    public void onRequestFinished(Request request, Bundle bundle) {
        request.getRequestType();
    }

    public void onRequestError(Request request, Bundle bundle, int code, int subCode, String message) {
    }

    /**
     * The progress dialog is shown here and dismissed in the reply callback, but only if the
     * fragment is still added and has an activity at that point.
     */
    private void uploadPhotoList(ArrayList<UserPhoto> photos, final int clickType) {
        UiHelper.showDialog(progressDialog);
        JSONArray array = new JSONArray();
        try {
            // With the avatar click type every photo is sent in order; with the delete type, [A,
            // B, C] with B shown sends only A and C.
            for (int i = 0; i < photos.size(); i++) {
                // A delete leaves the current photo out of the uploaded list
                if ((clickType != currentIndex) || (i != viewPager.getCurrentItem())) {
                    UserPhoto model = photos.get(i);
                    JSONObject jobj = new JSONObject();
                    jobj.put("id", model.id);
                    jobj.put("photoUrl", model.photoUrl);
                    jobj.put("thumbnailsUrl", model.thumbnailsUrl);
                    array.put(jobj);
                }
            }
        } catch (Exception e) {
            // A JSON error is only logged, and whatever array was built up to that point is still
            // sent.
            Logger.error(e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("photo_list", array.toString());
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_photo_request", bundle, new IResultListener() {
            public void onResult(Bundle bundle) {
                // The reply can arrive after the fragment has been detached, so it is ignored
                // then.
                if (!(isAdded() && getActivity() != null)) {
                    return;
                }
                // Parcelables in a bundle from elsewhere need the app's class loader to be read
                // back.
                bundle.setClassLoader(UserHomePageInfo.class.getClassLoader());
                // This local variable shadows the field, which is why the field is reached through
                // getPhotoInfo below; the reply is only checked for null, and the local list is
                // edited instead of replaced.
                UserPhotoInfo photoInfo = bundle.getParcelable("photos");
                if (photoInfo != null) {
                    // After a delete the shown photo is removed from the local list, matching what
                    // was sent.
                    if (clickType == currentIndex) {
                        getPhotoInfo(PhotoViewFragment.this).userPhotoList.remove(viewPager.getCurrentItem());
                    } else if (clickType == avatarClickType) {
                        viewPager.setCurrentItem(0, false);
                    }
                    // Since getItemPosition reports every page as gone, this rebuilds all pages
                    // from the edited list.
                    photoAdapter.notifyDataSetChanged();
                    showPageInfo(PhotoViewFragment.this, viewPager.getCurrentItem());
                    changed = true;
                }
                // Dismissed whether or not the reply carried photos.
                UiHelper.dismissDialog(progressDialog);
            }
        });
    }

    public final class PhotoPagerAdapter extends BasePagerAdapter {
        public final PhotoViewFragment fragment = PhotoViewFragment.this;
        private ArrayList<UserPhoto> photos = new ArrayList();

        /**
         * Keeps the fragment's list by reference, so removals and reordering there show after
         * notifyDataSetChanged.
         */
        public PhotoPagerAdapter(ArrayList<UserPhoto> photos) {
            this.photos = photos;
        }

        @Override
        public final int getCount() {
            return photos.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.homepage_photo_view_item, container, false);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            final RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.progress_bar);
            final TextView errorMsg = (TextView) view.findViewById(R.id.error_msg);
            final UserPhoto photo = photos.get(position);
            // Every page gets the tap listener, set before the image starts loading.
            photoView.attacher.mPhotoTapListener = new PhotoViewBackHandler(this);
            // For a null photo the page shows its layout without starting a load.
            if (photo != null) {
                PhotoLoadingListener listener = new PhotoLoadingListener(this, photo, photoView, errorMsg, progressBar);
                PhotoLoadingProgressListener progressListener = new PhotoLoadingProgressListener(this, progressBar);
                photoView.setImageUrlWithCallbacks(photo.photoUrl, photoOptions, listener, progressListener);
            }
            // The -1 values are MATCH_PARENT, so each page fills the pager.
            container.addView(view, -1, -1);
            return view;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * -2 is POSITION_NONE, so the pager drops and recreates every page on each data change.
         */
        public final int getItemPosition(Object object) {
            return -2;
        }

        /**
         * Sets the error text and the progress bar to the visibilities given.
         */
        public static void setProgressVisibility(TextView errorMsg, RoundProgressBar progressBar, int errVis, int progVis) {
            errorMsg.setVisibility(errVis);
            progressBar.setVisibility(progVis);
        }
    }
}
