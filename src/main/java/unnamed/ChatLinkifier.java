/*
 * Turns chat text into a clickable Spannable and puts it into a TextView. Both methods link URLs
 * before numbers, so the number pass skips any digit run inside a URL that already has a UrlSpan;
 * emoticons are applied last. linkifyAll also parses HTML links first and leaves unlinked any
 * number contained in a string from ChatMessageStore.getExceptList.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.List;

public final class ChatLinkifier {
    public static void linkifyAll(TextView tv, String content, int color, UrlSpan.LinkClickListener urlListener, UrlSpan.LinkClickListener numberListener) {
        // ClickableSpans only receive clicks once a LinkMovementMethod is set; a movement method
        // that is already present is kept.
        if (tv.getMovementMethod() == null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        new SpannableStringBuilder(tv.getText()).clearSpans();
        List<String> exceptList = ChatMessageStore.getExceptList(content);
        Spannable spannable = HtmlLinks.parseHtmlLinks(content, color, urlListener);
        LinkifyHelper.linkifyUrls(spannable, color, urlListener);
        LinkifyHelper.linkifyNumbersExcept(spannable, color, exceptList, numberListener);
        EmoticonUtils.applyEmoticons(tv, spannable);
        tv.setText(spannable);
    }

    public static void linkify(TextView tv, String content, int color, UrlSpan.LinkClickListener urlListener, UrlSpan.LinkClickListener numberListener) {
        if (tv.getMovementMethod() == null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        new SpannableStringBuilder(tv.getText()).clearSpans();
        Spannable spannable = new SpannableStringBuilder(content);
        LinkifyHelper.linkifyUrls(spannable, color, urlListener);
        LinkifyHelper.linkifyNumbers(spannable, color, numberListener);
        EmoticonUtils.applyEmoticons(tv, spannable);
        tv.setText(spannable);
    }
}
