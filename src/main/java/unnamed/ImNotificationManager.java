/*
 * Turns push messages (a JSON envelope with "type" and "data") into Android status-bar
 * notifications for private chats, group chats, public-account messages, friend and group join
 * requests, group invites and send failures. onMessage filters by connection flag, login state and
 * per-chat block settings, parseMessage builds a typed message, and showMessageNotification
 * dispatches it by type to a builder method. Every builder ends in buildAndPostNotification, which
 * adds a large icon (loaded asynchronously when a URL is given) and passes the result to
 * showNotification, the single place that checks the user preference and calls
 * NotificationManager. Chat messages share a 2-second batching window kept in
 * notificationScheduled, pendingMessages and flushRunnable. Per-type counters and seen-message
 * sets live on the singleton and accumulate across calls, so each notification shows running
 * totals.
 */
package unnamed;

import android.util.LongSparseArray;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; as an AgooMessageListener it receives push
 * payloads through onMessage.
 */
public class ImNotificationManager implements AgooMessageListener {

    /**
     * Created lazily by getInstance under a class-level lock.
     */
    private static ImNotificationManager instance = null;
    public Handler mainHandler;
    /**
     * Runs in two ways: synchronously, just before an immediate chat notification is shown, and
     * posted on mainHandler 2000 ms later to close the batching window.
     */
    public Runnable flushRunnable;
    /**
     * True while the delayed flushRunnable is pending; handleChatMessage then queues chat messages
     * in pendingMessages instead of showing them.
     */
    public boolean notificationScheduled;
    public ChatMessageStore notificationConfig;
    public BrivoViaClientApplication application;
    public NotificationManager notificationManager;
    /**
     * User preference loaded by refreshReceiveSetting; when false, showNotification drops every
     * notification after it has been built.
     */
    private boolean receiveNotifications;
    /**
     * Read from the R.bool.spread resource; when false, showMessageNotification and
     * showGroupInviteNotification return without doing anything.
     */
    private boolean spreadEnabled;

    /**
     * One entry per group: PendingInfo.timestamp holds the group id, not a time, and count holds
     * that group's accumulated unread total.
     */
    public List<PendingInfo> groupChatUnreads;
    /**
     * Distinct (groupId, applicantId) pairs seen in group join requests;
     * showGroupVerifyNotification counts distinct groups and applicants from it.
     */
    public List<GroupVerifyInfo> groupVerifyInfos;
    /**
     * Unread totals keyed by sender id for private chats; the next three maps keep the same kind
     * of per-target totals for friend requests, send failures and public accounts.
     */
    public LongSparseArray<Integer> privateChatCounts;
    public LongSparseArray<Integer> friendVerifyCounts;
    public LongSparseArray<Integer> sendFailCounts;
    public LongSparseArray<Integer> publicAccountCounts;

    /**
     * Hash codes of chat messages already handled, one set per chat type, so that a repeated
     * delivery of a message does not count twice or notify again.
     */
    public Set<Integer> singleChatMsgIds;
    public Set<Integer> groupChatMsgIds;
    /**
     * Holds inviter.hashCode() + groupName.hashCode() for invites already shown.
     */
    public Set<Integer> groupInviteIds;
    public Set<Integer> publicAccountMsgIds;

    /**
     * Set by onMessage when a group message mentions the user; nothing in this class sets it back
     * to false. While true, group notifications carry the highlighted mention suffix.
     */
    public boolean atMentioned;
    /**
     * Minimum gap in ms between shown group notifications, picked by handleChatMessage from the
     * arrival pattern; 0 means no throttling.
     */
    public long groupChatDelay;
    /**
     * Send time of every non-duplicate group message, in arrival order; the throttle rules measure
     * spans over this list.
     */
    public List<Long> groupChatTimestamps;
    /**
     * Send time of the last group message that was actually shown; starts at 0.
     */
    public long lastNotifyTime;
    /**
     * Set for one specific build INCREMENTAL string; when true, notifications without an icon URL
     * are posted with no large icon.
     */
    boolean skipLargeIcon;
    /**
     * Decoded once from R.drawable.icon by getDefaultLargeIcon and reused.
     */
    private Bitmap largeIcon;
    /**
     * Decided in handleChatMessage; showChatNotification posts a group notification only while it
     * is true.
     */
    public boolean showGroupNotification;

    /**
     * Queued chat messages keyed by sender id for private chats and by 0 for group and
     * public-account messages, so only the latest message per key survives; a group message and a
     * public-account message overwrite each other under key 0.
     */
    public LongSparseArray<ImNotificationMessage> pendingMessages;

