/*
 * Runs the screen for writing a new forum thread or editing an existing one: a title, a content
 * field holding image tags, an emotion panel, a vote widget and a draft prompt on leaving.
 * onCreateView reads the arguments, fills the fields from the edited thread or from the saved
 * draft for this forum and user, and attaches a bottom tool panel directly to the window. Text
 * watchers and focus changes keep the length checks and the image button states current. Picked or
 * captured images become numbered tags in the text, mapped to their Uris in imagesJson, and a
 * background thread compresses them. Submitting builds a Submit for ThemePublisher, asking for a
 * captcha first when one is required, while back presses go through the draft dialog and the
 * static helpers at the end give the listener and task classes access to the fragment's state.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.ForumEditKeyboardListener;
import unnamed.ForumEditLayoutTask;
import unnamed.ForumEditCaptchaCallback;
import unnamed.ForumEditFocusClickListener;
import unnamed.ForumEditEmotionListener;
import unnamed.ForumEditFocusTask;
import unnamed.ForumEditSubmitListener;
import unnamed.ForumEditGalleryListener;
import unnamed.ForumEditMenuListener;
import unnamed.ImageCompressTask;
import unnamed.ForumEditDismissTask;
import unnamed.ForumEditDismissTaskB;
import unnamed.ForumEditDismissTaskC;
import unnamed.ForumServiceLocator;
import unnamed.ForumUtils;
import unnamed.ThemePublisher;
import unnamed.DraftDao;
import unnamed.CheckPostRequestManager;
import unnamed.ActionDialog;
import unnamed.DirectoryAdapterCallback;
import unnamed.AccountManager;
import unnamed.ImageLoaderSingleton;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import unnamed.PostImageGetter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.ForumEditListTask;
import unnamed.ThreadPools;
import unnamed.AccountState;

/**
 * The fragment itself is the click listener, the focus-change listener, the check-post callback
 * and the draft dialog's dismiss listener; the helper listener and task objects it creates reach
 * its private state only through the static methods at the end of the class.
 */
public class ForumEditFragment extends ForumBaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, CheckPostRequestManager.Callback, ActionDialog.DialogItemClickListener {

    /**
     * Limit applied to the trimmed title; beyond it the hint reports how many characters are over
     * and the title counts as invalid.
     */
    private static final int TITLE_MAX_LENGTH = 25;
    /**
     * Limit applied to the untrimmed content, tags included; with 10005 characters the exceed
     * label reports 5.
     */
    private static final int CONTENT_MAX_LENGTH = 10000;
    /**
     * Pattern used for every lookup of image tags in the content; the matched tags are the keys of
     * imagesJson and are counted against maxImages.
     */
    private static final String IMAGE_TAG_REGEX = "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])";
    private InputMethodRelativeLayout inputMethodLayout;
    private RelativeLayout containerLayout;
    private boolean emotionShown;
    private boolean galleryShown;
    private int galleryRequest;
    /**
     * The activity window's decor view; editPanel is added to it directly, so the panel sits
     * outside the fragment's own views and must be shown, hidden and removed by hand.
     */
    private FrameLayout decorView;
    /**
     * Bottom panel holding the emotion, picture, camera and vote buttons, the emotion selector and
     * the gallery area, anchored to the bottom of the window.
     */
    public LinearLayout editPanel;
    private SubToolBar headerBar;
    public EditText titleEdit;
    public EditText contentEdit;
    private TextView exceedNumText;
    private TextView hintText;
    private ImageView emotionButton;
    private ImageView cameraButton;
    private ImageView picButton;
    private TextView imgNumText;
    /**
     * Posting permissions and captcha key; swapped for an empty object whenever none is given, so
     * later field reads do not meet null.
     */
    public CheckPostResult checkPostResult;
    private int gameId;
    private int fid;
    /**
     * Stays -1 for a new thread; submitPost sends actionType 1 only when tid is above zero.
     */
    private int tid = -1;
    private long lastId = -1;
    private PostsThread postsThread;
    private VoteDetail voteDetail;
    /**
     * The "jpg" value of allowUpload; it stays 0 when allowUpload is null or cannot be parsed, and
     * 0 makes checkUploadAllowed refuse the picture and camera buttons.
     */
    private long jpgSizeLimit;
    private SpinningDialog progressDialog = null;
    public LinearLayout mainLayout;
    /**
     * Maps each image tag in the content to the image it stands for: picked Uri strings for new
     * images, or entries built from the thread's attachments or read from a saved draft.
     */
    private JSONObject imagesJson = new JSONObject();
    /**
     * Attachments the edited thread already had; submitPost measures the selected images against
     * it to get newImages.
     */
    private JSONObject attachmentsJson = new JSONObject();

    /**
     * Compression worker, started lazily by queueCompress and stopped in onDestroy.
     */
    private ImageCompressThread compressQueue;

    /**
     * Source Uri to compressed copy, filled from outside through getUriMap; removeCompressed reads
     * the copy's file length to lower totalSize.
     */
    private Map<Uri, Uri> compressedUris = new HashMap<Uri, Uri>();

    /**
     * Once the content holds this many tags, the picture and camera buttons are disabled and the
     * album picker is not opened.
     */
    protected int maxImages = 10;

    String verificationCode = "";
    /**
     * Read from the "a1" argument; it prefixes stat event names and decides what submit.a2Prefix
     * is built from.
     */
    private String sourcePrefix = "";

    /**
     * Running byte total of compressed images, raised through addTotalSize, lowered in
     * removeCompressed and shown by the gallery menu.
     */
    private long totalSize;
    private boolean titleInvalid = false;
    private boolean contentInvalid = false;
    public LinearLayout keyboardPadding;
    private TextView voteButton;
    public EmotionSelector emotionSelector;
    public GalleryMenuFragment galleryMenu;
    private boolean galleryAdded;
    private VoteEditWidget voteWidget;
    /**
     * Draft loaded for this forum and user when a new thread is started; null when none was stored
     * or a thread is edited. goBack uses it for the dialog texts and the vote-change check.
     */
    private SaveDraft draft;
    private boolean showDraftPrompt = true;
    private String messageText = "";
    private String originalContent;
    private String originalTitle;
    private boolean imageAdded;

