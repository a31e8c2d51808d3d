/*
 * Runs the reply page for a forum thread: onCreateView reads the thread ids and any pending
 * captcha key from the arguments and wires the text box, emotion panel, picture buttons and
 * captcha row, and submit packs text, captcha and pictures into a Submit handed to ThemePublisher.
 * The keyboard spacer, emotion panel and picture area (main_layout) take turns under the text box;
 * emotionShown and pickingImages mark a switch requested while the keyboard was still open. Helper
 * classes outside the fragment reach views and state through the static getters and setters.
 * Picked pictures are compressed through ThreadPools.execute, and compressedUris and totalSize
 * track the copies and their combined size.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.AlertDialogView;
import unnamed.BaseBackListener;
import unnamed.CaptchaLoader;
import unnamed.ExitPromptListener;
import unnamed.ForumReplyGalleryMenuListener;
import unnamed.ForumReplyImageCompressTask;
import unnamed.ForumReplyKeyboardListener;
import unnamed.ReplyBackTask;
import unnamed.ReplyCaptchaCallback;
import unnamed.ReplyEmotionSelectorListener;
import unnamed.ReplyEmotionTouchListener;
import unnamed.ReplyFocusClickListener;
import unnamed.ReplyFocusKeyboardTask;
import unnamed.ReplyGalleryListener;
import unnamed.ReplyResultsUpdateTask;
import unnamed.SpinningDialog;
import unnamed.ThemePublisher;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.VerifyCodeCallback;

/**
 * 回复帖子：正文、表情、图片（压缩后随回复上传）和验证码。
 * Arguments (ForumBundles.newPostBundleWithTid): fid, gameId, tid, check_post, a1.
 */
public class ForumReplyFragment extends ForumBaseFragment implements View.OnClickListener {

    private int fid;
    private int gameId;
    private int tid;
    /**
     * Sent as a1Prefix and passed on to the album; an absent a1 argument leaves it empty rather
     * than null.
     */
    private String sourcePrefix = "";
    /**
     * Holds the captcha key; a non-empty key means the next send needs a verification code.
     */
    public CheckPostResult checkPostResult;

    private SubToolBar headerBar;
    private InputMethodRelativeLayout inputMethodLayout;
    private View containerLayout;
    public EditText contentEdit;
    private EditText verificationEdit;
    private ImageView verificationImage;
    public LinearLayout bottomLayout;
    private ImageView emotionButton;
    private TextView imgNumText;
    public LinearLayout keyboardPadding;
    public EmotionSelector emotionSelector;
    public LinearLayout mainLayout;
    public GalleryMenuFragment galleryMenu;
    private boolean galleryAdded;
    public ArrayList<Uri> selectedUris = new ArrayList<Uri>();

    /** Source image Uri to its compressed copy. */
    private Map<Uri, Uri> compressedUris = new HashMap<Uri, Uri>();
    /**
     * Sum in bytes of the compressed copies, raised by addTotalSize and lowered by
     * removeCompressTask.
     */
    private long totalSize;
    /**
     * Cap passed to both the picture area and the local album.
     */
    private int maxImages = 10;

    /** Height shared by the keyboard spacer, emotion panel and picture area. */
    private int panelHeight;
    /** Screen Y of the input layout when first laid out. */
    private int baselineY;
    /**
     * Height the text area, header and bottom bar share; stays 0 until setAvailableHeight runs,
     * and adjustContentLayout does nothing before that.
     */
    private int availableHeight;

    private boolean emotionShown;
    private boolean pickingImages;
    private boolean galleryPending;
    /**
     * Turned off by disableGiveUpPrompt; removed is set once the reply has gone through.
     */
    private boolean giveUpPrompt = true;
    private boolean removed;

    private SpinningDialog progressDialog;

    private IResultListener albumResultListener = new AlbumResult(this);

    static final class AlbumResult extends IResultListener {
        final ForumReplyFragment fragment;

