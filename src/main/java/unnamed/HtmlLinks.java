/*
 * Converts links between HTML and styled text. parseHtmlLinks renders HTML and swaps each platform
 * URLSpan for a UrlSpan with a colour and a click listener. toHtmlLinks turns each UrlSpan back
 * into an anchor tag around its covered text.
 */
package unnamed;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;

import java.util.Arrays;
import java.util.Comparator;

public final class HtmlLinks {
    public static Spannable parseHtmlLinks(String text, int urlColor, UrlSpan.LinkClickListener clickListener) {
        Spannable string;
        if (text == null) {
            string = null;
        } else {
            string = new SpannableString(Html.fromHtml(text));
            // A null text returns null. Otherwise every URLSpan is replaced with a UrlSpan over
            // the same range and with the same flags, so the link's extent does not change.
            URLSpan[] spans = string.getSpans(0, string.length(), URLSpan.class);
            int length = spans.length;

            for (int index = 0; index < length; ++index) {
                URLSpan urlSpan = spans[index];
                int start = string.getSpanStart(urlSpan);
                int end = string.getSpanEnd(urlSpan);
                int flags = string.getSpanFlags(urlSpan);
                string.removeSpan(urlSpan);
                string.setSpan(new UrlSpan(urlSpan.getURL(), urlColor, clickListener), start, end, flags);
            }
        }

        return string;
    }

    public static String toHtmlLinks(final Spannable s) {
        UrlSpan[] spans = s.getSpans(0, s.length(), UrlSpan.class);
        StringBuilder text = new StringBuilder(s);

        // Replace from the end so earlier offsets stay valid as the builder grows.
        Arrays.sort(spans, new Comparator<UrlSpan>() {
            @Override
            public int compare(UrlSpan a, UrlSpan b) {
                return s.getSpanStart(b) - s.getSpanStart(a);
            }
        });

        for (UrlSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            String line = text.substring(start, end);
            // For example, in "see link" with a UrlSpan over "link" (offsets 4 to 8) whose text is
            // u, the result is "see <a href='u'>link</a>".
            text.replace(start, end, String.format("<a href='%s'>%s</a>", span.text, line));
        }

        return text.toString();
    }
}
