/*
 * Publishes a new thread, an edited thread or a reply. The constructor picks the image list and
 * starts an ImageLoadTask; uploadImages compresses each image and queues UploadTasks.
 * UploadListener calls submitThread when the uploads finish, and submitThread puts the uploaded
 * URLs into the content and sends the request. onRequestFinished or onRequestError then handles
 * toasts, statistics, notifications and the PublishCallback. On a failed image, an
 * InterruptDialogTask lets the user drop it and retry. The package-private fields are the state
 * these helper classes share.
 */
package unnamed;

import android.widget.Toast;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;
import java.util.List;

import jiuyou.gx.R;

/**
 * 发帖
 *
 */
public final class ThemePublisher implements RequestManager.RequestListener {

    /**
     * 回调
     */
    public interface PublishCallback<T> {

        /**
         * 成功的回调
         */
        void onSuccess(T result);

        /**
         * 出错时回调，带上验证码key
         */
        void onCaptchaRequired(String captchaUrl);
    }

    /**
     * The upload loop always starts at this position.
     */
    final private int startIndex = 0;

    BrivoViaClientApplication app;
    PublishCallback callback;
    Activity activity;
    Submit submit;
    PicUploadManager uploader;
    List<String> imageUrls;
    /**
     * Number of images dropped after failures; the dialog classes add it to a list position to
     * recover the image's original number.
     */
    int currentIndex;
    /**
     * Image count at construction, reported in the success statistic; it stays 0 when there are no
     * images.
     */
    private int imageCount;

    public ThemePublisher(Activity activity, Submit themeSubmit, PublishCallback callback) {
        this.callback = callback;
        this.activity = activity;
        submit = themeSubmit;
        uploader = new PicUploadManager();
        app = BrivoViaClientApplication.getInstance();
        currentIndex = 0;

        // actionType 1, the edit path in submitThread, uploads only newImages; every other action
        // uploads images.
        if (themeSubmit.actionType == 1) {
            imageUrls = themeSubmit.newImages;
        } else {
            imageUrls = themeSubmit.images;
        }

        if (imageUrls != null && imageUrls.size() > 0) {
            imageCount = imageUrls.size();
        }
        // Construction itself starts publishing, so an instance should only be created when the
        // post is to be sent.
        ThreadPools.execute(new ImageLoadTask(this));
    }

    void submitThread(Submit submit, List<UploadResult> results) {
        switch (submit.actionType) {
            case 0:
                sendSubmit(submit, results, "/api/forum.client.newThread");
                break;
            case 1:
                sendSubmit(submit, results, "/api/forum.client.editThread");
                break;
            case 2:
                // Replies have no numbered placeholders; each uploaded URL is appended to the end
                // of this publisher's submit content as an image tag.
                if (results != null) {
                    for (UploadResult result : results) {
                        String imgTag = ForumUtils.wrapImgTag(result.url);
                        this.submit.content += imgTag;
                    }
                }

                GameRequestManager requestManager = GameRequestManager.getInstance();
                Request request = new Request(12013);
                request.setRequestPath("/api/forum.client.newReply");
                request.put("forum_submit", submit);
                requestManager.send(request, this);
                break;
            default:
                break;
        }
    }

    /**
     * For new and edited threads, each numbered placeholder tag is swapped for a tag holding the
     * uploaded URL.
     */
    private void sendSubmit(Submit submit, List<UploadResult> results, String uri) {
        if (results != null) {
            for (UploadResult result : results) {
                // Placeholders count from 1 while upload indexes count from 0; for example
                // result.index 0 replaces the tag for "1".
                String index = "" + (result.index + 1);
                String imageTag = ForumUtils.wrapImgTag(index);
                String imageUrl = ForumUtils.wrapImgTag(result.url);
                this.submit.content = this.submit.content.replace(imageTag, imageUrl);
            }
        }
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request forumSubmit = new Request(12009);
        forumSubmit.setRequestPath(uri);
        forumSubmit.put("forum_submit", submit);
        requestManager.send(forumSubmit, this);
    }


    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 12009:
                // 12009 and 12026 share onThemePublished; isEdit only changes the success toast.
                onThemePublished(resultData, false);
                break;
            case 12026:
                onThemePublished(resultData, true);
                break;
            case 12013:
                String message =
                        app.getResources().getString(R.string.reply) + app.getResources()
                                                                          .getString(R.string.failed);
                // On failure checkResponse stores the server message in submit.errorString, which
                // showError then displays.
                boolean success = checkResponse(resultData, message);