    /**
     * Image loader settings for remote large icons: memory-cached, RGB_565 bitmaps, stretched to
     * the exact target size and passed through a LargeIconScaler bound to this manager.
     */
    private final ImageLoader.DisplayOptions imageOptions;

    /**
     * Creates all the empty counters and sets, then reads the spread resource, the system
     * NotificationManager and the receive preference from the application instance, so the
     * application must exist before getInstance is first called.
     */
    private ImNotificationManager() {
        pendingMessages = new LongSparseArray<ImNotificationMessage>();
        groupChatMsgIds = new HashSet<Integer>();
        singleChatMsgIds = new HashSet<Integer>();
        groupInviteIds = new HashSet<Integer>(1);
        publicAccountMsgIds = new HashSet<Integer>();
        groupChatUnreads = new ArrayList<PendingInfo>();
        groupVerifyInfos = new ArrayList<GroupVerifyInfo>();
        privateChatCounts = new LongSparseArray<Integer>();
        friendVerifyCounts = new LongSparseArray<Integer>();
        sendFailCounts = new LongSparseArray<Integer>();
        publicAccountCounts = new LongSparseArray<Integer>();
        groupChatTimestamps = new ArrayList<Long>();
        mainHandler = new Handler(Looper.getMainLooper());
        receiveNotifications = true;
        spreadEnabled = false;
        skipLargeIcon = false;
        atMentioned = false;
        groupChatDelay = 0L;
        lastNotifyTime = 0;
        showGroupNotification = true;
        flushRunnable = new FlushChatRunnable(this);
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        // setBitmapConfig returns the options object, so the result is assigned back before the
        // remaining fields are set.
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ImageLoader.ScaleType.EXACTLY_STRETCHED;
        options.preProcessor = new LargeIconScaler(this);
        this.imageOptions = options;

        application = BrivoViaClientApplication.getInstance();
        this.spreadEnabled = application.getResources().getBoolean(R.bool.spread);
        this.notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.INCREMENTAL.equals("ICS24.0")) {
            this.skipLargeIcon = true;
        }
        // The preference is read only here and on explicit calls, so refreshReceiveSetting must be
        // called again after the user changes it.
        refreshReceiveSetting();
    }

    /**
     * The null check outside the lock skips synchronization once the instance exists; the check
     * inside stops two threads that both saw null from creating two instances.
     */
    public static ImNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ImNotificationManager.class) {
                if (instance == null) {
                    instance = new ImNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ends a flush cycle: the next chat message is shown at once instead of being queued.
     */
    static void resetPendingStatus(ImNotificationManager manager) {
        manager.notificationScheduled = false;
    }

    /**
     * Types 1, 2 and 7 go through the batching path in handleChatMessage; the other known types
     * post at once; any other type is ignored. parseMessage has no case for type 5, so
     * send-failure messages only reach here from callers other than onMessage.
     */
    public final void showMessageNotification(ImNotificationMessage chatMessage) {
        if (!spreadEnabled) {
            return;
        }
        switch (chatMessage.getType()) {
            case 1:
            case 2:
            case 7:
                handleChatMessage(chatMessage);
                break;
            case 3:
                showFriendVerifyNotification((FriendVerificationMessage) chatMessage);
                break;
            case 4:
                showGroupVerifyNotification((GroupVerificationMessage) chatMessage);
                break;
            case 5:
                showSendFailNotification((SendFailMessage) chatMessage);
                break;
            case 6:
                GroupInviteMessage msg = (GroupInviteMessage) chatMessage;
                showGroupInviteNotification(msg.getSendTime(), msg.senderNickName, msg.groupName, msg.groupPic);
                break;
        }
    }

    /**
     * Keeps a per-applicant request count. With one applicant the notification shows that sender's
     * name and picture; otherwise it shows the summed count, e.g. applicant A with 2 requests and
     * B with 1 gives size 2 and total 3. Tag TYPE_FRIEND_VERIFICATION with id 3 makes each call
     * replace the previous notification.
     */
    public final void showFriendVerifyNotification(FriendVerificationMessage friend) {
        Logger.debug("TYPE_FRIEND_VERIFICATION");

        int count = 1;
        if (friendVerifyCounts.indexOfKey(friend.getTargetId()) >= 0) {
            count = friendVerifyCounts.get(friend.getTargetId()) + 1;
        }
        friendVerifyCounts.put(friend.getTargetId(), count);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
        builder.setWhen(friend.getSendTime());
        Intent intent = new Intent(application, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_jump_to_private_verify");
        // The request code is the message hashCode, and FLAG_UPDATE_CURRENT replaces the extras of
        // any existing PendingIntent with the same code.
        builder.setContentIntent(PendingIntent.getActivity(application, friend.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));

        String iconUrl = null;
        if (friendVerifyCounts.size() == 1) {
            builder.setContentTitle(friend.senderNickName);
            String message = application.getString(R.string.im_notify_private_apply);
            builder.setContentText(message);
            builder.setTicker(message);
            iconUrl = friend.senderPic;
        } else {
            int total = 0;
            for (int i = 0; i < friendVerifyCounts.size(); i++) {
                total += friendVerifyCounts.valueAt(i);
            }
            builder.setContentTitle(application.getString(R.string.im_notify_private_new_friend));
            String message = application.getString(R.string.im_notify_private_multi_apply, total);
            builder.setContentText(message);
            builder.setTicker(message);
        }
        buildAndPostNotification("TYPE_FRIEND_VERIFICATION", 3, builder, iconUrl);
    }

    /**
     * Drops duplicates by message hashCode, updates the per-type counters, recomputes the group
     * throttle, then either shows the message at once and opens a 2-second window, or queues it if
     * a window is already open.
     */
    private void handleChatMessage(ImNotificationMessage message) {
        boolean skip = false;
        if (message.getType() == 2) {
            if (groupChatMsgIds.contains(message.hashCode())) {
                skip = true;
                Logger.info("Ignore duplicate group chat notification");
            } else {
                groupChatMsgIds.add(message.hashCode());
                this.groupChatTimestamps.add(message.getSendTime());
                GroupChatMessage groupChatRecord = (GroupChatMessage) message;
                // The status field is used as the unread increment; 0 counts as one message.
                int unreadIncrement = groupChatRecord.status;
                if (unreadIncrement == 0) {
                    unreadIncrement = 1;
                }
                if (this.groupChatUnreads.size() != 0) {
                    boolean found = false;
                    Iterator<PendingInfo> iterator = groupChatUnreads.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        PendingInfo groupEntry = iterator.next();
                        // The entry's timestamp field stores the group id, so this matches the
                        // message's group.
                        if (groupEntry.timestamp == groupChatRecord.getGroupId()) {
                            found = true;
                            groupEntry.count += unreadIncrement;
                            break;
                        }
                    }
                    if (!found) {
                        PendingInfo pendingInfo = new PendingInfo();
                        pendingInfo.count = unreadIncrement;
                        pendingInfo.timestamp = groupChatRecord.getGroupId();
                        groupChatUnreads.add(pendingInfo);
                    }
                } else {
                    PendingInfo pendingInfo = new PendingInfo();
                    pendingInfo.count = unreadIncrement;
                    pendingInfo.timestamp = groupChatRecord.getGroupId();
                    groupChatUnreads.add(pendingInfo);
                }
                // Throttle group notifications when many messages arrive in a short time
                int size = this.groupChatTimestamps.size();
                Logger.debug("GroupChatNotification chat count is %d", Integer.valueOf(size));
                // More than 99 group messages since the list was started forces a 10-minute gap.
                if (size > 99) {
                    groupChatDelay = 10 * 60 * 1000;
                } else if (size > 1
                        && (this.groupChatTimestamps.get(size - 1) - this.groupChatTimestamps.get(0)) > 5 * 60 * 1000) {
                    // Otherwise, if the first and newest messages are more than 5 minutes apart,
                    // the gap becomes 3 minutes; e.g. first at 0 ms and newest at 400000 ms gives
                    // 400000 > 300000.
                    groupChatDelay = 3 * 60 * 1000;
                } else if (size >= 16) {
                    // With at least 16 messages, this measures the span of 15 messages ending just
                    // before the newest; e.g. size 16 compares index 14 with index 0. Under one
                    // minute sets a one-minute gap.
                    long key = this.groupChatTimestamps.get(size - 2) -
                            this.groupChatTimestamps.get(size - 16);
                    if (key < 60 * 1000) {
                        groupChatDelay = 60 * 1000;
                    } else {
                        showGroupNotification = true;
                    }
                } else {
                    showGroupNotification = true;
                }

                // Once a gap is set, earlier branches that set showGroupNotification to true are
                // overridden here. Example: gap 60000, lastNotifyTime 1000000, newest send time
                // 1050000 gives 50000, not more than 60000, so the notification is held back. With
                // lastNotifyTime still 0, the send time itself is compared.
                if (groupChatDelay > 0) {
                    long key = this.groupChatTimestamps.get(this.groupChatTimestamps.size() - 1) - lastNotifyTime;
                    Logger.debug("You have waited time is %d ms, minimum need wait %d ms", key, groupChatDelay);
                    showGroupNotification = (key > groupChatDelay);
                }
            }
        } else if (message.getType() == 7) {
            // Public-account messages are counted per account exactly like private chats.
            if (publicAccountMsgIds.contains(message.hashCode())) {
                skip = true;
                Logger.info("Ignore duplicate single chat notification");
            } else {
                publicAccountMsgIds.add(message.hashCode());
                PublicAccountMessage singleChatRecord = (PublicAccountMessage) message;
                int inc = singleChatRecord.status;

                if (inc == 0) {
                    inc = 1;
                }

                int updated = inc;
                if (publicAccountCounts.indexOfKey(singleChatRecord.getTargetId()) >= 0) {
                    updated += publicAccountCounts.get(singleChatRecord.getTargetId());
                }
                publicAccountCounts.put(singleChatRecord.getTargetId(), updated);
            }

        } else {
            if (singleChatMsgIds.contains(message.hashCode())) {
                skip = true;
                Logger.info("Ignore duplicate single chat notification");
            } else {
                singleChatMsgIds.add(message.hashCode());
                SingleChatMessage singleChatRecord = (SingleChatMessage) message;
                int inc = singleChatRecord.status;
                if (inc == 0) {
                    inc = 1;
                }
                int updated = inc;
                if (privateChatCounts.indexOfKey(singleChatRecord.getTargetId()) >= 0) {
                    updated += privateChatCounts.get(singleChatRecord.getTargetId());
                }
                privateChatCounts.put(singleChatRecord.getTargetId(), updated);
            }
        }

        // Duplicates stop here, so they neither queue nor restart the window.
        if (!skip) {
            if (notificationScheduled) {
                long toHashCode = 0L;
                if (message.getType() == 1) {
                    toHashCode = message.getTargetId();
                }
                // put replaces any earlier queued message under the same key.
                this.pendingMessages.put(toHashCode, message);
                Logger.debug("Enqueue chat notification: type=%d, senderId=%d", message.getType(), message.getTargetId());
            } else {
                // Runs the flush task in the calling thread before this message is shown, then
                // marks the window open and posts the same task to run after 2000 ms.
                this.flushRunnable.run();
                this.showChatNotification(message);
                notificationScheduled = true;
                this.mainHandler.postDelayed(this.flushRunnable, 2000L);
            }
        }
    }

    /**
     * Builds the notification text from the counters that handleChatMessage has already updated
     * for this message, so it must run after them. Group messages are built only while
     * showGroupNotification is true, and lastNotifyTime is updated first.
     */
    final void showChatNotification(ImNotificationMessage chatMessage) {
        NotificationCompat.Builder builder;
        Intent intent;
        String iconUrl = null;
        if (chatMessage.getType() == 2) {

            if (this.showGroupNotification) {
                this.lastNotifyTime = chatMessage.getSendTime();
                GroupChatMessage singleChat = (GroupChatMessage) chatMessage;
                builder = new NotificationCompat.Builder(application);
                builder.setWhen(singleChat.getSendTime());
                intent = new Intent(application, MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RichTextBuilder richTextBuilder = new RichTextBuilder(application);
                // Single group: the title is the group name, or a generic title if empty, and the
                // text combines sender, count and summary. Example: sender named, count 3 and no
                // mention gives the counted form; count 1, or any mention, gives the form without
                // a count.
                if (this.groupChatUnreads.size() == 1) {
                    int count = this.groupChatUnreads.get(0).count;

                    if (TextUtils.isEmpty(singleChat.groupName)) {
                        builder.setContentTitle(application.getString(R.string.im_notify_group_msg));
                    } else {
                        builder.setContentTitle(singleChat.groupName);
                    }

                    String summary = singleChat.sendSummary;
                    summary = EmoticonUtils.toCompatText(application.getApplicationContext(), summary);

                    // Counts above 99 show the R.string.msg_unread_max text instead of the number.
                    String countText = count > 99 ? application.getString(R.string.msg_unread_max) : String.valueOf(count);
                    CharSequence summaryAppend;
                    if (TextUtils.isEmpty(singleChat.senderNickName)) {
                        if (atMentioned) {
                            summaryAppend = application.getString(R.string.im_notify_single_group_no_count_no_send_name, summary);
                        } else {
                            if (count > 1) {
                                summaryAppend = application.getString(R.string.im_notify_single_group_msg_special, countText, summary);
                            } else {
                                summaryAppend = summary;
                            }
                        }
                    } else {
                        if (!atMentioned && count > 1) {
                            summaryAppend = application.getString(R.string.im_notify_single_group_msg, countText, singleChat.senderNickName, summary);
                        } else {
                            summaryAppend = application.getString(R.string.im_notify_single_group_no_count, singleChat.senderNickName, summary);
                        }
                    }
                    richTextBuilder.append(summaryAppend);

                    // A mention appends the at-message text after switching the builder colour, so
                    // only the suffix is highlighted.
                    if (atMentioned) {
                        richTextBuilder.setColor(R.color.color_fae);
                        richTextBuilder.append(application.getString(R.string.msg_summary_at_message));
                    }

                    builder.setContentText(richTextBuilder.text);
                    builder.setTicker(truncateSummary(richTextBuilder.text));

                    intent.putExtra("id", singleChat.getGroupId());
                    intent.putExtra("type", ChatConstants.ChatType.GroupChat);
                    intent.putExtra("bundle_key_from_main_activity", true);
                    intent.putExtra("request", "im_notification_group_chat_jump_from_list_page_to_chat_page");

                    iconUrl = singleChat.groupPic;
                } else if (this.groupChatUnreads.size() > 1) {
                    int totalCount = 0;
                    for (PendingInfo param : this.groupChatUnreads) {
                        totalCount += param.count;
                    }
                    // A zero total means the counters do not match the list, so nothing is posted.
                    if (totalCount == 0) {
                        Logger.warn("TotalCount is 0 but group param count is %d!", this.groupChatUnreads.size());
                        return;
                    }
                    builder.setContentTitle(application.getString(R.string.im_notify_group_msg));

                    String tmp = totalCount > 99 ? application.getString(R.string.msg_unread_max) : String.valueOf(totalCount);

                    richTextBuilder.append(application.getString(R.string.im_notify_multi_msg, this.groupChatUnreads.size(), tmp));
                    if (atMentioned) {
                        richTextBuilder.setColor(R.color.color_fae);
                        richTextBuilder.append(application.getString(R.string.msg_summary_at_message));
                    }
                    builder.setContentText(richTextBuilder.text);
                    builder.setTicker(truncateSummary(richTextBuilder.text));

                    intent.putExtra("bundle_key_from_main_activity", true);
                    intent.putExtra("request", "im_notification_group_chat_jump_to_list_page");
                } else {
                    Logger.warn("No group param found when preparing show group notification!");
                    return;
                }
                builder.setContentIntent(PendingIntent.getActivity(application, singleChat.hashCode(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // Tag TYPE_GROUP_CHAT with id 2 keeps one group notification that each new group
                // message replaces.
                buildAndPostNotification("TYPE_GROUP_CHAT", 2, builder, iconUrl);
            }
        } else if (chatMessage.getType() == 7) {
            // Public-account notifications are tagged with the account id and use id 7, so each
            // account keeps its own notification.
            PublicAccountMessage singleChat = (PublicAccountMessage) chatMessage;
            builder = new NotificationCompat.Builder(application);
            builder.setWhen(singleChat.getSendTime());
            intent = new Intent(application, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", singleChat.getTargetId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatConstants.ChatType.PublicAccount);
            intent.putExtra("request", "im_notifications_public_account_jump_from_list_page_to_chat_page");
            builder.setContentIntent(PendingIntent.getActivity(application, singleChat.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));

            if (TextUtils.isEmpty(singleChat.senderName)) {
                // Without a sender name, the title is the R.string.nine_game_player text followed
                // by the numeric id.
                builder.setContentTitle(application.getString(R.string.nine_game_player) + singleChat.getTargetId());
            } else {
                builder.setContentTitle(singleChat.senderName);
            }

            String summary = singleChat.sendSummary;
            summary = EmoticonUtils.toCompatText(application.getApplicationContext(), summary);

            int count = publicAccountCounts.get(singleChat.getTargetId());
            // With one message the content shows the raw summary and the ticker the converted,
            // truncated one; with more, both show the counted text.
            if (count == 1) {
                builder.setContentText(singleChat.sendSummary);
                builder.setTicker(truncateSummary(summary));
            } else if (count > 1) {
                String countText = count > 99 ? application.getString(R.string.msg_unread_max) : String.valueOf(count);
                CharSequence message = application.getString(R.string.im_notify_private_chat_multi_msg, countText, summary);
                builder.setContentText(message);
                builder.setTicker(message);
            }

            iconUrl = singleChat.senderPic;
            buildAndPostNotification(String.valueOf(singleChat.getTargetId()), 7, builder, iconUrl);
        } else {
            // Private chats follow the same layout as public accounts, tagged with the sender id
            // and using id 1.
            SingleChatMessage singleChat = (SingleChatMessage) chatMessage;
            builder = new NotificationCompat.Builder(application);
            builder.setWhen(singleChat.getSendTime());
            intent = new Intent(application, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", singleChat.getTargetId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatConstants.ChatType.SingleChat);
            intent.putExtra("request", "im_notification_single_chat_jump_from_list_page_to_chat_page");
            builder.setContentIntent(PendingIntent.getActivity(application, singleChat.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));

            if (TextUtils.isEmpty(singleChat.senderNickName)) {
                builder.setContentTitle(application.getString(R.string.nine_game_player) + singleChat.getTargetId());
            } else {
                builder.setContentTitle(singleChat.senderNickName);
            }

            String summary = singleChat.sendSummary;
            summary = EmoticonUtils.toCompatText(application.getApplicationContext(), summary);

            int count = privateChatCounts.get(singleChat.getTargetId());
            if (count == 1) {
                builder.setContentText(singleChat.sendSummary);
                builder.setTicker(truncateSummary(summary));
            } else if (count > 1) {
                String countText = count > 99 ? application.getString(R.string.msg_unread_max) : String.valueOf(count);
                CharSequence message = application.getString(R.string.im_notify_private_chat_multi_msg, countText, summary);
                builder.setContentText(message);
                builder.setTicker(message);
            }

            iconUrl = singleChat.senderPic;
            buildAndPostNotification(String.valueOf(singleChat.getTargetId()), 1, builder, iconUrl);
        }
    }

    /**
     * Returns "" for null or empty input; otherwise keeps at most 50 characters plus "..." and
     * turns newlines into spaces, e.g. 60 characters become the first 50 followed by "...".
     */
    private static String truncateSummary(CharSequence summary) {
        if (summary == null || summary.length() == 0) {
            return "";
        } else {
            String result = summary.toString();
            if (result.length() > 50) {
                result = result.substring(0, 50) + "...";
            }
            return result.replace('\n', ' ');
        }
    }

    /**
     * Records each (group, applicant) pair once, then counts distinct groups and applicants across
     * all pairs. Exactly one of each shows the sender and group name with the sender picture;
     * anything else shows the distinct applicant count, e.g. one applicant asking to join two
     * groups gives 2 groups and 1 applicant, so the count form with 1.
     */
    public final void showGroupVerifyNotification(GroupVerificationMessage message) {
        int size = groupVerifyInfos.size();

        // Both branches add the pair when it is new; the empty list simply skips the search.
        if (size == 0) {
            GroupVerifyInfo info = new GroupVerifyInfo();
            info.groupId = message.groupId;
            info.applicantId = message.getTargetId();

            groupVerifyInfos.add(info);
        } else if (size > 0) {
            boolean found = false;

            for (GroupVerifyInfo info : groupVerifyInfos) {

                if (info.groupId == message.groupId && info.applicantId == message.getTargetId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                GroupVerifyInfo info = new GroupVerifyInfo();
                info.groupId = message.groupId;
                info.applicantId = message.getTargetId();

                groupVerifyInfos.add(info);
            }
        }

        Set<Long> targets = new HashSet<Long>();
        Set<Long> groups = new HashSet<Long>();

        for (GroupVerifyInfo info : groupVerifyInfos) {
            groups.add(info.groupId);
            targets.add(info.applicantId);
        }
        int groupAmount = groups.size();
        int targetAmount = targets.size();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
        builder.setWhen(message.getSendTime());
        Intent intent = new Intent(application, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_jump_to_group_verify");
        builder.setContentIntent(PendingIntent.getActivity(application, message.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));

        String iconUrl = null;
        if (groupAmount == 1 && targetAmount == 1) {
            builder.setContentTitle(message.senderNickName);
            String text = application.getString(R.string.im_notify_add_group_single, message.groupName);
            builder.setContentText(text);
            builder.setTicker(text);

            iconUrl = message.senderPic;
        } else {
            builder.setContentTitle(application.getString(R.string.im_notify_add_group_apply));

            String text = application.getString(R.string.im_notify_add_group_multi, targetAmount);
            builder.setContentText(text);
            builder.setTicker(text);
        }

        buildAndPostNotification("TYPE_GROUP_VERIFICATION", 4, builder, iconUrl);
    }

    /**
     * inviter and groupName must be non-null because their hashCode is taken. A repeated invite
     * shows nothing and clears the whole set, so the same invite arriving a third time is shown
     * again.
     */
    public final void showGroupInviteNotification(long when, String inviter, String groupName, String groupIcon) {
        if (!spreadEnabled) {
            return;
        }

        int hashcode = inviter.hashCode() + groupName.hashCode();
        if (!this.groupInviteIds.contains(hashcode)) {
            groupInviteIds.add(inviter.hashCode() + groupName.hashCode());

            Intent intent = new Intent(application, MainActivity.class);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
            builder.setWhen(when);
            builder.setContentTitle(application.getString(R.string.join_group_invite));
            String text = application.getString(R.string.notification_invite_content, inviter, groupName);
            builder.setContentText(text);
            builder.setTicker(text);

            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("request", "im_notification_jump_to_group_verify");
            // The request code is the inviter's hashCode, so invites from the same inviter reuse
            // one PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(application, inviter.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
            buildAndPostNotification("TYPE_GROUP_INVITE", 6, builder, groupIcon);
        } else {
            groupInviteIds.clear();
            Logger.info("buildAndSendGroupInviteNotif has display notice");
        }
    }

    /**
     * Counts failures per target and shows the total across all targets, e.g. two failures to one
     * chat and one to another give 3. It never passes an icon URL, so the default large icon is
     * used.
     */
    public final void showSendFailNotification(SendFailMessage message) {
        int count = 1;
        if (sendFailCounts.indexOfKey(message.targetId) >= 0) {
            count = sendFailCounts.get(message.targetId) + 1;
        }
        sendFailCounts.put(message.targetId, count);

        int totalCount = 0;
        for (int i = 0; i < sendFailCounts.size(); i++) {
            totalCount += sendFailCounts.valueAt(i);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
        Intent intent = new Intent(application, MainActivity.class);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_send_fail_jump_to_list_page");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(application, message.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentTitle(application.getString(R.string.im_notify_send_msg_faile));
        String text = application.getString(R.string.im_notify_send_msg_faile_count, totalCount);
        builder.setContentText(text);
        builder.setTicker(text);

        buildAndPostNotification("TYPE_SEND_MESSAGE_FAIL", 5, builder, null);
    }

    /**
     * Adds the small icon, auto-cancel and light-only defaults. Without an icon URL it posts at
     * once with the default large icon, unless skipLargeIcon is set; with a URL it starts an image
     * load and hands the builder, tag and id to a NotificationIconListener.
     */
    private void buildAndPostNotification(String tag, int id, NotificationCompat.Builder builder, String iconUrl) {
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        if (TextUtils.isEmpty(iconUrl)) {
            if (!skipLargeIcon) {
                Bitmap tmp = getDefaultLargeIcon();
                // The default bitmap is taken out of the image loader's memory cache while the
                // notification is built and posted, then added back.
                ImageLoaderSingleton.getInstance().removeFromMemory(tmp);
                builder.setLargeIcon(tmp);
                showNotification(tag, id, builder.build());
                ImageLoaderSingleton.getInstance().addToMemory(tmp);
            } else {
                showNotification(tag, id, builder.build());
            }
        } else {
            ImageLoaderSingleton.getInstance().displayImageSimple(iconUrl, this.imageOptions,
                    new NotificationIconListener(this, builder, tag, id));
        }
    }

    final Bitmap getDefaultLargeIcon() {
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(application.getResources(),
                    R.drawable.icon);
        }
        return largeIcon;
    }

    /**
     * Drops the notification when the user has turned notifications off. Statistics are keyed by
     * id for public accounts (7) and private chats (1), whose tags are numeric ids, and by tag for
     * the other kinds. A RuntimeException from NotificationManager.notify is logged and not
     * rethrown.
     */
    final void showNotification(String tag, int id, Notification notification) {
        if (!receiveNotifications) {
            Logger.debug("Bypass show notification tag=%s, id=%d", tag, id);
            return;
        }
        if (id == 7) {
            StatManager.getInstance().recordEvent("im_display", "gzh");
        } else if (id == 1) {
            StatManager.getInstance().recordEvent("im_display", "sl");
        }
        if (tag.equals("TYPE_GROUP_CHAT")) {
            StatManager.getInstance().recordEvent("im_display", "ql");
        } else if (tag.equals("TYPE_FRIEND_VERIFICATION")) {
            StatManager.getInstance().recordEvent("im_display", "hyqq");
        } else if (tag.equals("TYPE_GROUP_VERIFICATION")) {
            StatManager.getInstance().recordEvent("im_display", "qtz");
        } else if (tag.equals("TYPE_SEND_MESSAGE_FAIL")) {
            StatManager.getInstance().recordEvent("im_display", "fssb");
        }

        Logger.debug("Show notification tag=%s, id=%d", tag, id);
        // The show_notify event is reported only while the imrunning flag is false.
        if (!KVCacheManager.getInstance().getKVBoolean("imrunning", false)) {
            agooReporter.report(StatEvent.create("show_notify"));
        }

        try {
            notificationManager.notify(tag, id, notification);
        } catch (RuntimeException e) {
            Logger.warn("RuntimeException at showNotify(), may be you have shown too many notification!");
            Logger.error(e);
        }
    }

    /**
     * The tag and id must match those used when posting, e.g. "TYPE_GROUP_CHAT" with 2, or
     * String.valueOf(senderId) with 1 for a private chat.
     */
    public final void cancelNotification(String tag, int id) {
        if (notificationManager != null) {
            notificationManager.cancel(tag, id);
        }
    }

    /**
     * Empty input is ignored. If the IPC client is not connected, the imrunning flag is forced to
     * false first; while the flag is true, no notification is shown. Otherwise it continues only
     * for a non-zero ucid and a parsed message with a positive target id, and a chat message from
     * a blocked chat is dropped.
     */
    @Override
    public final void onMessage(String messageType, String messageJSON) {
        if (TextUtils.isEmpty(messageType) || TextUtils.isEmpty(messageJSON)) {
            return;
        }
        if (!IpcClient.getInstance().isConnected()) {
            KVCacheManager.getInstance().putKVBoolean("imrunning", false);
        }

        Logger.info("Receive Agoo message: messageType=%s, messageData=%s", messageType, messageJSON);
        if (KVCacheManager.getInstance().getKVBoolean("imrunning", false)) {
            String agooStat = ImStats.statAgoo;
            ImStats.isDebug();
        } else {
            AccountState.getInstance().getAccountInfo();
            if (UserSession.getUcid() != 0) {
                ImNotificationMessage message = parseMessage(messageJSON);
                if (message == null || message.getTargetId() <= 0) {
                    return;
                }
                Logger.info("Parse Agoo message: type=%d, tag=%s", message.getType(), message.getTypeName());
                if (message.getType() == 1) {
                    DisturbBlockManager disturbBlockManager = DisturbBlockManager.getInstance(application);
                    boolean isBlocked = disturbBlockManager.isBlockedById(ChatConstants.ChatType.SingleChat.value, message.getTargetId());
                    if (isBlocked) {
                        return;
                    }
                } else if (message.getType() == 2) {
                    // A group message that mentions the user sets atMentioned and is shown even
                    // when that group is blocked.
                    boolean atMe = message instanceof GroupChatMessage && ((GroupChatMessage) message).atMe;

                    if (!this.atMentioned && atMe) {
                        this.atMentioned = true;
                    }
                    DisturbBlockManager disturbBlockManager = DisturbBlockManager.getInstance(application);
                    boolean isBlocked = disturbBlockManager.isBlockedById(ChatConstants.ChatType.GroupChat.value, message.getTargetId());
                    if (isBlocked && !atMe) {
                        return;
                    }
                } else if (message.getType() == 7) {
                    DisturbBlockManager disturbBlockManager = DisturbBlockManager.getInstance(application);
                    boolean isBlocked = disturbBlockManager.isBlockedById(ChatConstants.ChatType.PublicAccount.value, message.getTargetId());
                    if (isBlocked) {
                        return;
                    }
                }

                int bizType = message.getType();
                long stat = message.getTargetId();

                // Every message that passes the filters is reported with its type and target id
                // before it is dispatched.
                StatEvent event = StatEvent.create("recv_notif");
                event.put("biz_type", String.valueOf(bizType));
                event.put("from", String.valueOf(stat));
                ImEventReporter.reportWaEvent(event);

                showMessageNotification(message);
            }
        }
    }

    /**
     * Unknown types return null, as do JSON errors. The "data" field must itself be a JSON string.
     * A missing or non-numeric "type" also returns null.
     */
    private static ImNotificationMessage parseMessage(String json) {
        ImNotificationMessage rawMessage = null;
        try {
            JSONObject outerObject = new JSONObject(json);
            // The "data" string is parsed before the type is read, so an invalid data field gives
            // null even for a known type.
            JSONObject innerObject = new JSONObject(outerObject.optString("data"));
            int type = Integer.valueOf(outerObject.optString("type"));
            switch (type) {
                case 1:
                    rawMessage = new SingleChatMessage();
                    break;
                case 2:
                    rawMessage = new GroupChatMessage();
                    break;
                case 3:
                    rawMessage = new FriendVerificationMessage();
                    break;
                case 4:
                    rawMessage = new GroupVerificationMessage();
                    break;
                case 6:
                    rawMessage = new GroupInviteMessage();
                    break;
                case 7:
                    rawMessage = new PublicAccountMessage();
                    break;
            }
            if (rawMessage != null) {
                rawMessage.fromJson(innerObject);
            }
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
            rawMessage = null;
        }
        return rawMessage;
    }

    /**
     * Reads the receive flag with MODE_MULTI_PROCESS, defaulting to true when it has never been
     * stored.
     */
    public final void refreshReceiveSetting() {
        SharedPreferences pref = application.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
        receiveNotifications = pref.getBoolean("pref_receive_im_notifications", true);
    }

}
