/*
 * Parses mention anchors out of message text and records which conversations mention the logged-in
 * user. add runs each message through parseAtItems, getAtIds and containsId; on a match it stores
 * the message time in MentionCache under "bizType_targetId" and calls every listener. MentionCache
 * keeps the times in a map guarded by its own lock and mirrors each write to a preferences file
 * chosen by the current uid.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions in chat text and the messages that mention the logged-in user. A mention is written as
 * an anchor, {@code <a href='at://UID'>@NAME</a>}, so it shows as "@NAME" through HtmlLinks; the
 * store keeps, per conversation, the time of the latest message that mentions the user.
 */
public final class ChatMessageStore {
    private static final String SCHEME = "at://";
    private static final Pattern MENTION = Pattern.compile("<a href=['\"]" + SCHEME + "(\\d+)['\"]>@([^<]*)</a>");

    public interface OnStateChangeListener {
        void onMessageUpdated(ChatMessage chatMessage);
    }

    /**
     * The mention times, by "bizType_targetId", of the logged-in user, kept in preferences.
     */
    public final class MentionCache {
        final Map<String, Long> mentions = new HashMap<String, Long>();

        SharedPreferences preferences() {
            // The file is looked up by the current uid on each call, so after a change of user,
            // reads and writes go to that user's file; the map refills only when reload runs.
            return context.getSharedPreferences("im_mentions_" + MessageBroker.getUid(), Context.MODE_PRIVATE);
        }

        public void reload() {
            synchronized (mentions) {
                mentions.clear();
                for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
                    // Entries of any other type in the file are skipped rather than failing the
                    // cast.
                    if (entry.getValue() instanceof Long) {
                        mentions.put(entry.getKey(), (Long) entry.getValue());
                    }
                }
            }
        }

        void put(String key, long time) {
            synchronized (mentions) {
                mentions.put(key, time);
            }
            // The map is updated first under the lock, so readers see the new time at once; apply
            // then writes the file asynchronously, outside the lock.
            preferences().edit().putLong(key, time).apply();
        }
    }

    private final Context context;
    public final MentionCache cache = new MentionCache();
    private final HashSet<OnStateChangeListener> listeners = new HashSet<OnStateChangeListener>();

    public ChatMessageStore(Context context) {
        // The application context is kept, so the store holds no activity.
        this.context = context.getApplicationContext();
        cache.reload();
    }

    public void addListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the message if it mentions the logged-in user and tells the listeners.
     */
    public void add(ChatMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return;
        }
        List<Pair<String, String>> items = parseAtItems(message.getContent());
        // A message whose anchors leave out the current uid is ignored, for example one that
        // mentions only uid 7 while the user is 9.
        if (items.isEmpty() || !containsId(MessageBroker.getUid(), getAtIds(items))) {
            return;
        }
        // A later mention in the same conversation overwrites the stored time.
        cache.put(message.getBizType() + "_" + message.getTargetId(), message.getTimestamp());
        // Iterating over a copy lets a listener add or remove itself during its callback.
        for (OnStateChangeListener listener : new ArrayList<OnStateChangeListener>(listeners)) {
            listener.onMessageUpdated(message);
        }
    }

    /**
     * The mentions in content, each as (uid, name).
     */
    public static List<Pair<String, String>> parseAtItems(String content) {
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
        if (content != null) {
            Matcher m = MENTION.matcher(content);
            while (m.find()) {
                // Group 1 is the uid and group 2 the name without its '@'.
                items.add(new Pair<String, String>(m.group(1), m.group(2)));
            }
        }
        return items;
    }

    public static long[] getAtIds(List<Pair<String, String>> items) {
        long[] ids = new long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Long.parseLong(items.get(i).first);
        }
        return ids;
    }

    public static boolean containsId(long id, long[] ids) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shown text of each mention ("@NAME"), which number links must leave alone.
     */
    public static List<String> getExceptList(String content) {
        List<String> except = new ArrayList<String>();
        for (Pair<String, String> item : parseAtItems(content)) {
            // For example an anchor for "@Bob123" yields "@Bob123", so the digits in the name stay
            // part of the mention.
            except.add("@" + item.second);
        }
        return except;
    }

    /**
     * Puts "@nickname " at the cursor, the name linked to the member's uid so HtmlLinks writes it
     * back as a mention. Nobody mentions himself.
     */
    public static void insertAtMention(Context context, EditText edit, String nickname, long uid, long currentUid) {
        if (uid == currentUid || TextUtils.isEmpty(nickname)) {
            return;
        }
        Editable editable = edit.getText();
        // getSelectionStart is -1 when the field has no selection, so the mention then goes in at
        // the start.
        int start = Math.max(edit.getSelectionStart(), 0);
        SpannableString mention = new SpannableString("@" + nickname);
        mention.setSpan(new UrlSpan(SCHEME + uid, -1, null), 0, mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(start, mention);
        // The space goes in after the span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps later typing from
        // joining the mention.
        editable.insert(start + mention.length(), " ");
    }
}