    private ActionDialog draftDialog;
    private DraftDialogAdapter draftAdapter;
    /**
     * Set through markDismissPending; once true, goBack removes the panel and leaves with no draft
     * prompt.
     */
    private boolean dismissPending;

    private int pendingCount;
    private static int invalidValue = -1;
    /**
     * Upload limit value meaning no image may be uploaded at all.
     */
    private static int zeroSize = 0;
    /**
     * Set through setWindowHeight; updateEditorLayout subtracts the bottom bar's height from it.
     */
    private int windowHeight;

    /**
     * Request code answered in onActivityResult with the image captured through the gallery menu's
     * picker.
     */
    public static final int IMAGE_VIEWER_REQUEST = 9556;
    /**
     * Receives the album picker's result; the selected Uris are handed to ForumEditListTask on the
     * main thread, and a null result is ignored.
     */
    private IResultListener albumResultListener = new IResultListener() {
        @Override
        public void onResult(Bundle resultData) {

            if (resultData != null) {
                List<Uri> selectedUris = resultData.getParcelableArrayList("select_album_pictures");
                ThreadPools.postToMain(new ForumEditListTask(ForumEditFragment.this, selectedUris));
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the window shrink while the keyboard is open so the bottom panel
        // stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Built once; if the view is created again, the existing contentView and its state are
        // reused and no second panel is added to the decor view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_native_edit, container, false);
            sourcePrefix = getBundleArguments().getString("a1");
            checkPostResult = getBundleArguments().getParcelable("check_post");
            headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
            headerBar.setTitle(app.getString(R.string.posts_thread_text));
            headerBar.setTextRightText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.posts_thread_btn_text));
            headerBar.setTextRightVisible(true);
            headerBar.hideImMessage();
            headerBar.listener = new ForumEditSubmitListener(this);

            if (checkPostResult == null) {
                checkPostResult = new CheckPostResult();
            }

            if (checkPostResult.allowUpload != null) {
                try {
                    jpgSizeLimit = new JSONObject(checkPostResult.allowUpload).getLong("jpg");
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }

            decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            // Inflated without a parent and attached to the decor view at full width and bottom
            // gravity, so it draws over the fragment's layout rather than inside it.
            editPanel = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.post_edit, null);
            keyboardPadding = (LinearLayout) editPanel.findViewById(R.id.keybord_padding);
            exceedNumText = (TextView) findViewSafe(R.id.tv_exceed_num);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.BOTTOM;
            decorView.addView(editPanel, mLayoutParams);
            voteButton = (TextView) editPanel.findViewById(R.id.btnVote);
            inputMethodLayout = (InputMethodRelativeLayout) findViewSafe(R.id.input_method_layout);
            inputMethodLayout.listener = new ForumEditKeyboardListener(this);
            containerLayout = (RelativeLayout) findViewSafe(R.id.container_layout);
            findViewSafe(R.id.etMiddle).setOnClickListener(new ForumEditFocusClickListener(this));

            gameId = getBundleArguments().getInt("gameId");
            fid = getBundleArguments().getInt("fid");
            postsThread = getBundleArguments().getParcelable("thread");
            voteDetail = getBundleArguments().getParcelable("vote_detail");
            voteWidget = (VoteEditWidget)findViewSafe(R.id.vote_edit_widget);
            // The vote widget takes the panel's vote button as its toggle and handles that
            // button's clicks itself.
            voteWidget.voteToggle = voteButton;
            voteWidget.voteToggle.setOnClickListener(voteWidget);

            String title = "";
            // Editing an existing thread: the title comes from its subject, tid from the thread,
            // and both JSON maps are built from its attachment list.
            if (postsThread != null) {
                postsThread.message = ForumUtils.replaceAttachImgTags(postsThread.message);
                headerBar.setTitle(app.getString(R.string.edit));
                title = postsThread.subject;
                tid = postsThread.tid;

                attachmentsJson = ForumUtils.attachmentsToJson(postsThread.attachmentList);
                imagesJson = ForumUtils.attachmentsToJson(postsThread.attachmentList);
                // Attachment tags that the message text does not contain are appended, so every
                // attachment shows up in the editor.
                messageText = appendMissingKeys(postsThread.message, IMAGE_TAG_REGEX, attachmentsJson);
                // A vote cannot be added while editing; an existing vote is shown but cannot be
                // changed.
                voteButton.setEnabled(false);

                if (voteDetail != null) {
                    voteWidget.setVoteDetail(voteDetail);
                    voteWidget.setReadOnly();
                }
            }

            // A draft is looked up only when both title and message are empty, which is the
            // new-thread case; it is keyed by forum id and the user's ucid.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(messageText)) {
                ForumServiceLocator serviceLocator = ForumServiceLocator.getInstance();
                AccountState.getInstance().getAccountInfo();
                draft = serviceLocator.draftDatabase.queryDraft(fid, UserSession.getUcid());
                if (draft != null) {
                    title = draft.title;
                    messageText = draft.content;
                    // The draft's vote is restored only when it passes checkValidate.
                    if (draft.sendVoteInfo != null && draft.sendVoteInfo.checkValidate()) {
                        voteWidget.setVoteInfo(draft.sendVoteInfo);
                    }

                    try {
                        if (!TextUtils.isEmpty(draft.images)) {
                            imagesJson = new JSONObject(draft.images);
                            // Numbering of new image tags carries on after the draft's entries;
                            // with 2 stored images the next appended tag is built from 3.
                            imageIndex = imagesJson.length();
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }


            titleEdit = (EditText) findViewSafe(R.id.etTitle);
            titleEdit.setOnClickListener(this);
            titleEdit.setOnFocusChangeListener(this);
            titleEdit.setText(title);
            forceCursorDrawable(titleEdit);
            hintText = (TextView) findViewSafe(R.id.etHintText);

            contentEdit = (EditText) findViewSafe(R.id.etContent);
            contentEdit.setOnClickListener(this);
            contentEdit.setOnFocusChangeListener(this);
            forceCursorDrawable(contentEdit);

            emotionButton = (ImageView) editPanel.findViewById(R.id.btnEmotion);
            emotionButton.setOnClickListener(this);

            picButton = (ImageView) editPanel.findViewById(R.id.btnPic);
            picButton.setOnClickListener(this);

            imgNumText = (TextView) editPanel.findViewById(R.id.tv_img_num);
            imgNumText.setVisibility(View.GONE);
            cameraButton = (ImageView) editPanel.findViewById(R.id.btnCamera);
            cameraButton.setOnClickListener(this);
            // Camera button hidden on API 10 and below; below API 9 the picture button is hidden
            // as well.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                cameraButton.setVisibility(View.GONE);
            }

            emotionSelector = (EmotionSelector) editPanel.findViewById(R.id.emotion_selector);
            emotionSelector.listener = new ForumEditEmotionListener(this);
            // Emotions picked in the selector are written into the content field.
            emotionSelector.bindEditText(contentEdit);

            mainLayout = (LinearLayout) editPanel.findViewById(R.id.main_layout);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                picButton.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
            }

            titleEdit.addTextChangedListener(new TitleTextWatcher());
            contentEdit.addTextChangedListener(new ContentTextWatcher());

            titleEdit.setVisibility(View.VISIBLE);

            // Snapshot of the loaded text; goBack compares the current fields with it to decide
            // whether leaving needs a draft prompt.
            originalContent = messageText;
            originalTitle = title;

            // Text is set before the counters run, so the title hint and the exceed label match
            // the loaded text from the start.
            renderMessage();
            updateCounters();

            contentEdit.postDelayed(new ForumEditFocusTask(this), 100);

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * messageText is shown at once. When imagesJson is present, its image tags are then drawn as
     * 100x100 inline images as they load.
     */
    private void renderMessage() {
        if (imagesJson != null) {
            SpannableString imagesContent = new SpannableString(messageText);
            contentEdit.setText(imagesContent);
            // The last argument is the cursor position after rendering; appendImages passes its
            // own value instead of 0.
            ForumUtils.loadInlineImages(app, imagesContent, new ImageSize(100, 100), messageText, imagesJson, IMAGE_TAG_REGEX, null, contentEdit, 0);
        } else {
            contentEdit.setText(messageText);
        }
    }

    /**
     * Closes the progress dialog opened by submitPost; does nothing before the first submit.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismissWithAnimation();
        }
    }

    /**
     * May run more than once, for example again after a captcha is entered; the same progress
     * dialog instance is reused for every attempt.
     */
    final void submitPost() {
        if (progressDialog == null) {
            progressDialog = new SpinningDialog(getActivity());
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.showWithAnimation();
        // Not cancelable, so the back key cannot close it while the post is being sent;
        // dismissProgress is what closes it.
        progressDialog.setCancelable(false);
        Submit submit = new Submit();
        submit.gameId = gameId;
        submit.fid = fid;
        submit.tid = tid;
        submit.title = titleEdit.getText().toString();
        submit.content = contentEdit.getText().toString();
        // images is built by ForumUtils from the content's tag matches and imagesJson; newImages
        // is then worked out against attachmentsJson, the attachments the thread had before
        // editing.
        submit.images = ForumUtils.collectMatchedValues(submit.content, IMAGE_TAG_REGEX, imagesJson);
        submit.newImages = ForumUtils.filterMissingKeys(submit.images, attachmentsJson);
        submit.verificationCode = verificationCode;
        submit.captchaKey = checkPostResult.captchaKey;

        AccountState.getInstance().getAccountInfo();
        submit.ucId = UserSession.getUcid();
        submit.a1Prefix = sourcePrefix;
        // With an empty a1Prefix the game id is used, otherwise the ucid; for gameId 42 and no
        // prefix, a2Prefix is "42".
        submit.a2Prefix = (TextUtils.isEmpty(submit.a1Prefix) ? submit.gameId : submit.ucId) + "";
        submit.sendVoteInfo = voteWidget.getVoteInfo();
        // 1 for an edit of thread tid, 0 for a new thread.
        submit.actionType = tid > 0 ? 1 : 0;

        // ThemePublisher takes the finished submit and reports back through
        // ForumEditCaptchaCallback.
        new ThemePublisher(getActivity(), submit, new ForumEditCaptchaCallback(this));
    }

    /**
     * Re-checks the title after every edit so the hint and divider colour follow the text.
     */
    final class TitleTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            updateCounters();
        }
    }

