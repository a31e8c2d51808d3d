/*
 * Adds clickable UrlSpans to chat text in place. linkifyUrls marks web URLs that pass
 * UrlSecurityChecker, while linkifyNumbers and linkifyNumbersExcept mark runs of six or more
 * digits. Both passes skip any match that overlaps an existing UrlSpan, so running URLs first
 * keeps digits inside a linked URL from being linked twice. Each method returns the same Spannable
 * it was given.
 */
package unnamed;

import android.text.Spannable;
import android.util.Patterns;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 辅助聊天文本的自动识别
 */
public final class LinkifyHelper {

    /**
     * 匹配 6 位以上的数字
     */
    public static Spannable linkifyNumbers(Spannable text, int linkColor, UrlSpan.LinkClickListener listener) {
        return linkifyNumbersExcept(text, linkColor, null, listener);
    }

    /**
     * 匹配 6 位以上的数字，跳过包含在 exceptList 任一字符串中的数字
     */
    public static Spannable linkifyNumbersExcept(Spannable text, int linkColor, List<String> exceptList,
                                                 UrlSpan.LinkClickListener listener) {
        // The pattern is greedy, so "12345678" is one match, not several; runs of five digits or
        // fewer never match.
        Matcher m = Pattern.compile("(\\d{6,})").matcher(text);
        // The first find only tests whether any match exists; reset restarts from the beginning so
        // the loop also handles that first match.
        if (m.find()) {
            m.reset();
            while (m.find()) {
                int matchStart = m.start();
                int matchEnd = m.end();
                UrlSpan[] spans = text.getSpans(matchStart, matchEnd, UrlSpan.class);
                if (spans != null && spans.length > 0) {
                    continue;
                }
                String number = m.group();
                if (exceptList != null) {
                    boolean isFailure = false;
                    for (String failureNumber : exceptList) {
                        // This tests containment, not equality: an except entry "x1234567" skips a
                        // match of "1234567" and also one of "234567", since both are substrings
                        // of it.
                        if (failureNumber.contains(number)) {
                            isFailure = true;
                            break;
                        }
                    }
                    if (isFailure) {
                        continue;
                    }
                }
                UrlSpan span = new UrlSpan(number, linkColor, listener);
                text.setSpan(span, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * 使用 {@link Patterns#WEB_URL} 进行URL匹配，只标记安全的网址，已有 UrlSpan 的区间跳过
     */
    public static Spannable linkifyUrls(Spannable text, int linkColor, UrlSpan.LinkClickListener listener) {
        Matcher m = Patterns.WEB_URL.matcher(text);
        if (m.find()) {
            m.reset();
            while (m.find()) {
                int matchStart = m.start();
                int matchEnd = m.end();
                String url = m.group();
                UrlSecurityChecker.getInstance();
                // Rejected URLs get no span, so their digits remain open to the number pass.
                if (!UrlSecurityChecker.isUrlSecure(url)) {
                    continue;
                }
                UrlSpan[] spans = text.getSpans(matchStart, matchEnd, UrlSpan.class);
                if (spans != null && spans.length > 0) {
                    continue;
                }
                text.setSpan(new UrlSpan(url, linkColor, listener), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
