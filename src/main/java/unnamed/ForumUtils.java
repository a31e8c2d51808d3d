/*
 * Static helpers for forum screens: cleaning HTML and bracket tags out of text, mapping page order
 * to page index, parsing forum, thread and post ids out of URLs, building argument bundles, and
 * showing forum notifications, tips and menu dialogs. Inline images start in attachmentsToJson,
 * which keys each attachment URL by its wrapped id. They pass through replaceAttachImgTags to
 * loadInlineImages, which looks each matched tag up in that JSON and hands the load to a
 * SpannableImageLoader. Incoming message bundles go through handleForumMessages or
 * handleForumReplyNotification into showForumNotification. Shared state is static: lazily built
 * image options, a tip call counter and a forum-to-notification-slot map.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class ForumUtils {
    /**
     * Built on the first loadInlineImages call and shared by every later load: RGB_565 bitmaps,
     * purgeable decoding and memory caching.
     */
    private static ImageLoader.DisplayOptions imageDisplayOptions;
    /**
     * Counts showForumTipOnce calls for the life of the process. It is never reset, only compared
     * with RetryConfig.maxRetryCount.
     */
    private static int tipShowCount = 0;
    /**
     * Maps a forum id to a small slot index so each forum's reply notification gets its own id.
     * Cleared once it holds more than 1000 entries.
     */
    public static HashMap<Integer, Integer> fidIndexMap = new HashMap<Integer, Integer>();

    public static boolean isZeroOrOne(int i) {
        return i == 0 || 1 == i;
    }

    public static String removeBbcodeTags(String s) {
        String s1;
        // The pattern only matches bare bracket tags made of word characters, so [b] and [/b] are
        // removed but [url=x] stays. Null is returned unchanged.
        if (s != null)
            s1 = Pattern.compile("\\[/*\\w+\\]", Pattern.DOTALL).matcher(s).replaceAll("");
        else
            s1 = s;
        return s1;
    }

    public static String removeNewlines(String s) {
        String s1;
        // Each \n and \r is removed separately, so a CRLF pair disappears entirely. Null passes
        // through.
        if (s != null)
            s1 = Pattern.compile("\n|\r", Pattern.DOTALL).matcher(s).replaceAll("");
        else
            s1 = s;
        return s1;
    }

    /**
     * Flag 2 is CASE_INSENSITIVE. This removes each <...> tag and each named entity like &amp;
     * outright instead of decoding it; numeric entities such as &#39; stay in the text.
     */
    public static String stripHtmlTags(String s) {
        String s1 = null;
        if (s != null)
            s1 = Pattern.compile("<([^>]*)>|&\\w+;", 2).matcher(s).replaceAll("");
        return s1;
    }

    public static String htmlToPlainText(String s) {
        // Html.fromHtml drops markup and decodes entities. Null or empty input is returned as is.
        if (!TextUtils.isEmpty(s)) {
            s = Html.fromHtml(s).toString();
        }
        return s;
    }

    public static int calcPageIndex(PageInfo pageInfo, boolean isAsc) {
        // Ascending order keeps currPage. Descending order counts from the end, so totalPage 10
        // and currPage 3 give 8.
        if (isAsc)
            return pageInfo.currPage;
        else
            return (pageInfo.totalPage - pageInfo.currPage + 1);
    }

    public static int calcPageIndexFrom(PageInfo pageInfo, boolean isAsc, int targetPage) {
        // Same mapping for any page: with totalPage 10 in descending order, targetPage 1 maps to
        // 10.
        if (isAsc) {
            return targetPage;
        } else {
            return (pageInfo.totalPage - targetPage + 1);
        }
    }

    // Turns [attachimg]...[/attachimg] tags into [img]...[/img] tags
    public static String replaceAttachImgTags(String message) {
        // Null or empty input yields null, not an empty string. A message like
        // "[attachimg]12[/attachimg]" becomes "[img]12[/img]", the same form as the keys
        // attachmentsToJson builds.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        String content = message;
        content = content.replace("[attachimg]", "[img]").replace("[/attachimg]", "[/img]");

        builder.append(content);
        return builder.toString();
    }

    // Loads an image for every match of regex in message and puts it into the spannable as an image span
    public static int loadInlineImages(Context context, Spannable spannable, ImageSize imageSize,
                                       String message, JSONObject json, String regex, List<String> imageTags,
                                       EditText editText, int selection) {
        // Options are built once and kept in the static field, so every later call reuses them.
        if (imageDisplayOptions == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions()
                    .setBitmapConfig(Bitmap.Config.RGB_565);
            displayOptions.cacheInMemory = true;
            imageDisplayOptions = displayOptions.setDecodingOptions(options);
        }

        final Pattern imgPattern = Pattern.compile(regex);
        Matcher imgMatcher = imgPattern.matcher(message);
        // Each match starts its own asynchronous load. Its start and end mark the text range the
        // listener later covers with an image span.
        while (imgMatcher.find()) {
            String imgRegex = imgMatcher.group();
            final int start = imgMatcher.start();
            final int end = start + imgMatcher.group().length();

            // The matched tag text itself is the JSON key, such as a "[img]12[/img]" key from
            // attachmentsToJson. The stored value is percent-decoded.
            String imageUrl = Uri.decode(ToastUtil.getString(json, imgRegex));
            // With no stored URL, the tag's inner text is used as the URL, so "[img]abc[/img]"
            // loads "abc".
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = TextUtils.isEmpty(imgRegex) ? null : imgRegex.replace(
                        "[img]", "").replace("[/img]", "");
            }

            String spanUrl = ImageUrlBuilder.toLarge(imageUrl);

            ImageLoaderSingleton.getInstance().loadImageWithSize(imageUrl, imageSize, imageDisplayOptions,
                    new SpannableImageLoader(context, spannable, start, end, imageTags, spanUrl,
                            editText, selection), null);
        }

        // Always returns 0; the images arrive later through the listener callbacks.
        return 0;
    }

    /**
     * Stores each regex match as a key with an empty value, so a repeated match collapses into one
     * key.
     */
    public static JSONObject matchesToJsonKeys(String str, String regExp) {
        final Pattern contentPattern = Pattern.compile(regExp);
        final Matcher contentMatcher = contentPattern.matcher(str);
        JSONObject jsonObject = new JSONObject();
        while (contentMatcher.find()) {
            String key = contentMatcher.group();
            ToastUtil.put(jsonObject, key, "");
        }
        return jsonObject;
    }

    public static List<String> collectMatchedValues(String message, String regex, JSONObject json) {
        // Values follow match order. Keys whose value is empty or absent are skipped, and a match
        // repeated in the message adds its value again.
        List<String> matchedKeys = findMatches(message, regex, false);
        List<String> values = new ArrayList<String>();
        for (String key : matchedKeys) {
            String value = ToastUtil.getString(json, key);
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        }

        return values;
    }

    /**
     * Empty or null content gives an empty string rather than an empty tag pair.
     */
    public static String wrapImgTag(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        return "[img]" + content + "[/img]";
    }

    /**
     * Returns every match in the order found, duplicates included.
     */
    public static List<String> findMatches(String str, String regExp, boolean removeFromString) {
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        List<String> matches = new ArrayList<String>();
        while (m.find()) {
            String match = m.group();
            matches.add(match);
            if (removeFromString)
                str.replace(match, "");
        }
        return matches;
    }

    public static void handleForumMessages(Bundle bundle) {
        if (bundle == null)
            return;
        // The class loader must be set before reading parcelables so the forum model classes can
        // be unmarshalled.
        bundle.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount countInfo = bundle.getParcelable("msgCount");
        // The count is saved and broadcast before the preference check, so it updates even when
        // forum notifications are turned off.
        if (countInfo != null) {
            ShareUtils.saveMessageCount(countInfo.count);
            IPCNotificationTransfer.sendNotification(
                    "forum_message_count_changed",
                    "forum_msg_count", countInfo.count);
        }

        // The preference defaults to true when it has never been set.
        boolean enabled = SettingsManager.getInstance().getPreferences()
                .getBoolean("pref_receive_forum_notifications", true);
        if (enabled) {
            bundle.setClassLoader(ForumReplayMsg.class.getClassLoader());
            List<ForumReplayMsg> msgList = bundle.getParcelableArrayList("list");
            if (msgList != null && msgList.size() > 0) {
                // Only the first message is shown. The fixed id 1008660 serves as both
                // notification id and request code, so each new message replaces the previous
                // notification.
                ForumReplayMsg msg = msgList.get(0);
                NotificationInfo info = new NotificationInfo(
                        1008660, 0, msg.title, msg.summary, 0L,
                        msg.targetLocation, 0, 0L, 0L, "", "");
                info.requestCode = 1008660;

                showForumNotification(info, false);
                StatManager.getInstance().recordEventFull(
                        "bbsmsg_display",
                        "tzl_all", "", "");
            }
        }
    }

    public static void handleForumReplyNotification(Bundle bundle) {
        if (bundle == null)
            return;
        bundle.setClassLoader(ForumReplayMsg.class.getClassLoader());
        List<ForumReplayMsg> msgList = bundle.getParcelableArrayList("list");
        int fidId = bundle.getInt("fid");
        boolean enabled = SettingsManager.getInstance().getPreferences()
                .getBoolean("pref_receive_forum_notifications", true);
        // All four conditions must hold: notifications on, a non-null and non-empty list, and a
        // positive forum id.
        if (enabled && msgList != null && msgList.size() > 0 && fidId > 0) {
            // Clearing restarts slot numbering at 0, so forums seen afterwards reuse notification
            // ids of forums seen before.
            if (fidIndexMap.size() > 1000)
                fidIndexMap.clear();
            int index;
            if (fidIndexMap.containsKey(fidId)) {
                index = fidIndexMap.get(fidId);
            } else {
                // A new forum takes the next slot: the first forum seen gets 0 and id 1008680, the
                // second gets 1 and 1008681. A known forum keeps its slot, so its newer
                // notification replaces the older one.
                index = fidIndexMap.size();
                fidIndexMap.put(fidId, index);
            }
            ForumReplayMsg msg = msgList.get(0);
            NotificationInfo info = new NotificationInfo(
                    1008680 + index, 0, msg.title,
                    msg.summary, 0L, msg.targetLocation, 0, 0L, 0L, "", "");
            info.requestCode = 1008680 + index;
            info.gameId = fidId;
            showForumNotification(info, true);
        }
    }

    public static JSONObject attachmentsToJson(List<Attachment> attachments) {
        JSONObject json = null;
        // A null or empty list still yields an empty object, never null. Each key wraps the
        // attachment id as "[img]id[/img]" so loadInlineImages can find the URL by the matched
        // tag.
        if (attachments != null && attachments.size() != 0) {
            json = new JSONObject();
            for (Attachment attach : attachments) {
                String key = ForumUtils.wrapImgTag(attach.aid + "");
                ToastUtil.put(json, key, attach.aurl);
            }
        } else {
            json = new JSONObject();
        }
        return json;
    }

    public static boolean isNewThreadAllowed(CheckPostResult checkResult) {
        return checkResult != null && checkResult.allowNewthread != 0;
    }

    public static List<String> filterMissingKeys(List<String> keys, JSONObject json) {
        List<String> missingKeys = new ArrayList<String>();
        for (String key : keys) {
            if (!json.has(key))
                missingKeys.add(key);
        }
        return missingKeys;
    }

    public static String[] resolveSources(String[] srcs) {
        // Each source gets a getsrc parameter of 1 through AppUtils.appendParams. The output has
        // the same length and order as the input, and a null array throws.
        JSONObject jsonObject = new JSONObject();
        ToastUtil.put(jsonObject, "getsrc", 1);
        String[] output = new String[srcs.length];
        for (int i = 0; i < srcs.length; i++)
            output[i] = AppUtils.appendParams(jsonObject, srcs[i], true, false);
        return output;
    }

    public static int parseFidFromUrl(String url) {
        int fid = -1;
        try {
            // The fid query parameter wins when it is present and non-zero.
            fid = ToastUtil.getInt(AppUtils.parseQueryParams(url, false), "fid", 0);
            if (fid == 0) {
                // Path-form fallback: for "forum-12-1.html" the text between the first '-' and the
                // last '.' is "12-1", and its first part gives 12.
                String sub = url.substring(
                        url.indexOf("-") + 1,
                        url.lastIndexOf("."));
                String[] parts = sub != null ? sub.split("-") : null;
                fid = Integer.parseInt(parts[0]);
            }
        } catch (Exception e) {
            // Any failure, such as a missing '-' or '.' or a non-numeric part, yields -1.
            fid = -1;
        }

        return fid;
    }

    public static int[] parseTidPidFromUrl(String url) {
        int tid = 0;
        int pid = 0;
        try {
            JSONObject jsonObject = AppUtils.parseQueryParams(url, false);
            // ptid from the query is the thread id. The query pid is kept unless tid is still 0
            // and the URL carries a pid fragment.
            pid = jsonObject.optInt("pid", 0);
            tid = jsonObject.optInt("ptid", 0);

            if (tid == 0) {
                //格式 url=#pid123
                String fragment = Uri.parse(url).getFragment();
                if (!TextUtils.isEmpty(fragment) && fragment.startsWith("pid")) {
                    // Skips the three letters "pid", so a fragment "pid123" gives 123.
                    String pidStr = fragment.substring(3);
                    pid = Integer.parseInt(pidStr);
                }

                tid = ToastUtil.getInt(AppUtils.parseQueryParams(url, false), "tid", 0);
            }

            // fall back to the path form, e.g. thread-3123-1-2.html
            if (tid == 0) {
                // For "thread-3123-1-2.html" the text between the first '-' and the last '.' is
                // "3123-1-2", and its first part is taken.
                String sub = url.substring(url.indexOf("-") + 1, url.lastIndexOf("."));
                String[] parts = sub != null ? sub.split("-") : null;
                tid = Integer.parseInt(parts[0]);
            }

        } catch (Exception e) {
            // Errors are only logged. Whatever tid and pid were set before the failure are
            // returned, with zeros for the rest.
            Logger.error(e);
        }
        return new int[]{tid, pid};
    }

    /**
     * Builds and posts one custom-layout notification whose id is the request code, so a later
     * call with the same code replaces it. hasStarAttr separates per-forum reply notifications
     * from general message notifications.
     */
    private static void showForumNotification(NotificationInfo notificationInfo,
                                               Boolean hasStarAttr) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        int pendingRequestCode = notificationInfo.requestCode;
        Intent intent = NotificationUtil.createJumpIntent(context,
                notificationInfo.type, notificationInfo.url, notificationInfo.notificationCode);
        // request_forum is always the opposite of has_starattr, and only per-forum notifications
        // carry fid and title.
        intent.putExtra("request_forum", !hasStarAttr);
        intent.putExtra("has_starattr", hasStarAttr);
        if (hasStarAttr) {
            intent.putExtra("fid", notificationInfo.gameId);
            intent.putExtra("title", notificationInfo.title);
        }
        intent.putExtra("request", "request_forum_msg_list");
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                pendingRequestCode, intent, 0);
        String packageName = context.getPackageName();
        RemoteViews view = new RemoteViews(packageName,
                R.layout.custom_forum_notification);
        view.setTextViewText(R.id.tvNotifTitle,
                Html.fromHtml(notificationInfo.title));
        view.setTextViewText(R.id.tvNotifText,
                Html.fromHtml(notificationInfo.content));

        Intent setIntent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setIntent.putExtra("request", "request_forum_setting");
        setIntent.putExtra("bundle_key_from_main_activity", true);
        // A fresh type on every call makes this intent compare unequal to earlier ones, and
        // FLAG_CANCEL_CURRENT replaces any matching pending intent. Together they give the
        // settings button a new pending intent each time.
        setIntent.setType(System.currentTimeMillis() + "");
        PendingIntent setPeningIntent = PendingIntent.getActivity(context,
                0, setIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        view.setOnClickPendingIntent(R.id.llBtn, setPeningIntent);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context);
        notificationBuilder
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(notificationInfo.title)
                .setTicker(ForumUtils.stripHtmlTags(notificationInfo.title))
                .setWhen(System.currentTimeMillis()).setContent(view)
                .setContentIntent(pendingIntent).setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        NotificationHelper.postNotification(
                notificationInfo.requestCode, notification);
    }

    /**
     * Returns true only once the guide has been marked shown. The tip is displayed on the call
     * where the counter equals RetryConfig.maxRetryCount, and that call still returns false.
     */
    public static boolean showForumTipOnce(final Activity activity) {

        // Once the guide is marked shown, every later call returns true without touching the
        // counter.
        if (ShareUtils.isShareGuideShown()) {
            return true;
        }

        tipShowCount += 1;

        if (tipShowCount != RetryConfig.maxRetryCount) {
            return false;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.forum_tip_view, null);
        final TipView tipView = TipView.create(activity, view);
        tipView.listener = new TipDismissAction(tipView);

        tipView.show();

        // Marking right after showing means only this one call ever displays the tip; later calls
        // take the early return.
        ShareUtils.markShareGuideShown();

        return false;
    }

    public static void showJumpTip(final Activity activity) {
        // Shows the jump tip at most once. The flag set after showing makes later calls return
        // early, and a null activity does nothing.
        if (ShareUtils.isPostSucceeded() || activity == null) {
            return;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.forum_tip_view, null);
        ((TextView)view.findViewById(R.id.tvHeaderBarTitle)).setText(R.string.forum_jump_tip_text);
        final TipView tipView = TipView.create(activity, view);
        tipView.listener = new JumpTipDismissAction(tipView);

        tipView.show();

        ShareUtils.setPostSucceeded();

    }

    public static TextView showForumMenu(final Activity activity, String title,
                                    BaseAdapter adapter, final DialogClickListener clickListener,
                                    DirectoryAdapterCallback adapterCallback, boolean showFooter) {

        View header = LayoutInflater.from(activity).inflate(R.layout.forum_menu_header, null);
        TextView tvTitle = (TextView) header.findViewById(R.id.tv_forum_menu_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        View footer = null;
        TextView tvConfirmDelAll = null;
        // Without a footer there is no confirm view and null is returned. With one, the confirm
        // view starts tagged 0 and DeleteAllCheckListener flips the tag as the checkbox changes.
        if (showFooter) {
            footer = LayoutInflater.from(activity).inflate(R.layout.forum_menu_footer, null);
            tvConfirmDelAll = (TextView) footer.findViewById(R.id.tv_forum_menu_ok);
            tvConfirmDelAll.setTag(0);
            CheckBox cbDelAll = (CheckBox) footer.findViewById(R.id.cb_forum_menu_delete_all);
            TextView tvDelAll = (TextView) footer.findViewById(R.id.tv_forum_menu_delete_all);
            View divider = footer.findViewById(R.id.divider);

            CompoundButton.OnCheckedChangeListener listener = new DeleteAllCheckListener(tvConfirmDelAll);

            cbDelAll.setOnCheckedChangeListener(listener);

            // The delete-all checkbox, its label and its divider appear only for this exact title
            // string. Other titles hide them while the confirm button stays.
            if ("禁言时间".equals(title)) {
                tvDelAll.setVisibility(View.VISIBLE);
                cbDelAll.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

            } else {
                tvDelAll.setVisibility(View.GONE);
                cbDelAll.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }

        ActionDialog.ActionDialogBuilder<ListDialogView> builder =
                new ActionDialog.ActionDialogBuilder<ListDialogView>(activity);
        builder.contentView = new ListDialogView();
        builder.headerView = header;
        builder.footerView = footer;
        builder.cancelable = true;
        builder.buttonStyle = ActionDialog.ButtonStyle.LIST;
        // setAdapter returns the builder on which the click listener and item callback are then
        // set, before building and showing.
        ActionDialog.ActionDialogBuilder<ListDialogView> adapterBuilder = builder.setAdapter(adapter);
        adapterBuilder.clickListener = clickListener;
        adapterBuilder.itemClickCallback = adapterCallback;
        adapterBuilder.build().show();

        // Returned so its 0 or 1 tag can be read when the menu is confirmed.
        return tvConfirmDelAll;
    }

    public static String cleanText(String brief) {
        // HTML tags are removed first, then bracket tags, then line breaks: "<b>[b]hi[/b]</b>"
        // plus a newline becomes "hi". A null or empty result becomes an empty string.
        String text = removeBbcodeTags(stripHtmlTags(brief));
        text = removeNewlines(text);
        text = TextUtils.isEmpty(text) ? "" : text;
        return text;
    }

    public static void recycleImageSpans(CharSequence text) {
        if (text == null) {
            return;
        }
        int length = text.length();
        // Text that is not a Spannable holds no removable spans and is left untouched.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            ImageSpan[] spans = spannable.getSpans(0, length, ImageSpan.class);

            for (ImageSpan span : spans) {

                Drawable drawable = span.getDrawable();

                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // When the drawable no longer holds a bitmap, a RecyclableBitmapHolder can
                    // still supply its original one.
                    if (bitmap == null) {
                        if (drawable instanceof PostImageGetter.RecyclableBitmapHolder) {
                            PostImageGetter.RecyclableBitmapHolder holder = (PostImageGetter.RecyclableBitmapHolder) drawable;
                            bitmap = holder.getOriginalBitmap();
                        }
                    }

                    // The bitmap, possibly null, is handed to the loader's memory store before the
                    // span is dropped.
                    ImageLoaderSingleton.getInstance().addToMemory(bitmap);

                }

                // Every image span is removed, whatever type its drawable has.
                spannable.removeSpan(span);
            }
        }
    }

    public static boolean isReplyAllowed(CheckPostResult checkResult) {
        return checkResult != null && checkResult.allowReply != 0;
    }

    public static Drawable getThemeIcon(Theme theme) {
        Drawable icon = null;
        String tag = theme.tag;
        Resources resources = BrivoViaClientApplication.getInstance().getResources();
        // Checks run in priority order. A closed theme gets the lock icon even if it is also
        // digest; digest comes next; then the tag is compared with each localized label. No match
        // returns null, and a null theme throws.
        if (theme.closed == 1) {
            // 锁定
            icon = resources.getDrawable(R.drawable.bbs_icon_lock);
        } else if (theme.digest) {
            // 精华
            icon = resources.getDrawable(R.drawable.bbs_icon_fine);
        } else if (resources.getString(R.string.forum_title_identifying_fine)
                .equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_fine);
        } else if (resources.getString(R.string.forum_title_identifying_hot)
                .equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_hot);
        } else if (resources.getString(R.string.forum_title_identifying_ding)
                .equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_ding);
        } else if (resources
                .getString(R.string.forum_title_identifying_recommended).equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_recommended);
        } else if (resources
                .getString(R.string.forum_title_identifying_lock).equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_lock);
        } else if (resources
                .getString(R.string.forum_title_identifying_rob).equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_rob);
        } else if (resources
                .getString(R.string.forum_title_identifying_vote).equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_vote);
        } else if (resources
                .getString(R.string.forum_title_identifying_admire).equals(tag)) {
            icon = resources.getDrawable(R.drawable.bbs_icon_admire);
        }
        return icon;
    }

    public static SpannableString buildSpannableText(String onlyText,
                                                      int start, int end) {
        SpannableString htmlStr = new SpannableString(onlyText);

        // Emoticons are replaced only between start and end, and the result is cast back to
        // SpannableString.
        return (SpannableString) EmoticonSpanner.replaceDefaultEmoticonsInRange(
                BrivoViaClientApplication.getInstance(), htmlStr, start, end);
    }

    /**
     * Each method fills a new Bundle with fixed keys; the jump floor is stored under "from".
     */
    public static final class ForumBundles {
        public static Bundle postDetailBundle(int tid, int pid, int jumpFloor) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            bundle.putInt("pid", pid);
            bundle.putInt("from", jumpFloor);
            // The open-location value is fixed at 1 here. postDetailBundleWithWhere takes it as a
            // parameter and leaves out pid.
            bundle.putInt("post_detail_where_open", 1);
            return bundle;
        }

        public static Bundle postDetailBundleWithWhere(int tid, int jumpFloor, int where) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", tid);
            bundle.putInt("from", jumpFloor);
            bundle.putInt("post_detail_where_open", where);
            return bundle;
        }

        public static Bundle threadBundle(int targetThreadId) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", targetThreadId);
            return bundle;
        }

        public static Bundle sdkPullBundle(int threadId, int userId, String nickname) {
            Bundle bundle = new Bundle();
            bundle.putInt("tid", threadId);
            bundle.putInt("ucid", userId);
            // Flags the thread as opened through an SDK pull, with the user id stored under ucid.
            bundle.putBoolean("isSDKPull", true);
            bundle.putString("nickname", nickname);
            return bundle;
        }

        public static Bundle newPostBundle(int categoryId, int gameId, CheckPostResult checkPostResult) {
            Bundle bundle = new Bundle();
            bundle.putInt("fid", categoryId);
            bundle.putInt("gameId", gameId);
            bundle.putParcelable("check_post", checkPostResult);
            return bundle;
        }

        public static Bundle newPostBundleWithTid(int categoryId, int gameId, int tid,
                                                   CheckPostResult checkPostResult) {
            Bundle bundle = new Bundle();
            bundle.putInt("fid", categoryId);
            bundle.putInt("gameId", gameId);
            bundle.putInt("tid", tid);
            bundle.putParcelable("check_post", checkPostResult);
            return bundle;
        }
    }
}