                if (!success) {
                    showError(submit.errorString);
                    return;
                }
                Post resultPost = resultData.getParcelable("post");
                // The statistic value is "1" for a reply with attachments and "0" for one without.
                if (resultPost.attachmentList != null && resultPost.attachmentList.size() > 0) {
                    StatManager.getInstance()
                               .recordEventFull("replysuesses", submit.a1Prefix + "hf_yt",
                                                submit.a2Prefix + "", "1");
                } else {
                    StatManager.getInstance()
                               .recordEventFull("replysuesses", submit.a1Prefix + "hf_yt",
                                                submit.a2Prefix + "", "0");
                }

                // Stamped with the thread id before broadcasting, so listeners know which thread
                // gained the reply.
                resultPost.tid = submit.tid;

                try {
                    ToastUtil.showToast(app.getResources().getString(R.string.reply_sucess), R.drawable.toast_icon_tick, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                if (callback != null) {
                    // Receives the whole result Bundle, unlike onThemePublished, which passes the
                    // Theme.
                    callback.onSuccess(resultData);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("new_post_reply", resultPost);

                Notification nt = Notification.obtain("forum_new_reply");
                nt.mBundleData = bundle;
                FrameworkFacade.getInstance().getEnvironment().sendNotification(nt);

                break;
            default:
                break;

        }

    }

    private void onThemePublished(Bundle resultData, boolean isEdit) {
        String message
                = app.getResources().getString(R.string.posts) + app.getResources()
                                                                    .getString(R.string.failed);
        boolean success = checkResponse(resultData, message);
        // A missing theme is replaced by an empty one, so state can still be set and the callback
        // still gets an object.
        Theme theme = resultData.getParcelable("theme");
        if (theme == null) {
            theme = new Theme();
        }
        // state is 0 on success and 1 on failure.
        theme.state = success ? 0 : 1;
        if (success) {
            if (isEdit) {
                ToastUtil.showToast(app.getString(R.string.edit_sucess), R.drawable.toast_icon_tick, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(app.getString(R.string.post_sucess), R.drawable.toast_icon_tick, Toast.LENGTH_SHORT);
            }

            StatManager.getInstance().recordEventFull("sendsuesses",
                                                      submit.a1Prefix + "ft_all", submit.a2Prefix,
                                                      imageCount + "");
        } else {
            StatManager.getInstance().recordEventFull("sendactivitiefail",
                                                      submit.a1Prefix + "ft_all", submit.a2Prefix,
                                                      "");
        }
        if (success) {
            // The draft is deleted only once the thread is published, before anyone is notified.
            ForumServiceLocator.getInstance().deleteDraft(submit.fid, submit.ucId);
            Bundle themeList = new Bundle();
            themeList.putParcelable("forum_new_theme", theme);
            Notification nt = Notification.obtain("forum_new_theme");
            nt.mBundleData = themeList;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(nt);
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess(theme);
            } else {
                // The error toast and the captcha callback happen only when a callback is set.
                showError(submit.errorString);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int errorCode, int lastUserActionType, String errorMessage) {
        switch (request.getRequestType()) {
            case 12009:
            case 12013:
            case 12026:
                // Network errors use the generic failure text, since no server message is passed
                // on.
                showError(null);
                break;
        }

    }

    private void showError(String errorMsg) {
        // An empty message falls back to the generic post-failure text, so the captcha callback
        // below runs whenever a callback is set and that text is non-empty.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = app.getResources().getString(R.string.post_fail);
        }
        if (!TextUtils.isEmpty(errorMsg) && callback != null) {
            // Passes the captcha key stored by checkResponse, or the earlier one if the server
            // sent none.
            callback.onCaptchaRequired(submit.captchaKey);
        }
        ToastUtil.showShortToast(errorMsg);
    }

    private boolean checkResponse(Bundle bundle, String defaultError) {
        boolean result = false;
        // A missing errorCode counts as 0, which means success.
        int errorCode = bundle.getInt("errorCode", 0);
        String errorMsg = bundle.getString("errorMessage");
        if (errorCode == 0) {
            result = true;
        } else {
            ThemePublisher themePublisher = this;
            themePublisher.submit.errorString = ErrorMessages.getErrorMessage(errorCode, errorMsg);
            String key = bundle.getString("captchaKey");
            // An empty key leaves any earlier captchaKey in place.
            if (!TextUtils.isEmpty(key)) {
                submit.captchaKey = key;
            }
            // 敏感词
            if (5001213 == errorCode
                    || 5001243 == errorCode) {
                submit.errorString = app.getString(R.string.forum_edit_for_sensitive_word_error);
            // 被禁止发言
            } else if (5001220 == errorCode
                    || 5001262 == errorCode) {
                submit.errorString = app.getString(R.string.forum_edit_for_bidden_error);
            // 验证码错误
            } else if (5000023 == errorCode) {
                submit.errorString = app.getString(R.string.forum_edit_verification_enter_error);
            } else {
                if (TextUtils.isEmpty(submit.errorString)) {
                    submit.errorString = defaultError;
                }
                // errorCode is stored only for codes that have no dedicated message.
                submit.errorCode = errorCode;
            }
        }
        return result;
    }


    void showInterruptDialog(int errCode, String defaultMsg) {
        // uploadImages first runs on a pool thread from the constructor, and the dialog must be
        // built on the main thread.
        ThreadPools.postToMain(new InterruptDialogTask(this, errCode, defaultMsg));
    }

    void uploadImages(List<String> images) {
        // An empty or null list skips uploading and submits the post with no results.
        if (images != null && images.size() > 0) {
            // 准备压缩
            for (int i = startIndex; i < images.size(); i++) {
                String imageUrl = images.get(i);
                ImageInfo imageInfo = new ImageInfo(Uri.parse(imageUrl));
                File cacheDir = BitmapUtils.createImageCacheDir(app);
                String cacheFile = BitmapUtils
                        .saveCompressedUri(app, imageInfo.source, cacheDir, BitmapUtils.screenSizeBucket);
                // If an image cannot be compressed, the dialog names it and the method returns
                // before the upload manager is started.
                if (TextUtils.isEmpty(cacheFile)) {
                    showInterruptDialog(i, app.getString(R.string.forum_img_interrupt_action_handle));
                    return;
                }
                Uri sourceUri = Uri.fromFile(new File(cacheFile));
                BitmapFactory.Options options = BitmapUtils
                        .readUriImageOptions(BrivoViaClientApplication.getInstance(),
                                             sourceUri);

                imageInfo.uri = sourceUri;
                imageInfo.width = 9;
                imageInfo.height = options.outWidth;
                imageInfo.index = options.outHeight;
                imageInfo.title = "300";
                imageInfo.desc = "jpg";
                // The loop position i becomes the task index, which sendSubmit turns into the
                // placeholder number.
                uploader.addTask(new UploadTask(imageInfo, i));
            }
            // The listener is set before start, so results from this batch are delivered to it.
            uploader.callback = new UploadListener(this);
            uploader.start(0);
        } else {
            submitThread(submit, null);
        }
    }
}
