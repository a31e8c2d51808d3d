/*
 * Drives a screen for adding or editing an article inside a guild module, with a title, a body,
 * emotions and attached images. onCreateView builds the page once, parses the h5Params argument to
 * choose add or edit mode, and mounts a bottom edit bar straight into the window's decor view, so
 * the fragment shows and hides that bar itself in onStart, onStop and goBack. Taps on the bar
 * switch between the keyboard, the emotion panel and a lazily created GalleryMenuFragment, and
 * each switch resizes the content area through adjustContentHeight. Picked images are queued on a
 * single background ImageCompressThread, and their compressed sizes are summed in totalImageSize.
 * Submitting sends request type 51003 or 51004 and finishes in onRequestFinished or
 * onRequestError. The many static accessors near the end let helper classes in other files read
 * and change private state.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SetImagesRunnable;
import unnamed.MessageBoxDialog;
import unnamed.ModuleEditImageCompressTask;
import unnamed.ModuleEditUpdateRunnable;
import unnamed.ImageUploadTask;
import unnamed.ExitConfirmListener;
import unnamed.FocusClickListener;
import unnamed.TouchFocusListener;
import unnamed.EmotionSelectListener;
import unnamed.FocusInputRunnable;
import unnamed.GalleryCallback;
import unnamed.GalleryDismissListener;
import unnamed.KeyboardListener;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.ThreadPools;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.StatManager;

/**
 * Subscribes to two notifications, both handled in onNotify. One carries a list of picked album
 * uris and the other signals a return from the album. The class is its own click, focus, touch and
 * request listener for every view and request it wires up.
 */
@RegisterNotifications({"guild_home_pick_album_picture", "guild_home_pick_album_picture_back"})
public class ModuleEditFragment extends GuildBaseFragment
    implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, RequestManager.RequestListener
{

