/*
 * Turns comment text into a SpannableString with emoticon spans and clickable link spans, and
 * supplies a touch listener that routes link presses to SpanMovementMethod. linkify applies
 * emoticons through EmoticonUtils first. It then maps this class's flag bits onto LinkifyUtil's
 * different bit values and has it create spans of the class given to the constructor. LinkifyTask
 * and LinkifyUpdate run linkify off the main thread and write the result back, clearing the
 * request's entry in pendingTasks.
 */
package unnamed;

import android.util.Patterns;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class CommentTextFormatter {
    public static final int FLAG_EMOTICON;
    public static final int FLAG_URL;
    public static final int FLAG_SCHEME_URL;
    public static final int FLAG_UNUSED;
    public static final int FLAG_PHONE;
    public static final int FLAG_EMAIL;
    public static final int FLAG_EXTRA;
    public static final int FLAG_ALL;
    /**
     * Counter used only while the static block runs; each flag takes the next bit, so the values
     * are 1, 2, 4, 8, 16, 32 and 64 in declaration order.
     */
    private static int bitIndex = 0;

    static {
        FLAG_EMOTICON = 1 << (bitIndex++);
        FLAG_URL = 1 << (bitIndex++);
        FLAG_SCHEME_URL = 1 << (bitIndex++);
        FLAG_UNUSED = 1 << (bitIndex++);
        FLAG_PHONE = 1 << (bitIndex++);
        FLAG_EMAIL = 1 << (bitIndex++);
        FLAG_EXTRA = 1 << (bitIndex++);

        // FLAG_UNUSED (8) is left out, so FLAG_ALL is 119.
        FLAG_ALL = FLAG_EMOTICON | FLAG_URL | FLAG_SCHEME_URL | FLAG_PHONE | FLAG_EMAIL | FLAG_EXTRA;
    }

    /**
     * Keyed by request id; LinkifyUpdate removes a task's entry when its result is applied on the
     * main thread.
     */
    public Map<Integer, Future> pendingTasks = new HashMap<>();
    /**
     * One listener, and so one LinkTouchHandler with one pressed flag, is shared by every TextView
     * passed to attachTo.
     */
    public View.OnTouchListener touchListener = new LinkTouchListener(this);

    /**
     * Default is 7: emoticons, plain URLs and the URL check are on, and phone, email and extra
     * detection are off.
     */
    private int flags = FLAG_EMOTICON | FLAG_URL | FLAG_SCHEME_URL;
    /**
     * LinkifyUtil instantiates this class through its public no-argument constructor, once for
     * each link.
     */
    private Class<? extends UrlLinkSpan> spanClass;

    public CommentTextFormatter(Class<? extends UrlLinkSpan> spanClass) {
        this.spanClass = spanClass;
    }

    /**
     * Returns null for null text. SpannableString.valueOf reuses the argument when it already is a
     * SpannableString, so such input is modified in place.
     */
    public final CharSequence linkify(Context context, CharSequence text) {
        SpannableString spannable = (text == null) ? null : SpannableString.valueOf(text);
        if (spannable != null) {
            if ((flags & FLAG_EMOTICON) != 0) {
                // Emoticons are drawn as 16dp squares, converted to pixels for this context's
                // density.
                int size = ToastUtil.dpToPx(context, 16.0f);
                EmoticonUtils.applyEmoticonType(context, spannable, size, size, EmoticonType.ChatEmotion);
            }

            // Translate formatter flags into LinkifyUtil flags
            int linkFlags = 0;
            if ((flags & FLAG_URL) != 0) {
                linkFlags |= LinkifyUtil.LINK_FLAG_URL;
            }
            if ((flags & FLAG_SCHEME_URL) != 0) {
                linkFlags |= LinkifyUtil.LINK_FLAG_SCHEME_URL;
            }
            if ((flags & FLAG_EMAIL) != 0) {
                linkFlags |= LinkifyUtil.LINK_FLAG_EMAIL;
            }
            if ((flags & FLAG_PHONE) != 0) {
                linkFlags |= LinkifyUtil.LINK_FLAG_PHONE;
            }
            if ((flags & FLAG_EXTRA) != 0) {
                linkFlags |= LinkifyUtil.LINK_FLAG_EXTRA;
            }
            // When only emoticons are enabled, linkFlags is 0 and LinkifyUtil returns at once
            // without touching the spans.
            LinkifyUtil.linkify(spannable, linkFlags, spanClass);
        }
        return spannable;
    }

    public final void attachTo(TextView textView) {
        if (textView != null) {
            textView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Exports the source strings of Android's WEB_URL, EMAIL_ADDRESS and PHONE patterns under the
     * keys url, email and phone.
     */
    public static JSONObject buildContactJson() {
        JSONObject contactJson = new JSONObject();
        ToastUtil.put(contactJson, "url", Patterns.WEB_URL.toString());
        ToastUtil.put(contactJson, "email", Patterns.EMAIL_ADDRESS.toString());
        ToastUtil.put(contactJson, "phone", Patterns.PHONE.toString());
        return contactJson;
    }
}
