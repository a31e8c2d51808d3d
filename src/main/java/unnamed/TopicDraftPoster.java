/*
 * Static coordinator for posting one topic draft in the background and for keeping a draft on
 * disk. startPost stores the draft in the shared mDraft, sets mIsPosting and runs StartPostTask on
 * the thread pool; that task and the upload callbacks call back into cachePics, postTopic, the
 * progress helpers and resetPosting here. The draft is written with Java serialization to a single
 * file under the app's files directory, so each save replaces the previous draft. mDraft,
 * mIsPosting and uploadProgress are plain static fields shared by all of these steps.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jiuyou.gx.R;

public class TopicDraftPoster {
    private static TopicDraftPoster instance;
    static TopicModel.TopicDraft mDraft;
    static boolean mIsPosting = false;
    static int uploadProgress = 0;

    public static int getUploadProgress() {
        return uploadProgress;
    }

    public static TopicDraftPoster getInstance() {
        if (instance == null) {
            synchronized (TopicDraftPoster.class) {
                instance = new TopicDraftPoster();
            }
        }
        return instance;
    }

    /**
     * Fields are set before the task is queued, since StartPostTask and cachePics read mDraft.
     */
    public static void startPost(TopicModel.TopicDraft draft) {
        mDraft = draft;
        mIsPosting = true;
        ThreadPools.execute(new StartPostTask(draft));
    }

    public static void saveDraft(TopicModel.TopicDraft draft) {
        ObjectOutputStream oos = null;
        File file = new File(getDraftPath());
        // Any older draft file is deleted and recreated, so at most one draft exists on disk.
        if (file.exists()) {
            file.delete();
        }
        // An IOException is logged and the stream closed, leaving no saved draft; any other
        // throwable is rethrown after closing.
        try {
            file.createNewFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(draft);
            try {
                oos.close();
            } catch (IOException e) {
            }
        } catch (IOException e2) {
            Logger.error("%s 保存postEntity到本地失败 ", "BackPostTopic");
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns null when the file is missing or reading fails with IOException or
     * ClassNotFoundException; the stream is closed in every case.
     */
    public static TopicModel.TopicDraft loadDraft() {
        TopicModel.TopicDraft draft = null;
        File file = new File(getDraftPath());
        if (file.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                draft = (TopicModel.TopicDraft) ois.readObject();
            } catch (IOException e) {
                Logger.error("%s 获取话题草稿失败 ", "BackPostTopic");
            } catch (ClassNotFoundException e2) {
                Logger.error("%s 获取话题草稿失败 ", "BackPostTopic");
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e3) {
                    }
                }
            }
        }
        return draft;
    }

    public static void deleteDraft() {
        File file = new File(getDraftPath());
        if (file.exists()) {
            file.delete();
            Logger.debug("%s 删除草稿", "BackPostTopic");
        }
    }

    /**
     * Builds the files-dir path ending in topic_draft, shared by save, load and delete.
     */
    private static String getDraftPath() {
        StringBuilder sb = ToastUtil.newStringBuilder();
        sb.append(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath());
        sb.append(File.separator).append("topic_draft");
        return sb.toString();
    }

    public static boolean isPosting() {
        return mIsPosting;
    }

    // progress inside the share of the given picture, with random jitter
    static int randomProgress(int index, int total) {
        // Integer division splits 100 into total+1 shares; e.g. total 3 gives piece 25, and index
        // 1 yields 25 to 49 after truncation. A total of 100 or more gives piece 0 and thus
        // progress 0.
        int piece = 100 / (total + 1);
        return (int) (piece * new Random().nextFloat() + piece * index);
    }

    static void sendProgressNotification(String percent) {
        Notification notification = Notification.obtain("guild_topic_single_photo_post_success");
        Bundle bundle = new Bundle();
        bundle.putString("post_photo_percent", percent);
        notification.mBundleData = bundle;
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
    }

    /**
     * Publishes mDraft.copy() with photos replaced by the given URL list, or by an empty list when
     * null; the outcome arrives in PostCallback.
     */
    static void postTopic(List photos) {
        TopicModel.TopicDraft draft = mDraft.copy();
        draft.photos = photos == null ? new ArrayList<>() : photos;
        TopicModel.getInstance();
        TopicManager.publishTopic(draft).load(new PostCallback(draft));
    }

    /**
     * Sorts the results in place by index, so URLs come out in picture order whatever order the
     * list had; e.g. indices 2, 0, 1 give URLs for 0, 1, 2.
     */
    static List sortUploadUrls(List results) {
        Check.checkNotNull(results);
        Collections.sort(results, new UploadResultComparator());
        List<String> urls = new ArrayList<>();
        for (UploadResult result : (List<UploadResult>) results) {
            urls.add(result.url);
        }
        return urls;
    }

    /**
     * Stat label: fx for shares, wztp_N for text with N photos, tp_N for photos only, wz for text
     * only, empty for a null or empty draft.
     */
    static String getContentType(TopicModel.TopicDraft draft) {
        String contentType = "";
        if (draft != null) {
            if (draft.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
                contentType = "fx";
            } else if (!TextUtils.isEmpty(draft.text) && !draft.photos.isEmpty()) {
                contentType = "wztp_" + draft.photos.size();
            } else if (!draft.photos.isEmpty()) {
                contentType = "tp_" + draft.photos.size();
            } else if (!TextUtils.isEmpty(draft.text)) {
                contentType = "wz";
            }
        }
        return contentType;
    }

    /**
     * Clears the posting flag; the return value is always false.
     */
    static boolean resetPosting() {
        mIsPosting = false;
        return false;
    }

    // returns true when a picture could not be cached for upload
    static boolean cachePics(PicUploadManager uploadManager) {
        boolean isCachePicFailed = false;
        List<String> photos = mDraft.photos;
        // Opening the run's stats here makes every later finish call report this run.
        PicsUploadStats.Holder.INSTANCE.start();
        PicsUploadStats.Holder.INSTANCE.putIntStat("pic_total_count", photos.size());
        PicUploadStats.Holder.INSTANCE.init();
        int i = 0;
        // i advances only on success, so the loop stops at the first picture that cannot be
        // compressed; the toast numbers it from 1, e.g. the third picture shows 3.
        while (i < photos.size()) {
            ImageInfo picInfo = new ImageInfo(Uri.parse(photos.get(i)));
            File cacheDir = BitmapUtils.createImageCacheDir(BrivoViaClientApplication.getInstance());
            // Each picture is compressed into the image cache dir at the screen size bucket; an
            // empty path means failure.
            String path = BitmapUtils.saveCompressedUri(BrivoViaClientApplication.getInstance(), picInfo.source, cacheDir, BitmapUtils.screenSizeBucket);
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.fromFile(new File(path));
                BitmapFactory.Options options = BitmapUtils.readUriImageOptions(BrivoViaClientApplication.getInstance(), uri);
                picInfo.uri = uri;
                // ImageInfo's fields hold, in order: type, width, height, thumb sizes, format.
                picInfo.width = 6;
                picInfo.height = options.outWidth;
                picInfo.index = options.outHeight;
                picInfo.title = "120,360";
                picInfo.desc = "jpg";
                // Task index i is the picture's position in mDraft.photos.
                uploadManager.addTask(new PicUploadTask(picInfo, i));
                i++;
            } else {
                // The stats are finished with -9999 and the per-picture stats released; tasks
                // already added stay in uploadManager, which StartPostTask then never starts.
                PicsUploadStats.Holder.INSTANCE.finish(-9999);
                PicUploadStats.Holder.INSTANCE.release();
                ToastUtil.showToast(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_upload_image_handle_error, new Object[]{Integer.valueOf(i + 1)}));
                isCachePicFailed = true;
                break;
            }
        }
        return isCachePicFailed;
    }

    /**
     * Numeric content type for the failure stat: 3 for text and photos, 2 for photos only, 1 for
     * text only, 0 otherwise; unlike getContentType it has no share case.
     */
    static int getContentTypeCode(TopicModel.TopicDraft draft) {
        int code = 0;
        if (draft != null) {
            if (!TextUtils.isEmpty(draft.text) && !draft.photos.isEmpty()) {
                code = 3;
            } else if (!draft.photos.isEmpty()) {
                code = 2;
            } else if (!TextUtils.isEmpty(draft.text)) {
                code = 1;
            }
        }
        return code;
    }
}