    final class ContentTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after equal to 0 means text is only being removed; the bitmaps of image spans in the
            // removed range go to the image loader's memory cache, using the holder's original
            // bitmap when getBitmap returns null.
            if (after == 0) {
                ImageSpan[] imageSpans = contentEdit.getText().getSpans(start, start + count, ImageSpan.class);
                if (imageSpans != null) {
                    for (ImageSpan imageSpan : imageSpans) {
                        Drawable drawable = imageSpan.getDrawable();
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap == null && drawable instanceof PostImageGetter.RecyclableBitmapHolder) {
                                bitmap = ((PostImageGetter.RecyclableBitmapHolder) drawable).getOriginalBitmap();
                            }
                            ImageLoaderSingleton.getInstance().addToMemory(bitmap);
                        }
                    }
                }
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Tag count after each edit decides the image buttons: with 10 tags, 10 minus 10 is 0
            // and both turn off; deleting one tag turns them back on.
            List<String> matches = ForumUtils.findMatches(contentEdit.getText().toString(), IMAGE_TAG_REGEX, false);
            if (maxImages - matches.size() <= 0) {
                picButton.setEnabled(false);
                cameraButton.setEnabled(false);
            } else {
                picButton.setEnabled(true);
                cameraButton.setEnabled(true);
            }
            updateCounters();
        }
    }


    /**
     * Opens the verification-code dialog for the current captcha key; a non-empty entry is stored
     * and the post is submitted again with it, while an empty entry submits nothing.
     */
    private void openCaptcha() {
        Bundle bundle = new Bundle();
        bundle.putString("captcha_key", checkPostResult.captchaKey);

        FrameworkFacade.getInstance().getEnvironment().startDialogFragment(
                VerifyCodeDialog.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                verificationCode = resultData.getString("user_enter");
                if (!TextUtils.isEmpty(verificationCode)) {
                    submitPost();
                }
            }
        });
    }

    @Override
    public boolean goBack() {
        // A pending dismiss skips every check: the panel is removed and the fragment leaves at
        // once.
        if (dismissPending) {
            decorView.removeView(editPanel);
            return super.goBack();
        } else {
            // Vote changes are checked only against a loaded draft; with no draft, voteChanged
            // stays false and only title and content differences lead to a prompt.
            boolean voteChanged = false;
            if (draft != null) {
                SendVoteInfo oldVoteInfo = draft.sendVoteInfo;
                SendVoteInfo voteInfo = voteWidget.getVoteInfo();
                // Both null means no change, exactly one null means a change, and otherwise equals
                // decides; a draft vote with a now-removed vote counts as changed.
                if (oldVoteInfo != null || voteInfo != null) {
                    if (oldVoteInfo == null && voteInfo != null) {
                        voteChanged = true;
                    } else if (oldVoteInfo != null && voteInfo == null) {
                        voteChanged = true;
                    } else if (!oldVoteInfo.equals(voteInfo)) {
                        voteChanged = true;
                    }
                }
            }

            // originalContent and originalTitle are set in onCreateView. If title, content and
            // vote all match them, no draft prompt is shown; on a later back with changes it is
            // shown again.
            if (originalContent.equals(contentEdit.getText().toString()) && originalTitle.equals(titleEdit.getText().toString()) && !voteChanged) {
                showDraftPrompt = false;
            } else {
                showDraftPrompt = true;
            }

            if (emotionSelector.getVisibility() != View.VISIBLE) {
                // Leaves without a prompt when nothing changed or when title, content and gallery
                // selection are all empty.
                if (!showDraftPrompt || dismissPending || isDraftEmpty()) {
                    decorView.removeView(editPanel);
                    return super.goBack();
                } else {
                    // The panel is hidden so the dialog stands alone; the dialog's dismiss
                    // listener, onItemClick, shows it again.
                    editPanel.setVisibility(View.GONE);
                    // Dialog built once and reused on later back presses; its header text is
                    // chosen at that point by whether a thread is edited and whether a draft
                    // exists.
                    if (draftDialog == null) {
                        draftAdapter = new DraftDialogAdapter(contentEdit.getContext());
                        LinearLayout headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memu_common_header, null);
                        if (postsThread == null) {
                            if (draft == null) {
                                ((TextView) headerView.findViewById(R.id.tv_item_text)).setText(app.getString(R.string.forum_ask_save_draft));
                            } else {
                                ((TextView) headerView.findViewById(R.id.tv_item_text)).setText(app.getString(R.string.forum_ask_replace_draft));
                            }
                        } else {
                            ((TextView) headerView.findViewById(R.id.tv_item_text)).setText(app.getString(R.string.forum_ask_abort_draft));
                        }

                        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(getActivity())
                                .setAdapter(draftAdapter);
                        builder.adapter = draftAdapter;
                        builder.dismissListener = this;
                        builder.headerView = headerView;
                        builder.cancelable = true;
                        draftDialog = builder.build();
                    }
                    draftDialog.show();
                    StatManager.getInstance().recordEventFull("btn_exitactivitieedit", sourcePrefix + "ft_tc", "", "");
                    // Returning true keeps the fragment open while the dialog decides what happens
                    // next.
                    return true;
                }
            } else {
                // A back press with the emotion selector open only closes it and resizes the
                // editor.
                emotionSelector.setVisibility(View.GONE);
                updateEditorLayout();
                return true;
            }
        }
    }

    /**
     * Empty means a blank trimmed title and content and no gallery selection. If galleryMenu is
     * still null, reading its selection throws, the exception is caught and true is returned
     * because isEmpty is still true; any text returns false.
     */
    private boolean isDraftEmpty() {
        boolean isEmpty = true;
        try {
            if ((TextUtils.isEmpty(titleEdit.getText().toString().trim()) && TextUtils.isEmpty(contentEdit.getText().toString().trim()))) {
                if (galleryMenu.selectedUris == null) {
                    return isEmpty;
                } else if (galleryMenu.selectedUris.size() <= 0) {
                    return isEmpty;
                }
            }
            isEmpty = false;
        } catch (Exception e) {
        }
        return isEmpty;
    }

    /**
     * Sets TextView's private cursor drawable field by reflection so both fields use
     * forum_edit_cursor; if the field is missing or not accessible, the exception is ignored and
     * the default cursor stays.
     */
    private static void forceCursorDrawable(EditText editText) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, R.drawable.forum_edit_cursor);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Recomputes titleInvalid and contentInvalid from scratch on each call, then updates the title
     * hint, the divider colour and the exceed label.
     */
    private void updateCounters() {

        titleInvalid = false;
        contentInvalid = false;
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleInvalid = true;
        }
        // Content needs at least 2 characters after trimming; a single character or only spaces
        // counts as invalid.
        if (contentEdit.getText().toString().trim().length() < 2) {
            contentInvalid = true;
        }
        // Example: a trimmed title of 30 characters shows the tip with 5 and turns the divider
        // orange.
        if (title.length() > TITLE_MAX_LENGTH) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(String.format(app.getString(R.string.forum_edit_title_too_long_tip),
                    title.length() - TITLE_MAX_LENGTH));
            findViewSafe(R.id.divider).setBackgroundColor(0xFFFF8800);
            titleInvalid = true;
        } else {
            hintText.setVisibility(View.GONE);
            findViewSafe(R.id.divider).setBackgroundColor(0xFFB8B8B8);
        }

        String content = contentEdit.getText().toString();
        // This check uses the untrimmed length, unlike the minimum check above.
        if (content.length() > CONTENT_MAX_LENGTH) {
            exceedNumText.setVisibility(View.VISIBLE);
            exceedNumText.setText(app.getString(R.string.forum_edit_content_too_long_tip,
                    content.length() - CONTENT_MAX_LENGTH));
            contentInvalid = true;
        } else {
            exceedNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any focus change closes the emotion selector and gallery area if either is open, and
        // resets the emotion button icon.
        if (!(emotionSelector.getVisibility() != View.VISIBLE && mainLayout.getVisibility() != View.VISIBLE)) {
            emotionSelector.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
        }

        List<String> matches = ForumUtils.findMatches(contentEdit.getText().toString(), IMAGE_TAG_REGEX, false);

        if (maxImages - matches.size() <= 0) {
            picButton.setEnabled(false);
            cameraButton.setEnabled(false);
        } else {
            picButton.setEnabled(true);
            cameraButton.setEnabled(true);
        }

        // The emotion button works only while the content field has focus, since emotions are
        // written into that field.
        if (view == contentEdit && hasFocus) {
            emotionButton.setEnabled(true);
        } else {
            emotionButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {

        if (contentEdit != null) {
            // Image spans are recycled before the text is cleared, while the spans are still
            // attached.
            ForumUtils.recycleImageSpans(contentEdit.getText());
            contentEdit.getText().clearSpans();
            contentEdit.getText().clear();
            contentEdit.setText(null);
        }

        if (postsThread != null && postsThread.messageSpan != null) {
            ForumUtils.recycleImageSpans(postsThread.messageSpan);
        }

        if (emotionSelector != null) {
            emotionSelector.unbindEditText();
        }
        // Anything other than a pair ends the compression worker.
        if (compressQueue != null) {
            compressQueue.taskQueue.add(new Object());
            // Dropping the reference means a later queueCompress starts a new worker instead of
            // feeding the stopped one.
            compressQueue = null;
        }
        super.onDestroy();

    }

    /**
     * Starts the worker on first use. The Uri is listed in compressedList before its task is
     * queued, and the worker runs a task only while its Uri is still listed, so removeCompressed
     * can cancel it before it runs. A null Uri queues nothing.
     */
    public static void queueCompress(ForumEditFragment fragment, Uri uri) {

        if (fragment.compressQueue == null) {
            fragment.compressQueue = fragment.new ImageCompressThread();
            fragment.compressQueue.start();
        }
        ImageCompressThread compressQueue = fragment.compressQueue;
        ImageCompressTask task = new ImageCompressTask(fragment, uri);
        if (uri != null) {
            compressQueue.compressedList.add(uri);
            Pair<Uri, ImageCompressTask> entry = new Pair<Uri, ImageCompressTask>(uri, task);
            compressQueue.taskQueue.add(entry);
        }

    }

    /**
     * Undoes one image: drops its pending compression and, if a compressed copy was recorded,
     * subtracts that file's length from totalSize and refreshes the label. With totalSize 500000
     * and a 120000-byte copy, 380000 remains. Nothing happens before the worker exists.
     */
    public static void removeCompressed(ForumEditFragment fragment, Uri uri) {
        if (fragment.compressQueue != null) {
            ImageCompressThread compressQueue = fragment.compressQueue;
            if (compressQueue.compressedList.contains(uri)) {
                compressQueue.compressedList.remove(uri);
            }
            if (fragment.compressedUris.containsKey(uri)) {
                Uri outUri = fragment.compressedUris.remove(uri);
                File file = new File(outUri.getPath());
                fragment.totalSize -= file.length();
                fragment.updateSizeLabel(fragment.totalSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break: after focusing the content field, control falls into the title case, so
            // both close the panels and show the keyboard spacer.
            case R.id.etContent:
                contentEdit.requestFocus();
            case R.id.etTitle:
            case R.id.forum_edit_edit_verification:
                emotionSelector.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);

                keyboardPadding.setVisibility(View.VISIBLE);
                updateEditorLayout();
                emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
                break;

            case R.id.btnEmotion:
                // Toggles between emotion selector and keyboard; the icon shows the keyboard while
                // the selector is open and the emotion face otherwise.
                if (emotionSelector.getVisibility() == View.VISIBLE) {
                    galleryShown = false;
                    emotionShown = false;
                    emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);

                    emotionSelector.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                    keyboardPadding.setVisibility(View.VISIBLE);
                    updateEditorLayout();
                    ToastUtil.showSoftInput(app);
                } else {
                    galleryShown = false;
                    emotionShown = true;
                    ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                    emotionSelector.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                    keyboardPadding.setVisibility(View.GONE);
                    updateEditorLayout();
                    emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion_keyborad);
                }
                break;

            case R.id.btnPic:
                if (checkUploadAllowed()) {
                    galleryShown = true;
                    emotionShown = false;

                    // With images already selected, the gallery area is opened; otherwise the
                    // gallery picker starts and the edit panel is hidden meanwhile.
                    if (galleryMenu != null && !galleryMenu.selectedUris.isEmpty()) {
                        mainLayout.setVisibility(View.VISIBLE);
                        emotionSelector.setVisibility(View.GONE);
                        keyboardPadding.setVisibility(View.GONE);
                        updateEditorLayout();
                        mainLayout.requestLayout();
                    } else {
                        ensureGalleryMenu().pickFromGallery();
                        editPanel.setVisibility(View.GONE);
                        updateEditorLayout();
                    }
                    ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                }
                break;

            case R.id.btnCamera:
                // Camera capture goes through the gallery menu's chooser; the captured image comes
                // back in onActivityResult.
                if (checkUploadAllowed()) {
                    ToastUtil.hideSoftInput(app, contentView.getWindowToken());
                    ensureGalleryMenu().openChooser();
                }
                break;
        }
    }

    /**
     * Created once; galleryRequest is read only here, so init gets the height that is current on
     * the first call.
     */
    private GalleryMenuFragment ensureGalleryMenu() {
        if (galleryMenu == null) {
            galleryMenu = new GalleryMenuFragment();
            galleryMenu.init(getActivity(), this, galleryRequest);
            galleryMenu.listener = new ForumEditGalleryListener(this);
            galleryMenu.pickInterceptor = new ForumEditMenuListener(this);
        }
        return galleryMenu;
    }

    /**
     * Appends each key of values that has no tag match in text, one per line, then strips HTML
     * tags from the whole result. Example: a text holding tag A, with values A and B, gives the
     * text plus a newline and B.
     */
    private static String appendMissingKeys(String text, String regex, JSONObject values) {
        JSONObject imgJson = ForumUtils.matchesToJsonKeys(text, regex);
        JSONObject targetJson = values;
        StringBuilder builder = ToastUtil.newStringBuilder();
        builder.append(text);
        for (Iterator<String> iterator = targetJson.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (!imgJson.has(key)) {
                builder.append("\n").append(key);
            }
        }

        return ForumUtils.stripHtmlTags(builder.toString());
    }

    @Override
    public void onStop() {
        // The panel lives in the decor view, so it does not hide with the fragment and has to be
        // hidden here.
        editPanel.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onStart() {
        // Left hidden while the draft dialog is showing, as goBack hid it for the dialog.
        if (draftDialog == null || !draftDialog.isShowing()) {
            editPanel.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // Only the plain text is kept; onResume rebuilds the inline images from it through
        // renderMessage.
        messageText = contentEdit.getText().toString();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The message, as it was left or with the images added since, is drawn again on resume so
        // that inline images are shown once more after the fragment comes back.
        if (!TextUtils.isEmpty(messageText) && contentEdit != null){
            renderMessage();
        }
        super.onResume();
    }

    /**
     * The size display lives in the gallery menu, which is created here if needed.
     */
    private void updateSizeLabel(long sizeBytes) {
        ensureGalleryMenu().showImageSize(sizeBytes);
    }

    /**
     * Inserts one new tag per Uri at the cursor, records each tag and Uri string in imagesJson,
     * then renders the text with inline images. Returns this for chaining.
     */
    public final ForumEditFragment appendImages(List<Uri> uris) {
        if (uris != null && !uris.isEmpty()) {
            String content = contentEdit.getText().toString();
            StringBuilder builder = new StringBuilder();
            // getSelectionStart is -1 when there is no selection; clamping to 0 puts the tags at
            // the start.
            int cursorPos = Math.max(contentEdit.getSelectionStart(), 0);
            StringBuilder contentBuilder = new StringBuilder(content);
            // A leading newline only when inserting after existing text.
            if (cursorPos > 0) {
                builder.append("\n");
            }
            for (Uri uri : uris) {
                imageIndex++;
                String tag = ForumUtils.wrapImgTag(imageIndex + "");
                ToastUtil.put(imagesJson, tag, uri.toString());
                builder.append(tag).append("\n");
            }

            contentBuilder.insert(cursorPos, builder.toString());
            messageText = contentBuilder.toString();
            // Example: cursor 5, two Uris, imageIndex 3; tags built from 4 and 5 are inserted
            // after a newline, each followed by a newline, and the cursor moves past all of it.
            cursorPos += builder.toString().length();

            SpannableString contentString = new SpannableString(contentBuilder.toString());
            ForumUtils.loadInlineImages(app, contentString, new ImageSize(100, 100), contentBuilder.toString(), imagesJson, IMAGE_TAG_REGEX, null, contentEdit, cursorPos);
            ensureGalleryMenu().refresh();
        }

        return this;
    }

    /**
     * Only sets the gallery menu's selection limit to maxImages.
     */
    public final void openGallery() {
        ensureGalleryMenu().setMaxCount(maxImages);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the fragment is not added are ignored.
        if (isAdded()) {
            if (requestCode == IMAGE_VIEWER_REQUEST && resultCode == Activity.RESULT_OK) {
                // The picker turns the result into one Uri, which is appended as a one-item list;
                // imageAdded is then read through isImageAdded.
                Uri capturedImage = ensureGalleryMenu().getPicker().onActivityResult(requestCode, resultCode, data);
                if (capturedImage != null) {
                    List<Uri> uris = new ArrayList<Uri>();
                    uris.add(capturedImage);
                    appendImages(uris);
                    updateCounters();
                    imageAdded = true;
                }
            } else {
                // Any other result, including a cancelled capture, schedules ForumEditLayoutTask
                // 100 ms later.
                contentEdit.postDelayed(new ForumEditLayoutTask(this), 100);
            }

        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(CheckPostResult result) {
        // A null result is replaced with an empty object so captchaKey and allowNewthread can
        // still be read.
        checkPostResult = result;
        if (result == null) {
            checkPostResult = new CheckPostResult();
        }
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onItemClick() {
        // Runs when the draft dialog is dismissed, because the fragment is its dismiss listener;
        // the edit panel is shown again.
        editPanel.setVisibility(View.VISIBLE);
    }

    private boolean checkUploadAllowed() {
        // A jpg limit of 0 refuses both image buttons with a toast.
        if (jpgSizeLimit == zeroSize) {
            ToastUtil.showToast(R.string.forum_upload_image_not_allowed);
            return false;
        }
        return true;
    }

    /**
     * Last number used for new image tags; appendImages increments it before building each tag, so
     * a fresh thread's first tag is built from 1.
     */
    private int imageIndex = 0;

    /**
     * Rows of the draft dialog: for a new thread discard, save or replace, and cancel; for an edit
     * abort and cancel. onItemClick uses the same position scheme.
     */
    public final class DraftDialogAdapter extends BaseAdapter implements DirectoryAdapterCallback {
        public final ForumEditFragment fragment = ForumEditFragment.this;

        LayoutInflater inflater;

        public DraftDialogAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return postsThread == null ? 3 : 2;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View v = inflater.inflate(R.layout.ng_dialog_simple_list_item, null);
            if (postsThread == null) {
                if (position == 0) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.forum_draft_not_save));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(app.getResources().getColor(R.color.orange_text));
                } else if (position == 1) {
                    if (draft != null)
                        ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.forum_replace_draft));
                    else
                        ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.forum_save_draft));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(app.getResources().getColor(R.color.orange_text));
                } else if (position == 2) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.cancel));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(app.getResources().getColor(R.color.menu_cancel_color));
                }
            } else {
                if (position == 0) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.forum_abort));
                } else if (position == 1) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText(app.getString(R.string.cancel));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(app.getResources().getColor(R.color.menu_cancel_color));
                }
            }

            return v;
        }

        @Override
        public final void onItemClick(ActionDialog dialog, Object item, View view, int position) {
            if (postsThread == null) {
                if (position == 0) {
                    dialog.dismiss();
                    contentEdit.postDelayed(new ForumEditDismissTask(this), 500);
                } else if (position == 1) {
                    // This local draft hides the field of the same name; the draft loaded in
                    // onCreateView stays unchanged.
                    SaveDraft draft = new SaveDraft();
                    AccountState.getInstance().getAccountInfo();
                    draft.ucid = UserSession.getUcid();
                    draft.fid = fid;
                    draft.gameId = gameId;
                    draft.title = titleEdit.getText().toString();
                    draft.content = contentEdit.getText().toString();
                    draft.images = imagesJson.toString();
                    SendVoteInfo voteInfo = voteWidget.getVoteInfo();
                    // Only a vote passing checkValidate is saved; otherwise the vote columns get
                    // an empty option list and zeros.
                    if (voteInfo != null && voteInfo.checkValidate()) {
                        draft.sendVoteInfo = voteInfo;
                    } else {
                        draft.sendVoteInfo = null;
                    }
                    SQLiteDatabase db = ForumServiceLocator.getInstance().draftDatabase.getWritableDb();
                    try {
                        ContentValues values = new ContentValues();
                        values.put("gameid", draft.gameId);
                        values.put("fid", draft.fid);
                        values.put("title", draft.title);
                        values.put("content", draft.content);
                        values.put("images", draft.images);
                        values.put("uc_id", draft.ucid);
                        if (draft.sendVoteInfo != null) {
                            JSONArray array = DraftDao.toVoteOptionArray(draft);
                            values.put("vote_option", array != null ? array.toString() : "");
                            values.put("vote_days", draft.sendVoteInfo.voteDays);
                            values.put("vote_multi", draft.sendVoteInfo.voteMulti);
                        } else {
                            values.put("vote_option", "");
                            values.put("vote_days", 0);
                            values.put("vote_multi", 0);
                        }
                        // Update first, insert only when no row matched forum id and user, so
                        // saving again replaces the earlier draft instead of adding a row.
                        int affected = db.update("draft_list", values, "fid=? and uc_id=?", new String[]{"" + draft.fid, "" + draft.ucid});
                        if (affected == 0) {
                            db.insert("draft_list", null, values);
                        }
                    } catch (Exception e) {
                        // A database failure is only logged; the dialog still closes and the
                        // dismiss task still runs.
                        Logger.warn(e);
                    } finally {
                        // The writable database is closed after every save attempt.
                        db.close();
                    }
                    dialog.dismiss();
                    StatManager.getInstance().recordEventFull("btn_savedraft", sourcePrefix + "ft_tc", "", "");
                    contentEdit.postDelayed(new ForumEditDismissTaskB(this), 500);
                } else if (position == 2) {
                    dialog.dismiss();
                }
            } else {
                if (position == 0) {
                    dialog.dismiss();
                    contentEdit.postDelayed(new ForumEditDismissTaskC(this), 500);
                } else if (position == 1) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Sizes the text container to the window height minus the bottom bar; with 1800 and a
     * 120-pixel bar it becomes 1680. The layout is updated only when that value differs from the
     * current height.
     */
    public final void updateEditorLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        if (layoutParams.height != windowHeight - editPanel.findViewById(R.id.forum_edit_bottom_layout).getHeight()) {
            layoutParams.height = windowHeight - editPanel.findViewById(R.id.forum_edit_bottom_layout).getHeight();
            inputMethodLayout.updateViewLayout(containerLayout, layoutParams);
        }

    }

    /**
     * Single worker that runs queued compression tasks one at a time, in the order they were
     * added.
     */
    final class ImageCompressThread extends Thread {
        BlockingQueue<Object> taskQueue;
        List<Uri> compressedList;

        private ImageCompressThread() {
            setName("ImageCompressQueue");
            taskQueue = new LinkedBlockingQueue<Object>();
            // Synchronized because the UI thread adds and removes Uris while the worker checks and
            // removes them.
            compressedList = Collections.synchronizedList(new ArrayList<Uri>());
        }

        @Override
        public final void run() {
            Logger.info("ImageCompressQueue running...", new Object[0]);
            while (true) {
                try {
                    // Blocks until an entry arrives.
                    Object item = taskQueue.take();
                    // anything other than a pair ends the queue
                    if (!(item instanceof Pair)) {
                        break;
                    }
                    Pair<Uri, Runnable> entry = (Pair<Uri, Runnable>) item;
                    // A Uri removed through removeCompressed after it was queued is skipped here.
                    if (compressedList.contains(entry.first)) {
                        entry.second.run();
                    }
                    compressedList.remove(entry.first);
                } catch (InterruptedException e) {
                    continue;
                }
            }
            Logger.info("ImageCompressQueue stop !!!", new Object[0]);
        }
    }

    /**
     * Shows the image count badge for a positive count; the first time a gallery menu exists, it
     * is added into main_layout, and galleryAdded keeps it from being added twice.
     */
    public static void updateImageCount(ForumEditFragment fragment, int imgNum) {
        if (imgNum > 0) {
            fragment.imgNumText.setText(String.valueOf(imgNum));
            fragment.imgNumText.setVisibility(View.VISIBLE);
            if (fragment.galleryMenu != null && !fragment.galleryAdded) {
                fragment.galleryAdded = true;
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                transaction.add(R.id.main_layout, fragment.galleryMenu);
                transaction.commit();
            }
        } else {
            fragment.imgNumText.setVisibility(View.GONE);
        }
    }

    public static void openAlbumPicker(ForumEditFragment fragment) {
        Bundle args = new Bundle();
        List<String> matches = ForumUtils.findMatches(fragment.contentEdit.getText().toString(), IMAGE_TAG_REGEX, false);
        // Remaining slots are maxImages minus tags in the text; with 7 tags the album allows 3
        // more, and with 0 left a toast shows the limit instead.
        int numOfRemainImages = fragment.maxImages - matches.size();
        if (numOfRemainImages == 0) {
            ToastUtil.showToast(R.string.forum_image_up_to_size, fragment.maxImages);
        } else {
            args.putString("a1", fragment.sourcePrefix);
            args.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, fragment.maxImages - matches.size());
            args.putBoolean(LocalAlbumFragment.IMAGE_SHOW_SQUARE_KEY, true);
            fragment.startFragmentForResult(LocalAlbumFragment.class, args, fragment.albumResultListener);
        }
    }

    public static void submitOrVerify(ForumEditFragment fragment) {
        // A captcha key sends the user to the captcha first; openCaptcha then calls submitPost
        // with the entered code.
        boolean requireVerifyCode = !TextUtils.isEmpty(fragment.checkPostResult.captchaKey);
        if (requireVerifyCode) {
            fragment.openCaptcha();
        } else {
            fragment.submitPost();
        }
    }

    public static boolean checkCanPost(ForumEditFragment fragment) {
        // allowNewthread of 0 refuses posting with a toast.
        if (fragment.checkPostResult.allowNewthread == 0) {
            ToastUtil.showToast(R.string.forum_no_permission_new_theme);
            return false;
        }
        return true;
    }

    // ---- accessors for the listeners and tasks of this page ----

    public static EditText getContentEdit(ForumEditFragment fragment) {
        return fragment.contentEdit;
    }

    public static EditText getTitleEdit(ForumEditFragment fragment) {
        return fragment.titleEdit;
    }

    public static LinearLayout getMainLayout(ForumEditFragment fragment) {
        return fragment.mainLayout;
    }

    public static EmotionSelector getEmotionSelector(ForumEditFragment fragment) {
        return fragment.emotionSelector;
    }

    public static LinearLayout getKeyboardPadding(ForumEditFragment fragment) {
        return fragment.keyboardPadding;
    }

    public static LinearLayout getEditPanel(ForumEditFragment fragment) {
        return fragment.editPanel;
    }

    /** Height given to the keyboard spacer, image area and emotion panel. */
    public static int getGalleryRequest(ForumEditFragment fragment) {
        return fragment.galleryRequest;
    }

    public static void setGalleryRequest(ForumEditFragment fragment, int height) {
        fragment.galleryRequest = height;
    }

    /** Screen Y of the input layout when first laid out, the baseline for its later shifts. */
    public static int getPendingCount(ForumEditFragment fragment) {
        return fragment.pendingCount;
    }

    public static void setPendingCount(ForumEditFragment fragment, int y) {
        fragment.pendingCount = y;
    }

    public static void setWindowHeight(ForumEditFragment fragment, int height) {
        // Must be set before updateEditorLayout is useful; until then the height is 0.
        fragment.windowHeight = height;
    }

    public static InputMethodRelativeLayout getInputMethodLayout(ForumEditFragment fragment) {
        return fragment.inputMethodLayout;
    }

    public static VoteEditWidget getVoteWidget(ForumEditFragment fragment) {
        return fragment.voteWidget;
    }

    public static TextView getHintText(ForumEditFragment fragment) {
        return fragment.hintText;
    }

    public static TextView getExceedNumText(ForumEditFragment fragment) {
        return fragment.exceedNumText;
    }

    public static void refreshCounters(ForumEditFragment fragment) {
        fragment.updateCounters();
    }

    public static GalleryMenuFragment getGalleryMenu(ForumEditFragment fragment) {
        return fragment.galleryMenu;
    }

    public static int getFid(ForumEditFragment fragment) {
        return fragment.fid;
    }

    public static int getGameId(ForumEditFragment fragment) {
        return fragment.gameId;
    }

    public static boolean isEmotionShown(ForumEditFragment fragment) {
        return fragment.emotionShown;
    }

    public static void clearEmotionShown(ForumEditFragment fragment) {
        fragment.emotionShown = false;
    }

    public static boolean isGalleryShown(ForumEditFragment fragment) {
        return fragment.galleryShown;
    }

    public static void clearGalleryShown(ForumEditFragment fragment) {
        fragment.galleryShown = false;
    }

    public static boolean isImageAdded(ForumEditFragment fragment) {
        return fragment.imageAdded;
    }

    public static void clearImageAdded(ForumEditFragment fragment) {
        fragment.imageAdded = false;
    }

    public static void markDismissPending(ForumEditFragment fragment) {
        fragment.dismissPending = true;
    }

    public static void triggerCaptcha(ForumEditFragment fragment) {
        fragment.openCaptcha();
    }

    /** Source image Uri to its compressed copy. */
    public static Map<Uri, Uri> getUriMap(ForumEditFragment fragment) {
        return fragment.compressedUris;
    }

    public static void addTotalSize(ForumEditFragment fragment, long size) {
        // Only adds to the total; the label changes after refreshSizeLabel is called.
        fragment.totalSize += size;
    }

    public static long getTotalSize(ForumEditFragment fragment) {
        return fragment.totalSize;
    }

    public static void refreshSizeLabel(ForumEditFragment fragment, long size) {
        fragment.updateSizeLabel(size);
    }

    /** Deletes the saved draft of this forum for the current user. */
    public static void clearDraft(ForumEditFragment fragment) {
        ForumServiceLocator.getInstance().draftDatabase.deleteDraft(fragment.fid, UserSession.getUcid());
    }

}