    // Only sets defaults here, because the views do not exist until onCreateView. maxImageCount
    // starts at 10 and is replaced by the imageMaxSize value from h5Params. clean starts true, so
    // the discard prompt in goBack applies until markNotClean clears it.
    public ModuleEditFragment()
    {
        uriMap = new HashMap<Uri, Uri>();
        selectedUris = new ArrayList<Uri>();
        maxImageCount = 10;
        verificationLayout = null;
        verificationEdit = null;
        verificationImage = null;
        loadingDialog = null;
        pendingText = "";
        clean = true;
        titleEmpty = false;
        contentTooShort = false;
        invalidFlag = false;
        galleryEmpty = false;
        imagesChanged = false;
        resultListener = new IResultListener() {

            // Receives the result of the LocalAlbumFragment started in openLocalAlbum. A null
            // bundle, for example when the album is left without choosing, is ignored.
            public void onResult(Bundle bundle)
            {
                if(bundle != null)
                {
                    ArrayList arraylist = bundle.getParcelableArrayList("select_album_pictures");
                    // The selection is applied through a runnable posted to the main thread,
                    // because setImages changes view visibility and layout.
                    ThreadPools.postToMain(new SetImagesRunnable(ModuleEditFragment.this, arraylist));
                }
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Once the fragment is detached its views and fragment manager cannot be used, so the
        // result is dropped.
        if(!isAdded())
            return;
        // Only request code 9556 with RESULT_OK is forwarded to the gallery menu. Any other
        // result, including a cancelled one, just refreshes the editor after 100 ms.
        if(requestCode == 9556 && resultCode == Activity.RESULT_OK)
        {
            getOrCreateGalleryMenu().onActivityResult(requestCode, resultCode, intent);
            // The gallery menu consumes the result first. If it still holds no selection
            // afterwards, the picker is opened again rather than showing an empty picture strip.
            if(galleryMenu == null || galleryMenu.selectedUris.isEmpty())
            {
                getOrCreateGalleryMenu().pickFromGallery();
            } else
            {
                // Closes the album state set by the picture button and brings back the edit bar
                // with the picture strip shown in place of the emotion panel and keyboard spacer.
                albumOpening = false;
                editLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                emotionSelector.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.GONE);
                mainLayout.requestLayout();
            }
            // The selection has changed, so the title and content checks that enable the submit
            // button run again.
            updateSubmitState();
        } else
        {
            etContent.postDelayed(new ModuleEditUpdateRunnable(this), 100L);
        }
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    // One dispatcher serves the header back button, both text fields, the verification field and
    // every button on the bottom bar. The listeners for all of them are registered in
    // onCreateView.
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case jiuyou.gx.R.id.btnHeaderBarBack:
            ToastUtil.hideKeyboard(app, etContent.getWindowToken());
            onBackPressed();
            break;

        // Tapping a text field means the keyboard is coming up. Both panels hide, the spacer takes
        // their place, and the content area is resized to match.
        case jiuyou.gx.R.id.etTitle:
        case jiuyou.gx.R.id.forum_edit_edit_verification:
            emotionSelector.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            keyboardPadding.setVisibility(View.VISIBLE);
            adjustContentHeight();
            break;

        case jiuyou.gx.R.id.etContent:
            // Focus is requested explicitly so that onFocusChange runs for the content field and
            // enables the emotion button.
            etContent.requestFocus();
            emotionSelector.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            keyboardPadding.setVisibility(View.VISIBLE);
            adjustContentHeight();
            break;

        case jiuyou.gx.R.id.btnEmotion:
            // The emotion, picture and camera buttons do nothing while the verification field has
            // focus. panelPending and picturePanelPending record which panel was asked for last,
            // and helper classes read them through the static accessors.
            if(!verificationEdit.hasFocus())
            {
                picturePanelPending = false;
                panelPending = true;
                emotionSelector.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.GONE);
                adjustContentHeight();
                ToastUtil.hideKeyboard(app, etContent.getWindowToken());
            }
            break;

        case jiuyou.gx.R.id.btnPic:
            if(!verificationEdit.hasFocus())
            {
                // The storage check comes before the panel flags are touched, so a refused tap
                // leaves panelPending and picturePanelPending as they were.
                if(!ToastUtil.hasAvailableStorage(30L))
                {
                    ToastUtil.showToastRes(jiuyou.gx.R.string.galley_not_available);
                    break;
                }
                picturePanelPending = true;
                panelPending = false;
                // When images are already selected, the existing strip is shown again. Otherwise
                // the gallery picker opens and the whole edit bar is hidden, and albumOpening
                // stays true until onActivityResult receives a successful result.
                if(galleryMenu != null && !galleryMenu.selectedUris.isEmpty())
                {
                    mainLayout.setVisibility(View.VISIBLE);
                    emotionSelector.setVisibility(View.GONE);
                    keyboardPadding.setVisibility(View.GONE);
                    adjustContentHeight();
                    mainLayout.requestLayout();
                } else
                {
                    getOrCreateGalleryMenu().pickFromGallery();
                    editLayout.setVisibility(View.GONE);
                    adjustContentHeight();
                    albumOpening = true;
                }
                ToastUtil.hideKeyboard(app, etContent.getWindowToken());
            }
            break;

        case jiuyou.gx.R.id.btnCamera:
            if(!verificationEdit.hasFocus())
            {
                // The keyboard is hidden before the storage check, so it closes even when the
                // camera is refused.
                ToastUtil.hideKeyboard(app, contentView.getWindowToken());
                if(!ToastUtil.hasAvailableStorage(30L))
                {
                    ToastUtil.showToastRes(jiuyou.gx.R.string.camera_not_available);
                    break;
                }
                getOrCreateGalleryMenu().openChooser();
            }
            break;

        case jiuyou.gx.R.id.etSubmitContent:
            // Both checks count characters after trimming. For example, a title of "  a " trims to
            // "a", which has length 1, so the request is not sent and the caret moves to the end
            // of the title.
            String title = etTitle.getText().toString().trim();
            if(title.length() < 2)
            {
                ToastUtil.showToast("\u6807\u9898\u81f3\u5c112\u4e2a\u5b57");
                etTitle.requestFocus();
                etTitle.setSelection(title.length());
                // The divider under the title gets the same color that updateSubmitState uses for
                // an over-long title.
                findViewSafe(jiuyou.gx.R.id.divider).setBackgroundColor(0xffff8800);
                break;
            }
            if(etContent.getText().toString().trim().length() < 2)
            {
                ToastUtil.showToast("\u5185\u5bb9\u81f3\u5c112\u4e2a\u5b57");
                etContent.requestFocus();
                etContent.setSelection(etContent.getText().length());
                break;
            }
            // The statistics event is recorded separately and does not wait for the submission.
            // Add mode is editType 1, and the event label depends on it.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                public void onResult(Bundle bundle)
                {
                    if(bundle != null)
                    {
                        Long guildId = Long.valueOf(bundle.getLong("guildId"));
                        if(editType == 1)
                            StatManager.getInstance().recordEventFull("btn_guildparttextpub", "mktj_all", String.valueOf(guildId), "");
                        else
                            StatManager.getInstance().recordEventFull("btn_guildparttextpub", "mkwzxq_all", String.valueOf(guildId), "");
                    }
                }
            });
            // One spinner is created and then reused. It is made non-cancelable so that it stays
            // up until onRequestFinished or onRequestError dismisses it.
            if(loadingDialog == null)
                loadingDialog = new SpinningDialog(getActivity());
            loadingDialog.setMessage("\u8bf7\u7a0d\u5019...");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            // The gallery menu's live selection is read here, not the selectedUris copy. No
            // gallery menu or an empty selection both count as having no images.
            List<Uri> list = galleryMenu == null ? null : galleryMenu.selectedUris;
            boolean hasImages;
            if(list == null || list.size() == 0)
                hasImages = false;
            else
                hasImages = true;
            if(hasImages)
                ThreadPools.execute(new ImageUploadTask(this, list));
            // Without images the article is sent at once with an empty imageUrlList. With images,
            // the background ImageUploadTask takes over and this path does not submit.
            if(!hasImages)
                submitArticle("");
            ToastUtil.hideKeyboard(app, contentView.getWindowToken());
            break;

        // Only the title is cleared. The title watcher then hides this button and re-evaluates the
        // submit state.
        case jiuyou.gx.R.id.btnClearEditBox:
            etTitle.setText("");
            break;

        default:
            break;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    // The view is built only the first time. Later calls keep the cached contentView and only
    // rebind the emotion selector, so typed text and parsed arguments survive a view rebuild.
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The window resizes for the keyboard, and the keyboard keeps the state it had on
        // entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        if(contentView == null)
        {
            contentView = layoutinflater.inflate(jiuyou.gx.R.layout.guild_module_edit, viewgroup, false);
            contentView.setOnTouchListener(this);
            findViewSafe(jiuyou.gx.R.id.btnHeaderBarBack).setOnClickListener(this);
            // The decor view is cast to FrameLayout so that the bottom bar can be added above all
            // of the activity's content.
            rootFrame = (FrameLayout)getActivity().getWindow().getDecorView();
            editLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(jiuyou.gx.R.layout.module_edit, null);
            keyboardPadding = (LinearLayout)editLayout.findViewById(jiuyou.gx.R.id.keybord_padding);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Full width and wrap_content height.
            layoutparams.gravity = Gravity.BOTTOM;
            // editLayout lives in the window and not in the fragment's view tree. That is why
            // onStart and onStop toggle its visibility and goBack removes it.
            rootFrame.addView(editLayout, layoutparams);
            inputMethodLayout = (InputMethodRelativeLayout)findViewSafe(jiuyou.gx.R.id.input_method_layout);
            // KeyboardListener receives the layout's keyboard callbacks. setAvailableHeight exists
            // so that helpers like it can store the height that adjustContentHeight relies on.
            inputMethodLayout.listener = new KeyboardListener(this);
            containerLayout = (RelativeLayout)findViewSafe(jiuyou.gx.R.id.container_layout);
            ScrollView scrollview = (ScrollView)findViewSafe(jiuyou.gx.R.id.contentScroller);
            findViewSafe(jiuyou.gx.R.id.etMiddle).setOnClickListener(new FocusClickListener(this));
            // Tapping the empty middle area or touching the scroller is routed to helpers, which
            // move focus into the editor.
            scrollview.setOnTouchListener(new TouchFocusListener(this));
            verificationLayout = (RelativeLayout)editLayout.findViewById(jiuyou.gx.R.id.forum_edit_layout_verification);
            verificationEdit = (EditText)editLayout.findViewById(jiuyou.gx.R.id.forum_edit_edit_verification);
            verificationEdit.setOnFocusChangeListener(this);
            verificationEdit.setOnClickListener(this);
            setCursorDrawable(verificationEdit);
            verificationImage = (ImageView)editLayout.findViewById(jiuyou.gx.R.id.forum_edit_image_verification);
            verificationImage.setOnClickListener(this);
            // The verification row starts hidden. Its height is still subtracted in
            // adjustContentHeight.
            verificationLayout.setVisibility(View.GONE);
            btnSubmit = (Button)editLayout.findViewById(jiuyou.gx.R.id.etSubmitContent);
            btnSubmit.setOnClickListener(this);
            // Submit starts disabled. Only updateSubmitState turns it on, once the title and
            // content pass their checks.
            btnSubmit.setEnabled(false);
            btnSubmit.setClickable(false);
            tvTitle = (TextView)findViewSafe(jiuyou.gx.R.id.tvHeaderBarTitle);
            btnMore = (Button)findViewSafe(jiuyou.gx.R.id.btnMore);
            btnMore.setOnClickListener(this);
            etTitle = (EditText)findViewSafe(jiuyou.gx.R.id.etTitle);
            etTitle.setOnClickListener(this);
            etTitle.setOnFocusChangeListener(this);
            etClearTitle = (Button)findViewSafe(jiuyou.gx.R.id.btnClearEditBox);
            etClearTitle.setOnClickListener(this);
            setCursorDrawable(etTitle);
            etHintText = (TextView)findViewSafe(jiuyou.gx.R.id.etHintText);
            etContent = (EditText)findViewSafe(jiuyou.gx.R.id.etContent);
            etContent.setOnClickListener(this);
            etContent.setOnFocusChangeListener(this);
            setCursorDrawable(etContent);
            btnEmotion = (ImageView)editLayout.findViewById(jiuyou.gx.R.id.btnEmotion);
            btnEmotion.setOnClickListener(this);
            View view = editLayout.findViewById(jiuyou.gx.R.id.btnPic);
            view.setOnClickListener(this);
            tv_img_num = (TextView)editLayout.findViewById(jiuyou.gx.R.id.tv_img_num);
            tv_img_num.setVisibility(View.GONE);
            btnCamera = (ImageView)editLayout.findViewById(jiuyou.gx.R.id.btnCamera);
            btnCamera.setOnClickListener(this);
            emotionSelector = (EmotionSelector)editLayout.findViewById(jiuyou.gx.R.id.emotion_selector);
            emotionSelector.listener = new EmotionSelectListener(this);
            emotionSelector.bindEditText(etContent);
            mainLayout = (LinearLayout)editLayout.findViewById(jiuyou.gx.R.id.main_layout);
            // Below Gingerbread the picture and camera buttons are hidden, so only text and
            // emotions can be added there.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            {
                view.setVisibility(View.GONE);
                btnCamera.setVisibility(View.GONE);
            }
            // Each of the three fields gets its own watcher instance. Every one of them refreshes
            // the clear-title button and the submit state on any edit.
            etTitle.addTextChangedListener(new TextChangeWatcher());
            etContent.addTextChangedListener(new TextChangeWatcher());
            verificationEdit.addTextChangedListener(new TextChangeWatcher());
            etTitle.setVisibility(View.VISIBLE);
            // The title field is focused after a 100 ms delay, once the layout has been attached.
            etTitle.postDelayed(new FocusInputRunnable(this), 100L);
            String title = "";
            String content = "";
            // An example of the expected shape is
            // {"type":2,"imageMaxSize":5,"content":{"title":..,"content":..,"moduleId":..,"articleId":..,"imageUrlList":[..]}}.
            // Any exception, such as missing or malformed JSON, is only logged, and values already
            // read before the failure are kept.
            String h5Params = getBundleArguments().getString("h5Params");
            try
            {
                JSONObject params = new JSONObject(h5Params);
                // Type 1, the default, means adding a new article. Any other value means editing,
                // which later sends articleId and not moduleId.
                editType = params.optInt(keyType, 1);
                maxImageCount = params.optInt(keyImageMaxSize, 10);
                JSONObject contentJson = params.optJSONObject(keyContent);
                if(contentJson != null)
                {
                    title = contentJson.optString(keyTitle, "");
                    content = contentJson.optString(keyContent, "");
                    // Both ids fall back to noId (-1) when their keys are absent.
                    moduleId = contentJson.optInt(keyModuleId, noId);
                    articleId = contentJson.optInt(keyArticleId, noId);
                    // getJSONArray throws when imageUrlList is absent. The catch then logs it,
                    // while the title and content read just before are still applied below.
                    JSONArray jsonarray = contentJson.getJSONArray(keyImageUrlList);
                    if(jsonarray != null)
                    {
                        int count = jsonarray.length();
                        if(count > 0)
                        {
                            // imageUris is created only for a non-empty list, so it stays null
                            // when there are no initial images. getImageUris exposes it as it is.
                            imageUris = new ArrayList<Uri>();
                            for(int i = 0; i < count; i++)
                            {
                                Uri uri = Uri.parse(jsonarray.optString(i));
                                imageUris.add(uri);
                            }
                        }
                    }
                } else
                {
                    // Without a content object, only moduleId is read, as a string that is then
                    // parsed. "12" gives 12, and a non-numeric value throws, leaving the field at
                    // 0.
                    moduleId = Integer.parseInt(params.optString(keyModuleId, "" + noId));
                }
            }
            catch(Exception exception)
            {
                Logger.error(exception);
            }
            // The header text also prefixes the success toast in onRequestFinished.
            if(editType == 1)
                tvTitle.setText("\u6dfb\u52a0");
            else
                tvTitle.setText("\u7f16\u8f91");
            // Setting the text fires the watchers, so the submit button state matches the
            // prefilled title and content.
            etTitle.setText(title);
            etContent.setText(content);
        } else
        {
            // Rebinds what onDestroyView unbound, for the reused view.
            emotionSelector.bindEditText(etContent);
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The emotion selector is unbound on every view teardown. Because contentView is reused,
        // a later onCreateView rebinds it to the same field.
        emotionSelector.unbindEditText();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // A non-Pair marker ends the compression thread once the queued tasks have run.
        if(compressThread != null)
        {
            compressThread.taskQueue.add(new Object());
            compressThread = null;
        }
    }

    // When any field gains focus, an open emotion panel or picture strip is closed to make room
    // for the keyboard. Emotions can only be inserted into the content field, so the emotion
    // button is enabled only when that field has focus.
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus && (emotionSelector.getVisibility() == View.VISIBLE || mainLayout.getVisibility() == View.VISIBLE))
        {
            emotionSelector.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        }
        if(view == etContent && hasFocus)
            btnEmotion.setEnabled(true);
        if(view == etTitle && hasFocus)
            btnEmotion.setEnabled(false);
        if(view == verificationEdit && hasFocus)
            btnEmotion.setEnabled(false);
    }

    // Returning true consumes every touch that reaches contentView itself, so it does not fall
    // through to views beneath.
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    // For the add (51003) and update (51004) requests, the spinner is dismissed and the server
    // message is shown. The editor stays open for another try, and other request types are
    // ignored.
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage)
    {
        switch(request.getRequestType())
        {
        case 51003:
        case 51004:
            dismissLoading();
            ToastUtil.showToast(errorMessage);
            break;

        default:
            break;
        }
    }

    public void onRequestFinished(Request request, Bundle bundle)
    {
        // The class loader is set so that Parcelable values in the bundle can be unmarshalled with
        // this app's classes.
        bundle.setClassLoader(ModuleEditFragment.class.getClassLoader());
        switch(request.getRequestType())
        {
        case 51003:
        case 51004:
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                public void onResult(Bundle result)
                {
                    if(result != null)
                    {
                        Long guildId = Long.valueOf(result.getLong("guildId"));
                        if(editType == 1)
                            StatManager.getInstance().recordEventFull("guildparttextpubsuccess", "mktj_all", String.valueOf(guildId), "");
                        else
                            StatManager.getInstance().recordEventFull("guildparttextpubsuccess", "mkwzxq_all", String.valueOf(guildId), "");
                    }
                }
            });
            dismissLoading();
            ToastUtil.hideKeyboard(app, contentView.getWindowToken());
            // submitted is set before leaving, so goBack skips the discard prompt on the way out.
            submitted = true;
            ToastUtil.showToast(tvTitle.getText().toString() + app.getString(jiuyou.gx.R.string.success));
            // Listeners of guild_article_change can then refresh their article lists.
            sendNotification("guild_article_change", null);
            onBackPressed();
            break;

        default:
            break;
        }
    }

    // Back handling has three outcomes. An open emotion panel is closed and back is consumed.
    // Unsaved input raises a confirm dialog and back is consumed. Otherwise the window-level bar
    // is removed and the base class decides.
    public boolean goBack()
    {
        boolean handled = true;
        if(emotionSelector.getVisibility() == View.VISIBLE)
        {
            emotionSelector.setVisibility(View.GONE);
            adjustContentHeight();
        } else
        if(clean && !submitted && !isContentEmpty())
        {
            // The dialog is built once and reused. ExitConfirmListener handles the chosen option.
            if(confirmDialog == null)
                confirmDialog = new MessageBoxDialog(getActivity());
            confirmDialog.setMessage(getString(jiuyou.gx.R.string.label_gallery_tips));
            confirmDialog.setPositiveText(app.getResources().getString(jiuyou.gx.R.string.btn_text_give_up_no));
            confirmDialog.setNegativeText(app.getResources().getString(jiuyou.gx.R.string.btn_text_give_up));
            confirmDialog.setTitle(app.getResources().getString(jiuyou.gx.R.string.forum_edit_give_up));
            confirmDialog.callback = new ExitConfirmListener(this);
            confirmDialog.showWithOptions(true, false);
        } else
        {
            rootFrame.removeView(editLayout);
            handled = super.goBack();
        }
        return handled;
    }

    public final void adjustContentHeight()
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
        // The container fills the height left above the bottom bar and the verification row. For
        // example, availableHeight 1200, a bar of 150 and a hidden row of 0 give 1050. The layout
        // is updated only when the value differs, to avoid needless relayouts.
        if(layoutparams.height != availableHeight - editLayout.findViewById(jiuyou.gx.R.id.forum_edit_bottom_layout).getHeight() - editLayout.findViewById(jiuyou.gx.R.id.forum_edit_layout_verification).getHeight())
        {
            layoutparams.height = availableHeight - editLayout.findViewById(jiuyou.gx.R.id.forum_edit_bottom_layout).getHeight() - editLayout.findViewById(jiuyou.gx.R.id.forum_edit_layout_verification).getHeight();
            inputMethodLayout.updateViewLayout(containerLayout, layoutparams);
        }
    }

    public final void applyMaxImageCount()
    {
        // Creates the gallery menu if needed and pushes the current maxImageCount into it.
        getOrCreateGalleryMenu().setMaxCount(maxImageCount);
    }

    public final void dismissLoading()
    {
        // The spinner is created only on submit, so a request can finish before it exists.
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    // A null list changes nothing. Otherwise the gallery menu takes the list, selectedUris mirrors
    // the menu's resulting selection, and the menu fragment is attached. The strip is shown only
    // if that selection is non-empty. Returns this so that calls can be chained.
    public final ModuleEditFragment setImages(List<Uri> list)
    {
        if(list != null)
        {
            getOrCreateGalleryMenu().setImages(list);
            selectedUris.clear();
            selectedUris.addAll(getOrCreateGalleryMenu().selectedUris);
            attachGalleryMenu();
            if(galleryMenu != null && !galleryMenu.selectedUris.isEmpty())
            {
                mainLayout.setVisibility(View.VISIBLE);
                emotionSelector.setVisibility(View.GONE);
                keyboardPadding.setVisibility(View.GONE);
                adjustContentHeight();
                mainLayout.requestLayout();
            }
        }
        return this;
    }

    // Runs when the album reports a return. The picture strip stays visible only when images are
    // selected. Otherwise the keyboard is shown again for whichever text field has focus.
    public final void showEditLayout()
    {
        editLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        if(galleryMenu == null || galleryMenu.selectedUris.size() <= 0)
        {
            mainLayout.setVisibility(View.GONE);
            if(etTitle.isFocused())
                ToastUtil.showKeyboard(etTitle.getContext(), etTitle);
            if(etContent.isFocused())
                ToastUtil.showKeyboard(etTitle.getContext(), etContent);
        }
        keyboardPadding.setVisibility(View.GONE);
        emotionSelector.setVisibility(View.GONE);
    }

    private void attachGalleryMenu()
    {
        // galleryAttached is set before the fragment manager check. Because of this, at most one
        // call attempts the transaction, even if getFragmentManager() returns null on that call.
        if(galleryMenu != null && !galleryAttached)
        {
            galleryAttached = true;
            if(getFragmentManager() != null)
            {
                FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
                // The gallery menu is placed inside main_layout, which belongs to the window-level
                // editLayout.
                fragmenttransaction.add(jiuyou.gx.R.id.main_layout, galleryMenu);
                fragmenttransaction.commit();
            }
        }
    }

    private GalleryMenuFragment getOrCreateGalleryMenu()
    {
        // Created on first use with the galleryLimit value at that moment. setGalleryLimit changes
        // only the field, not a menu that already exists.
        if(galleryMenu == null)
        {
            galleryMenu = new GalleryMenuFragment();
            galleryMenu.init(getActivity(), this, galleryLimit);
            galleryMenu.listener = new GalleryCallback(this);
            galleryMenu.pickInterceptor = new GalleryDismissListener(this);
        }
        return galleryMenu;
    }

    private boolean isContentEmpty()
    {
        boolean empty = true;
        try
        {
            // Empty means a blank title and content after trimming, and no selected images. With
            // blank text and no gallery menu, the field access throws, the catch keeps empty as
            // true, and the result is true.
            if(TextUtils.isEmpty(etTitle.getText().toString().trim()) && TextUtils.isEmpty(etContent.getText().toString().trim()))
            {
                if(galleryMenu.selectedUris == null)
                    return empty;
                if(galleryMenu.selectedUris.size() <= 0)
                    return empty;
            }
            empty = false;
        }
        catch(Exception exception)
        {
            // the gallery menu may not have been created yet
        }
        return empty;
    }

    private void setGalleryImageSize(long size)
    {
        // Creates the gallery menu if needed, so it can display the given total.
        getOrCreateGalleryMenu().showImageSize(size);
    }

    private static void setCursorDrawable(EditText edittext)
    {
        try
        {
            // swap the cursor drawable through the hidden TextView field
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(edittext, Integer.valueOf(jiuyou.gx.R.drawable.forum_edit_cursor));
        }
        catch(Exception exception)
        {
            // keep the default cursor if the field is not accessible
        }
    }

    private void submitArticle(String imageUrlList)
    {
        // Add and edit differ only in request type, path and id. Add sends type 51003 with
        // moduleId, and edit sends type 51004 with articleId. Caching is off, so every submit
        // reaches the server, and the outcome comes back to onRequestFinished or onRequestError on
        // this fragment.
        if(editType == 1)
        {
            GameRequestManager requestManager = GameRequestManager.getInstance();
            int targetModuleId = moduleId;
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            Request request = new Request(51003);
            request.setRequestPath("/api/guild.custom.addModuleArticle");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("moduleId", targetModuleId);
            request.put("title", title);
            request.put("content", content);
            request.put("imageUrlList", imageUrlList);
            requestManager.send(request, this);
        } else
        {
            GameRequestManager requestManager = GameRequestManager.getInstance();
            int targetArticleId = articleId;
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            Request request = new Request(51004);
            request.setRequestPath("/api/guild.custom.updateModuleArticle");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("articleId", targetArticleId);
            request.put("title", title);
            request.put("content", content);
            request.put("imageUrlList", imageUrlList);
            requestManager.send(request, this);
        }
    }

    public void onStart()
    {
        // editLayout sits in the decor view, outside the fragment's own views, so it is shown here
        // and hidden in onStop to follow the fragment's visibility.
        editLayout.setVisibility(View.VISIBLE);
        super.onStart();
    }

    public void onStop()
    {
        editLayout.setVisibility(View.GONE);
        super.onStop();
    }

    private void updateSubmitState()
    {
        // The flags are reset first so that each call judges only the current text.
        titleEmpty = false;
        contentTooShort = false;
        invalidFlag = false;
        galleryEmpty = false;
        String title = etTitle.getText().toString().trim();
        if(TextUtils.isEmpty(title))
            titleEmpty = true;
        if(etContent.getText().toString().trim().length() < 2)
            contentTooShort = true;
        // The title limit is 25 characters after trimming. A 27-character title shows the hint
        // with 2 and is treated like an empty title, which disables submit.
        if(title.length() > 25)
        {
            etHintText.setVisibility(View.VISIBLE);
            etHintText.setText(String.format(getString(jiuyou.gx.R.string.forum_edit_title_too_long_tip), new Object[] {
                Integer.valueOf(title.length() - 25)
            }));
            findViewSafe(jiuyou.gx.R.id.divider).setBackgroundColor(0xffff8800);
            titleEmpty = true;
        } else
        {
            etHintText.setVisibility(View.GONE);
            findViewSafe(jiuyou.gx.R.id.divider).setBackgroundColor(0xffb8b8b8);
        }
        if(galleryMenu != null && galleryMenu.selectedUris != null && galleryMenu.selectedUris.size() > 0)
            galleryEmpty = false;
        else
            galleryEmpty = true;
        // The submit and more buttons are enabled or disabled together. Only enabling also sets
        // the more button's text color.
        if(contentTooShort || titleEmpty || invalidFlag)
        {
            btnSubmit.setEnabled(false);
            btnSubmit.setClickable(false);
            btnMore.setEnabled(false);
            btnMore.setClickable(false);
        } else
        {
            btnSubmit.setEnabled(true);
            btnSubmit.setClickable(true);
            btnMore.setEnabled(true);
            btnMore.setClickable(true);
            btnMore.setTextColor(0xff000000);
        }
    }

    public void onNotify(Notification notification)
    {
        // The picked list arrives under the uriList key. A notification without a bundle is
        // ignored.
        if("guild_home_pick_album_picture".equals(notification.mId))
        {
            if(notification.mBundleData != null)
                setImages((List)notification.mBundleData.getParcelableArrayList("uriList"));
        } else
        if("guild_home_pick_album_picture_back".equals(notification.mId))
            showEditLayout();
    }

    // This and the following static methods give helper classes in other files read and write
    // access to private state. Setters return the value they stored.
    public static int setAvailableHeight(ModuleEditFragment moduleeditfragment, int i)
    {
        moduleeditfragment.availableHeight = i;
        return i;
    }

    public static long addTotalImageSize(ModuleEditFragment moduleeditfragment, long size)
    {
        // Adds to the running total and returns the new total. cancelCompress is the one that
        // subtracts from it.
        return moduleeditfragment.totalImageSize += size;
    }

    public static InputMethodRelativeLayout getInputMethodLayout(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.inputMethodLayout;
    }

    // queues the uri for compression on the background thread
    public static void enqueueCompress(ModuleEditFragment moduleeditfragment, Uri uri)
    {
        // The compression thread starts lazily on the first queued uri and is shared by all later
        // ones until onDestroy queues its stop marker.
        if(moduleeditfragment.compressThread == null)
        {
            moduleeditfragment.compressThread = moduleeditfragment.new ImageCompressThread();
            moduleeditfragment.compressThread.start();
        }
        ImageCompressThread thread = moduleeditfragment.compressThread;
        ModuleEditImageCompressTask task = new ModuleEditImageCompressTask(moduleeditfragment, uri);
        // A null uri creates a task that is never queued. The uri is listed as pending before its
        // pair is queued, so the thread finds it pending when the pair is taken.
        if(uri != null)
        {
            thread.pendingUris.add(uri);
            Pair<Uri, ModuleEditImageCompressTask> pair = new Pair<Uri, ModuleEditImageCompressTask>(uri, task);
            thread.taskQueue.add(pair);
        }
    }

    public static void requestSubmit(ModuleEditFragment moduleeditfragment, String s)
    {
        moduleeditfragment.submitArticle(s);
    }

    public static boolean setImagesChanged(ModuleEditFragment moduleeditfragment, boolean changed)
    {
        moduleeditfragment.imagesChanged = changed;
        return changed;
    }

    public static int getPendingImageCount(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.pendingImageCount;
    }

    public static int setPendingImageCount(ModuleEditFragment moduleeditfragment, int count)
    {
        moduleeditfragment.pendingImageCount = count;
        return count;
    }

    public static void updateGalleryImageSize(ModuleEditFragment moduleeditfragment, long size)
    {
        moduleeditfragment.setGalleryImageSize(size);
    }

    // drops a queued uri and subtracts the size of its compressed file
    public static void cancelCompress(ModuleEditFragment moduleeditfragment, Uri uri)
    {
        // This has an effect only once the compression thread exists. A uri removed from
        // pendingUris is skipped by the thread when its pair is taken.
        if(moduleeditfragment.compressThread != null)
        {
            ImageCompressThread thread = moduleeditfragment.compressThread;
            if(thread.pendingUris.contains(uri))
                thread.pendingUris.remove(uri);
            if(moduleeditfragment.uriMap.containsKey(uri))
            {
                Uri compressedUri = moduleeditfragment.uriMap.remove(uri);
                // The compressed file's size is taken off the total. For example, a total of
                // 500000 bytes with a 120000-byte file leaves 380000, which the gallery menu then
                // displays.
                moduleeditfragment.totalImageSize -= new File(compressedUri.getPath()).length();
                moduleeditfragment.setGalleryImageSize(moduleeditfragment.totalImageSize);
            }
        }
    }

    public static int getGalleryLimit(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.galleryLimit;
    }

    public static int setGalleryLimit(ModuleEditFragment moduleeditfragment, int i)
    {
        moduleeditfragment.galleryLimit = i;
        return i;
    }

    public static LinearLayout getKeyboardPadding(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.keyboardPadding;
    }

    public static LinearLayout getEditLayout(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.editLayout;
    }

    public static LinearLayout getMainLayout(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.mainLayout;
    }

    public static EmotionSelector getEmotionSelector(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.emotionSelector;
    }

    public static boolean isInitialImagesLoaded(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.initialImagesLoaded;
    }

    public static boolean markInitialImagesLoaded(ModuleEditFragment moduleeditfragment)
    {
        moduleeditfragment.initialImagesLoaded = true;
        return true;
    }

    public static ArrayList getImageUris(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.imageUris;
    }

    public static boolean isPanelPending(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.panelPending;
    }

    public static boolean clearPanelPending(ModuleEditFragment moduleeditfragment)
    {
        moduleeditfragment.panelPending = false;
        return false;
    }

    public static boolean isPicturePanelPending(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.picturePanelPending;
    }

    public static boolean clearPicturePanelPending(ModuleEditFragment moduleeditfragment)
    {
        moduleeditfragment.picturePanelPending = false;
        return false;
    }

    public static GalleryMenuFragment getGalleryMenu(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.galleryMenu;
    }

    public static EditText getContentEdit(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.etContent;
    }

    public static EditText getTitleEdit(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.etTitle;
    }

    public static void refreshSubmitState(ModuleEditFragment moduleeditfragment)
    {
        moduleeditfragment.updateSubmitState();
    }

    // Copies the gallery menu's current selection into selectedUris, then opens LocalAlbumFragment
    // with that list and maxImageCount. The chosen result comes back through resultListener.
    public static void openLocalAlbum(ModuleEditFragment moduleeditfragment)
    {
        List<Uri> list;
        if(moduleeditfragment.galleryMenu != null)
            list = moduleeditfragment.galleryMenu.selectedUris;
        else
            list = null;
        if(list != null)
        {
            moduleeditfragment.selectedUris.clear();
            moduleeditfragment.selectedUris.addAll(list);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, moduleeditfragment.maxImageCount);
        bundle.putParcelableArrayList(LocalAlbumFragment.IMAGE_SELECTED_LIST_KEY, moduleeditfragment.selectedUris);
        moduleeditfragment.startFragmentForResult(LocalAlbumFragment.class, bundle, moduleeditfragment.resultListener);
    }

    public static Map getUriMap(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.uriMap;
    }

    public static long getTotalImageSize(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.totalImageSize;
    }

    public static boolean isImagesChanged(ModuleEditFragment moduleeditfragment)
    {
        return moduleeditfragment.imagesChanged;
    }

    public static boolean markNotClean(ModuleEditFragment moduleeditfragment)
    {
        // Once clean is false, goBack closes without the discard prompt.
        moduleeditfragment.clean = false;
        return false;
    }

    // A positive count shows the number badge and makes sure the gallery menu is attached. Zero or
    // a negative count hides the badge.
    public static void updateImageCount(ModuleEditFragment moduleeditfragment, int i)
    {
        if(i > 0)
        {
            moduleeditfragment.tv_img_num.setText(String.valueOf(i));
            moduleeditfragment.tv_img_num.setVisibility(View.VISIBLE);
            moduleeditfragment.attachGalleryMenu();
        } else
        {
            moduleeditfragment.tv_img_num.setVisibility(View.GONE);
        }
    }

    // One class watches all three fields. The clear button's visibility always follows the title,
    // whichever field changed.
    final class TextChangeWatcher implements TextWatcher
    {

        public final void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public final void onTextChanged(CharSequence text, int start, int before, int count)
        {
            if(etTitle.getText().toString().trim().length() > 0)
                etClearTitle.setVisibility(View.VISIBLE);
            else
                etClearTitle.setVisibility(View.GONE);
        }

        public final void afterTextChanged(Editable editable)
        {
            updateSubmitState();
        }
    }

    // runs queued compression tasks whose uri is still pending
    final class ImageCompressThread extends Thread
    {

        /**
         * Holds Pair entries of a uri and its compression task. Any object that is not a Pair ends
         * the thread.
         */
        BlockingQueue<Object> taskQueue;
        /**
         * Wrapped in a synchronized list because the main thread adds and removes uris while this
         * thread reads and removes them.
         */
        List<Uri> pendingUris;

        ImageCompressThread()
        {
            setName("ImageCompressQueue");
            taskQueue = new LinkedBlockingQueue<Object>();
            pendingUris = Collections.synchronizedList(new ArrayList<Uri>());
        }

        /**
         * take() blocks until an entry arrives. Interruption restarts the wait rather than
         * stopping the thread, so only a non-Pair entry ends it.
         */
        public final void run()
        {
            Logger.debug("ImageCompressQueue running...", new Object[0]);
            while(true)
            {
                try
                {
                    while(true)
                    {
                        Object task = taskQueue.take();
                        if(!(task instanceof Pair))
                            break;
                        Pair pair = (Pair)task;
                        // A task runs only if its uri is still pending. remove drops one
                        // occurrence, so a uri queued twice is listed twice, and both of its tasks
                        // run unless it was cancelled in between.
                        if(pendingUris.contains(pair.first))
                            ((Runnable)pair.second).run();
                        pendingUris.remove(pair.first);
                    }
                }
                catch(InterruptedException interruptedexception)
                {
                    continue;
                }
                Logger.debug("ImageCompressQueue stop !!!", new Object[0]);
                return;
            }
        }
    }

    // JSON keys read from h5Params in onCreateView. keyContent names both the outer object and the
    // body text inside it.
    private static String keyType = "type";
    private static String keyTitle = "title";
    private static String keyContent = "content";
    private static String keyModuleId = "moduleId";
    private static String keyArticleId = "articleId";
    private static String keyImageUrlList = "imageUrlList";
    private static int noId = -1;
    public static String keyImageMaxSize = "imageMaxSize";
    public static String keyImageSelectedList = "imageSelectedList";
    private static int defaultIndex = -1;
    private static int initialIndex = 0;
    private EmotionSelector emotionSelector;
    private LinearLayout mainLayout;
    private GalleryMenuFragment galleryMenu;
    private ImageCompressThread compressThread;
    // Sum in bytes of the compressed image files. addTotalImageSize adds to it, and cancelCompress
    // subtracts.
    private long totalImageSize;
    private FrameLayout rootFrame;
    private InputMethodRelativeLayout inputMethodLayout;
    private LinearLayout editLayout;
    private RelativeLayout containerLayout;
    private LinearLayout keyboardPadding;
    private TextView etHintText;
    private MessageBoxDialog confirmDialog;
    private boolean submitted;
    private int galleryLimit;
    private int moduleId;
    private int articleId;
    private int availableHeight;
    private boolean panelPending;
    private boolean albumOpening;
    private boolean picturePanelPending;
    private int pendingImageCount;
    // 1 selects add mode. Any other value selects edit mode for the header, the statistics events
    // and the request sent.
    int editType;
    private boolean galleryAttached;
    private ArrayList<Uri> imageUris;
    private boolean initialImagesLoaded;
    private Button etClearTitle;
    private EditText etTitle;
    private EditText etContent;
    private TextView tvTitle;
    private Button btnMore;
    private Button btnSubmit;
    private TextView tv_img_num;
    private ImageView btnEmotion;
    private ImageView btnCamera;
    // Maps each picked uri to the uri of its compressed file. cancelCompress uses the entry to
    // find the file size it subtracts.
    private Map<Uri, Uri> uriMap;
    private ArrayList<Uri> selectedUris;
    protected int maxImageCount;
    private RelativeLayout verificationLayout;
    private EditText verificationEdit;
    private ImageView verificationImage;
    private SpinningDialog loadingDialog;
    private String pendingText;
    // True until markNotClean runs. While it is true, goBack may ask before discarding input.
    private boolean clean;
    private boolean titleEmpty;
    private boolean contentTooShort;
    private boolean invalidFlag;
    private boolean galleryEmpty;
    private boolean imagesChanged;
    private IResultListener resultListener;
}