        AlbumResult(ForumReplyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(Bundle resultData) {
            // A null result is ignored; otherwise the new list is applied on the main thread
            // through ReplyResultsUpdateTask.
            if (resultData != null) {
                ArrayList<Uri> uris = resultData.getParcelableArrayList("select_album_pictures");
                ThreadPools.postToMain(new ReplyResultsUpdateTask(fragment, uris));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window resize, not pan, when the keyboard opens or closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The view tree is built and the arguments read only once; later calls reuse contentView
        // through the base class, so typed text and chosen pictures survive.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.forum_native_reply, container, false);
            // Without arguments the ids read as 0 and no captcha key is set.
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            fid = args.getInt("fid");
            gameId = args.getInt("gameId");
            tid = args.getInt("tid");
            sourcePrefix = args.getString("a1") != null ? args.getString("a1") : "";
            checkPostResult = args.getParcelable("check_post");
            // Guarantees checkPostResult is not null for the captcha checks in submit and
            // refreshSubmitState.
            if (checkPostResult == null) {
                checkPostResult = new CheckPostResult();
            }

            headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
            headerBar.setTitle(app.getString(R.string.reply));
            headerBar.setTextRightText(app.getString(R.string.send));
            headerBar.setTextRightVisible(true);
            headerBar.listener = new SubmitBar(this);

            inputMethodLayout = (InputMethodRelativeLayout) findViewSafe(R.id.input_method_layout);
            inputMethodLayout.listener = new ForumReplyKeyboardListener(this);
            containerLayout = findViewSafe(R.id.container_layout);
            containerLayout.setOnClickListener(new ReplyFocusClickListener(this));

            contentEdit = (EditText) findViewSafe(R.id.etContent);
            contentEdit.setOnTouchListener(new ReplyEmotionTouchListener(this));
            verificationEdit = (EditText) findViewSafe(R.id.forum_edit_edit_verification);
            verificationImage = (ImageView) findViewSafe(R.id.forum_reply_verify_image);

            bottomLayout = (LinearLayout) findViewSafe(R.id.forum_reply_bottom_layout);
            emotionButton = (ImageView) findViewSafe(R.id.btnEmotion);
            emotionButton.setOnClickListener(this);
            findViewSafe(R.id.btnPic).setOnClickListener(this);
            findViewSafe(R.id.btnCamera).setOnClickListener(this);
            imgNumText = (TextView) findViewSafe(R.id.tv_img_num);
            keyboardPadding = (LinearLayout) findViewSafe(R.id.keybord_padding);
            emotionSelector = (EmotionSelector) findViewSafe(R.id.emotion_selector);
            emotionSelector.listener = new ReplyEmotionSelectorListener(this);
            // Paired with unbindEditText in onDestroy.
            emotionSelector.bindEditText(contentEdit);
            mainLayout = (LinearLayout) findViewSafe(R.id.main_layout);

            // Shows or hides the captcha row for the key from the arguments before the page
            // appears.
            refreshSubmitState(this);
            // Posted with a 100 ms delay rather than run now, while the view is still being built.
            contentEdit.postDelayed(new ReplyFocusKeyboardTask(this), 100);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Tool bar: back leaves (through the give-up prompt), the right text sends the reply. */
    static final class SubmitBar extends BaseBackListener {
        final ForumReplyFragment fragment;

        SubmitBar(ForumReplyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBackClick() {
            // Each press makes a new ReplyBackTask and forwards the back click to it.
            new ReplyBackTask(fragment).onBackClick();
        }

        @Override
        public void onTextRightClick() {
            fragment.submit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmotion:
                // A visible panel means the emotion key toggles back to typing: the button shows
                // the emotion icon again and the keyboard opens.
                if (emotionSelector.getVisibility() == View.VISIBLE) {
                    contentEdit.requestFocus();
                    emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
                    ToastUtil.showSoftInput(app, contentEdit);
                } else {
                    // The button shows the keyboard-style icon while the panel is up or about to
                    // be.
                    emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion_keyborad);
                    if (keyboardPadding.getVisibility() == View.VISIBLE) {
                        // The panel takes the keyboard's place once the keyboard has closed.
                        emotionShown = true;
                        ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                    } else {
                        // With no keyboard open, the panel replaces the picture area and spacer at
                        // once and the text area is resized to fit.
                        emotionSelector.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                        keyboardPadding.setVisibility(View.GONE);
                        adjustContentLayout();
                    }
                }
                break;
            case R.id.btnPic:
                // With pictures already chosen the button reveals the picture area; with none it
                // goes straight to the gallery picker.
                if (galleryMenu != null && !galleryMenu.selectedUris.isEmpty()) {
                    pickingImages = true;
                    // While the keyboard is open the picture area is not shown here; pickingImages
                    // records the request and the keyboard is hidden.
                    if (keyboardPadding.getVisibility() == View.VISIBLE) {
                        ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                    } else {
                        mainLayout.setVisibility(View.VISIBLE);
                        emotionSelector.setVisibility(View.GONE);
                        adjustContentLayout();
                    }
                } else {
                    ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                    getGalleryMenuFragment().pickFromGallery();
                }
                break;
            case R.id.btnCamera:
                // The camera goes through the picture fragment's chooser, which creates that
                // fragment on first use.
                ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
                getGalleryMenuFragment().openChooser();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean goBack() {
        // Asks before a written reply is dropped, unless the prompt was turned off.
        if (giveUpPrompt && !removed && (contentEdit.getText().length() > 0 || !pictures().isEmpty())) {
            Resources resources = BrivoViaClientApplication.getInstance().getResources();
            AlertDialogView.Builder builder = new AlertDialogView.Builder(getActivity());
            builder.setTitle(resources.getString(R.string.tips_status))
                    .setContent(resources.getString(R.string.forum_reply_give_up))
                    .showLeftButton().setLeftButtonText(resources.getString(R.string.tips_reconsider))
                    .showRightButton().setRightButtonText(resources.getString(R.string.tips_give_up));
            ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(getActivity());
            dialogBuilder.contentView = builder.create();
            dialogBuilder.cancelable = true;
            dialogBuilder.clickListener = new ExitPromptListener(this);
            dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
            dialogBuilder.build().show();
            // Returning true tells the caller the back press was handled; what follows is up to
            // the dialog's ExitPromptListener.
            return true;
        }
        return super.goBack();
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means nothing held the page, so the default back handling runs.
        if (!goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (emotionSelector != null) {
            // emotionSelector is set only in onCreateView, hence the null check.
            emotionSelector.unbindEditText();
        }
        super.onDestroy();
    }

    // ---- sending ----

    final void submit() {
        String content = contentEdit.getText().toString().trim();
        // Text of only spaces is empty after trim; it may still be sent when pictures are
        // attached, otherwise it is refused with a toast.
        if (TextUtils.isEmpty(content) && pictures().isEmpty()) {
            ToastUtil.showToast(R.string.forum_reply_empty);
            return;
        }
        String verification = verificationEdit.getText().toString().trim();
        // With a captcha pending and no code typed, the captcha row is reset and its image
        // reloaded instead of sending.
        if (!TextUtils.isEmpty(checkPostResult.captchaKey) && TextUtils.isEmpty(verification)) {
            refreshSubmitState(this);
            return;
        }
        ToastUtil.hideSoftInput(app, contentEdit.getWindowToken());
        // The dialog is made once and reused by later sends; cancelProgress dismisses it.
        if (progressDialog == null) {
            progressDialog = new SpinningDialog(getActivity());
        }
        progressDialog.showWithAnimation();
        progressDialog.setCancelable(false);

        Submit submit = new Submit();
        submit.gameId = gameId;
        submit.fid = fid;
        submit.tid = tid;
        submit.content = content;
        submit.captchaKey = checkPostResult.captchaKey;
        submit.verificationCode = verification;
        submit.ucId = UserSession.getUcid();
        submit.a1Prefix = sourcePrefix;
        // a2Prefix is the game id as text, e.g. gameId 1234 gives "1234".
        submit.a2Prefix = gameId + "";
        // Replies are action type 2; ThemePublisher uploads the pictures and appends them.
        submit.actionType = 2;
        for (Uri uri : pictures()) {
            // Each picture is sent as its compressed copy when one is recorded, else as the source
            // Uri, in the picture area's order.
            Uri compressed = compressedUris.get(uri);
            submit.images.add((compressed != null ? compressed : uri).toString());
        }
        new ThemePublisher(getActivity(), submit, new ReplyCaptchaCallback(this));
    }

    /** The pictures in the picture area. */
    private List<Uri> pictures() {
        // Before the picture area exists a new empty list is returned, so callers can iterate it
        // but changes to it are lost.
        return galleryMenu != null ? galleryMenu.selectedUris : new ArrayList<Uri>();
    }

    public final void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** True when the server took the reply; a captcha key it sends is kept for the next one. */
    public static boolean handleSubmitResult(ForumReplyFragment fragment, Bundle result) {
        if (result == null) {
            return false;
        }
        String captchaKey = result.getString("captchaKey");
        // An empty key is stored as null, which hides the captcha row on the next
        // refreshSubmitState; e.g. a result with captchaKey "" and a post counts as success with
        // no captcha.
        fragment.checkPostResult.captchaKey = TextUtils.isEmpty(captchaKey) ? null : captchaKey;
        return result.getParcelable("post") != null;
    }

    /** Shows the captcha row (and loads its image) while the server asks for one. */
    public static void refreshSubmitState(ForumReplyFragment fragment) {
        if (TextUtils.isEmpty(fragment.checkPostResult.captchaKey)) {
            fragment.verificationEdit.setVisibility(View.GONE);
            fragment.verificationImage.setVisibility(View.GONE);
        } else {
            // Clears the typed code so it is not sent against the new image.
            fragment.verificationEdit.setText("");
            fragment.verificationEdit.setVisibility(View.VISIBLE);
            CaptchaLoader.loadForumCaptcha(fragment.checkPostResult.captchaKey, new VerifyCodeCallback(fragment));
        }
    }

    /** The send text is enabled while there is text or a picture to send. */
    public static void updateSubmitState(ForumReplyFragment fragment) {
        // Unlike submit, spaces count as text here, so a reply of only spaces enables send and
        // submit then refuses it.
        fragment.headerBar.setTextRightEnabled(fragment.contentEdit.getText().length() > 0
                || (fragment.galleryMenu != null && !fragment.galleryMenu.selectedUris.isEmpty()));
    }

    public static void disableGiveUpPrompt(ForumReplyFragment fragment) {
        fragment.giveUpPrompt = false;
    }

    /** The reply went through: the page leaves without the give-up prompt. */
    public static void markRemoved(ForumReplyFragment fragment) {
        fragment.removed = true;
    }

    // ---- pictures ----

    public final GalleryMenuFragment getGalleryMenuFragment() {
        // Created once, lazily; panelHeight is read only here, so a later change of panelHeight
        // does not reach an existing picture area.
        if (galleryMenu == null) {
            galleryMenu = new GalleryMenuFragment();
            galleryMenu.init(getActivity(), this, panelHeight);
            galleryMenu.setMaxCount(maxImages);
            galleryMenu.listener = new ReplyGalleryListener(this);
            galleryMenu.pickInterceptor = new ForumReplyGalleryMenuListener(this);
        }
        return galleryMenu;
    }

    /** Puts the picture area fragment into main_layout the first time it has pictures. */
    public final void attachGallery() {
        // galleryAdded keeps the fragment from being added twice, which FragmentManager rejects;
        // it is never reset, so the area stays attached after its pictures are removed.
        if (galleryMenu != null && !galleryAdded && !galleryMenu.selectedUris.isEmpty()) {
            galleryAdded = true;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.main_layout, galleryMenu);
            transaction.commit();
        }
    }

    public final void applyMaxImages() {
        getGalleryMenuFragment().setMaxCount(maxImages);
    }

    /** Gives the text area what the bottom panel leaves of the available height. */
    public final void adjustContentLayout() {
        if (availableHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        // e.g. availableHeight 1200, header 96 and bottom bar 104 give a 1000 px text area; a zero
        // or negative result, or an unchanged height, skips the relayout.
        int height = availableHeight - headerBar.getHeight() - bottomLayout.getHeight();
        if (height > 0 && params.height != height) {
            params.height = height;
            containerLayout.setLayoutParams(params);
        }
    }

    public static void openLocalAlbum(ForumReplyFragment fragment) {
        // The album starts from the pictures already chosen and answers the whole new choice.
        Bundle args = new Bundle();
        args.putString("a1", fragment.sourcePrefix);
        args.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, fragment.maxImages);
        // A copy is passed so the album's edits do not touch the picture area's own list.
        args.putParcelableArrayList(LocalAlbumFragment.IMAGE_SELECTED_LIST_KEY, new ArrayList<Uri>(fragment.pictures()));
        args.putBoolean(LocalAlbumFragment.IMAGE_SHOW_SQUARE_KEY, true);
        fragment.pickingImages = true;
        fragment.startFragmentForResult(LocalAlbumFragment.class, args, fragment.albumResultListener);
    }

    public static void showImageCount(ForumReplyFragment fragment, int count) {
        // A positive count shows the badge and attaches the picture area on first use; zero hides
        // the badge but leaves the area attached.
        if (count > 0) {
            fragment.imgNumText.setText(String.valueOf(count));
            fragment.imgNumText.setVisibility(View.VISIBLE);
            fragment.attachGallery();
        } else {
            fragment.imgNumText.setVisibility(View.GONE);
        }
    }

    public static void addCompressTask(ForumReplyFragment fragment, Uri uri) {
        if (uri != null) {
            // A null Uri is skipped; otherwise compression is handed to ThreadPools.execute and
            // this call returns at once.
            ThreadPools.execute(new ForumReplyImageCompressTask(fragment, uri));
        }
    }

    /** Forgets a removed picture's compressed copy and takes its size off the total. */
    public static void removeCompressTask(ForumReplyFragment fragment, Uri uri) {
        // Only a picture with a recorded copy changes the total, and the size is read from the
        // file now; e.g. a total of 3,000,000 with a 1,200,000-byte copy removed shows 1,800,000.
        // A missing copy file reads as length 0.
        Uri compressed = fragment.compressedUris.remove(uri);
        if (compressed != null) {
            fragment.totalSize -= new File(compressed.getPath()).length();
            updateTotalSize(fragment, fragment.totalSize);
        }
    }

    public static Map<Uri, Uri> getCompressedUris(ForumReplyFragment fragment) {
        // Returns the live map, so callers that change it change this fragment's state.
        return fragment.compressedUris;
    }

    public static void addTotalSize(ForumReplyFragment fragment, long size) {
        // Adds without refreshing the display; updateTotalSize shows a new figure.
        fragment.totalSize += size;
    }

    public static long getTotalSize(ForumReplyFragment fragment) {
        return fragment.totalSize;
    }

    public static void updateTotalSize(ForumReplyFragment fragment, long size) {
        // Creates the picture area if needed and shows the size exactly as given, not totalSize.
        fragment.getGalleryMenuFragment().showImageSize(size);
    }

    // ---- panels ----

    public static LinearLayout getMainLayout(ForumReplyFragment fragment) {
        // These getters return the live view fields set in onCreateView, which are null before it
        // runs.
        return fragment.mainLayout;
    }

    public static EditText getContentEdit(ForumReplyFragment fragment) {
        return fragment.contentEdit;
    }

    public static EmotionSelector getEmotionSelector(ForumReplyFragment fragment) {
        return fragment.emotionSelector;
    }

    public static LinearLayout getBottomLayout(ForumReplyFragment fragment) {
        return fragment.bottomLayout;
    }

    public static LinearLayout getKeyboardPadding(ForumReplyFragment fragment) {
        return fragment.keyboardPadding;
    }

    public static ImageView getEmotionButton(ForumReplyFragment fragment) {
        return fragment.emotionButton;
    }

    public static ImageView getVerificationImage(ForumReplyFragment fragment) {
        return fragment.verificationImage;
    }

    public static InputMethodRelativeLayout getInputMethodLayout(ForumReplyFragment fragment) {
        return fragment.inputMethodLayout;
    }

    public static GalleryMenuFragment getGalleryMenu(ForumReplyFragment fragment) {
        return fragment.galleryMenu;
    }

    /** Height of the keyboard spacer, emotion panel and picture area. */
    public static int getMaxImageCount(ForumReplyFragment fragment) {
        return fragment.panelHeight;
    }

    public static void setMaxImageCount(ForumReplyFragment fragment, int height) {
        // getGalleryMenuFragment passes this value on only when the picture area is first created.
        fragment.panelHeight = height;
    }

    /** Screen Y of the input layout when first laid out, the baseline for its later shifts. */
    public static int getPendingCount(ForumReplyFragment fragment) {
        return fragment.baselineY;
    }

    public static void setPendingCount(ForumReplyFragment fragment, int y) {
        fragment.baselineY = y;
    }

    public static void setAvailableHeight(ForumReplyFragment fragment, int height) {
        // A height of 0 or less leaves adjustContentLayout inactive.
        fragment.availableHeight = height;
    }

    public static boolean isEmotionShown(ForumReplyFragment fragment) {
        // Set only by the emotion button while the keyboard is open, and cleared only by
        // clearEmotionShown.
        return fragment.emotionShown;
    }

    public static void clearEmotionShown(ForumReplyFragment fragment) {
        fragment.emotionShown = false;
    }

    public static boolean isPickingImages(ForumReplyFragment fragment) {
        // Set by the picture button and openLocalAlbum, cleared by clearPickingImages.
        return fragment.pickingImages;
    }

    public static void clearPickingImages(ForumReplyFragment fragment) {
        fragment.pickingImages = false;
    }

    public static boolean isGalleryPending(ForumReplyFragment fragment) {
        return fragment.galleryPending;
    }

    public static void setGalleryPending(ForumReplyFragment fragment, boolean pending) {
        fragment.galleryPending = pending;
    }
}
