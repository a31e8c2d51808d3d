/*
 * Fills a grid with two chat menu entries, choose photo and take photo, and handles taps on them.
 * Taking a photo starts a camera intent that writes to a new file in the app's external image
 * directory; the file's uri is remembered in the FragmentHolder. Choosing a photo opens
 * LocalAlbumFragment for a single picture, with AlbumPicturesResultListener receiving the result.
 * A picked picture reaches the OnPhotoSelectedListener through notifyPhotoSelected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.im.biz.chat.AlbumPicturesResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 聊天扩展菜单：选择图片与拍照
 */
public final class ExtendSubMenuController {

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Uri photo);
    }

    Context context;
    /**
     * Holds the fragment and context that the camera intent is started from, plus the output uri
     * set on each capture tap.
     */
    FragmentHolder photoHelper;
    private final GridView gridView;
    /**
     * May be null, in which case notifyPhotoSelected drops the picture.
     */
    OnPhotoSelectedListener listener;
    BaseFragmentWrapper fragment;

    public ExtendSubMenuController(BaseFragmentWrapper holder, GridView grid) {
        gridView = grid;
        context = holder.getActivity().getApplicationContext();
        photoHelper = new FragmentHolder(holder);
        fragment = holder;
        List<MenuItem> dataSet = new ArrayList<MenuItem>();
        dataSet.add(new MenuItem(context.getString(R.string.im_chat_ex_menu_photo), R.drawable.im_chat_btn_select_picture_selector));
        dataSet.add(new MenuItem(context.getString(R.string.im_chat_ex_menu_take_photo), R.drawable.im_chat_btn_take_photo_selector));
        if (dataSet.size() > 4) {
            gridView.setGravity(Gravity.CENTER);
        }
        gridView.setAdapter(new MenuAdapter(dataSet));
    }

    /**
     * Items are told apart by their label: each cell stores the label as its tag, and onClick
     * compares that tag with the two menu strings.
     */
    final class MenuAdapter extends BaseAdapter implements View.OnClickListener {
        final Resources resources;
        List<MenuItem> items = new ArrayList<MenuItem>(4);

        MenuAdapter(List<MenuItem> entries) {
            items = entries;
            this.resources = context.getResources();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        private MenuItem getMenuItem(int index) {
            return items.get(index);
        }

        @Override
        public final Object getItem(int position) {
            return getMenuItem(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = getMenuItem(position);
            View view = convertView;
            // Cells are plain TextViews with the icon drawn above the text. A recycled cell keeps
            // its styling and click listener, and only its tag, text and icon are refreshed.
            if (view == null) {
                TextView editBar = new TextView(context);
                view = editBar;
                editBar.setTextColor(resources.getColor(R.color.color_66));
                editBar.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.im_chat_text_small));
                editBar.setGravity(Gravity.CENTER);
                // The padding is in raw pixels, not dp.
                editBar.setCompoundDrawablePadding(8);
                editBar.setOnClickListener(this);
            }
            view.setTag(item.label);
            ((TextView) view).setText(item.label);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(item.iconRes), null, null);
            return view;
        }

        @Override
        public final void onClick(View v) {
            // String.valueOf turns a missing tag into "null", which matches neither label, so such
            // a tap does nothing.
            String tag = String.valueOf(v.getTag());
            if (tag.equals(context.getString(R.string.im_chat_ex_menu_take_photo))) {
                if (!AppUtils.isSdCardMounted()) {
                    ToastUtil.showToast("SD\u5361\u672a\u5b89\u88c5");
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String absolutePath = AppUtils.getExternalDir(photoHelper.context, "image").getAbsolutePath();
                // A fresh uri is made on each tap, of the form <external image dir>/tmp_<current
                // millis>.jpg, and kept on photoHelper.
                photoHelper.cameraUri = Uri.fromFile(new File(absolutePath + File.separator + "tmp_"
                        + System.currentTimeMillis() + ".jpg"));
                // "output" is the camera intent's output location extra, so the full photo is
                // written to that file.
                intent.putExtra("output", photoHelper.cameraUri);
                // The intent is started only when at least one activity resolves it; otherwise a
                // toast is shown.
                if (photoHelper.context.getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
                    // Request code 162 marks this capture when the fragment receives its activity
                    // result.
                    photoHelper.fragment.startActivityForResult(intent, 162);
                } else {
                    ToastUtil.showToast("\u8be5\u624b\u673a\u529f\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                }
                StatManager.getInstance().recordStatKey("btn_imcamera`imltxqy_all``");
            } else if (tag.equals(context.getString(R.string.im_chat_ex_menu_photo))) {
                Bundle bundle = new Bundle();
                // Sends this controller's hash as the caller key, a limit of one image, no
                // preselected images, the send string for the confirm button and the square
                // display flag.
                bundle.putInt(LocalAlbumFragment.CALLER_HASH_KEY, ExtendSubMenuController.this.hashCode());
                bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, 1);
                bundle.putParcelableArrayList(LocalAlbumFragment.IMAGE_SELECTED_LIST_KEY, null);
                bundle.putString(LocalAlbumFragment.CONFIRM_BTN_TEXT_KEY, context.getString(R.string.send));
                bundle.putBoolean(LocalAlbumFragment.IMAGE_SHOW_SQUARE_KEY, true);
                fragment.startFragmentForResult(LocalAlbumFragment.class, bundle,
                        new AlbumPicturesResultListener(ExtendSubMenuController.this));
                StatManager.getInstance().recordStatKey("btn_impicture`imltxqy_all``");
            }
        }
    }

    final class MenuItem {
        int iconRes;
        String label;

        MenuItem(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }
    }

    /**
     * Called by PhotoSelectedRunnable with the first picked uri; does nothing without a listener.
     */
    final void notifyPhotoSelected(Uri path) {
        if (listener != null) {
            listener.onPhotoSelected(path);
        }
    }
}
