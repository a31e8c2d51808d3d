/*
 * Finds emoticons in text and marks them with image spans sized to the text line. Emoji go first,
 * through the repository's EmojiParser. Then each chat type is scanned with its loader's
 * getPrefix() as a regular expression, and each match that is a code in that type's group gets an
 * EmoticonSpan. containsEmoticon runs the same detection without changing the text, and
 * toCompatText rewrites emoji through the parser on older devices.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmoticonUtils {

    /**
     * A fresh Paint at the view's text size is used, so the height is the font's bottom minus top,
     * rounded up, regardless of any line spacing set on the view.
     */
    public static int getTextLineHeight(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());

        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }

    public static boolean applyEmoticons(TextView textView, Spannable spannable) {
        Context context = textView.getContext();
        boolean hasEmoticonsApplied = false;
        int lineHeight = getTextLineHeight(textView);
        String text = spannable.toString();
        if (EmojiParser.containsEmoji(text)) {
            EmoticonRepository emoticonManager = EmoticonRepository.getInstance();
            EmojiParser emojiParser = emoticonManager.getParser(context);
            // Covers the whole text, from 0 to its length.
            hasEmoticonsApplied = emojiParser.applyEmoticons(context, spannable, 0, text.length(), lineHeight);
        }
        for (EmoticonType emoticonType : EmoticonType.getChatTypes()) {
            // Passing -1 as iconSize makes createSpan use the line height for size. The call is
            // made before the ||, so each type is scanned even after an earlier one matched.
            boolean typeApplied =
                    applyEmoticonType(context, spannable, -1, lineHeight, emoticonType);
            hasEmoticonsApplied = hasEmoticonsApplied || typeApplied;
        }
        return hasEmoticonsApplied;
    }

    public static boolean applyEmoticonType(Context context, Spannable spannable,
                                            int iconSize, int lineHeight, EmoticonType type) {
        boolean hasEmoticonsApplied = false;
        String text = spannable.toString();
        EmoticonRepository manager = EmoticonRepository.getInstance();
        // The prefix is compiled as a regex on every call, so it must be a valid pattern.
        Pattern p = Pattern.compile(type.loader.getPrefix());
        Matcher m = p.matcher(text);
        if (m != null) {
            // If the type has no group, the scan ends at the first match.
            while (m.find()
                    && manager.getGroup(context, type) != null) {
                int start = m.start();
                int end = m.end();
                String emoticonCode = text.substring(start, end);

                hasEmoticonsApplied = setEmoticonSpan(context, spannable, start, end, emoticonCode, iconSize, lineHeight,
                        type);
            }
        }
        return hasEmoticonsApplied;
    }

    /**
     * A w of -1 means size takes h; for example w = -1 and h = 40 pass 40 and 40 to EmoticonSpan,
     * while any other w is passed as given.
     */
    public static EmoticonSpan createSpan(Context context, String source, int w, int h) {
        int size = w;
        if (w == -1) {
            size = h;
        }
        return new EmoticonSpan(context, source, size, h);
    }

    /**
     * Looks the matched text up as a code in the type's group. Only SpannableString and
     * SpannableStringBuilder targets receive the span.
     */
    public static boolean setEmoticonSpan(Context context, Object s,
                                           int start, int end, String text, int iconSize, int lineHeight,
                                           EmoticonType type) {
        boolean hasEmoticonsApplied = false;
        // find the same code for specific type
        EmoticonRepository emoticonManager = EmoticonRepository.getInstance();
        EmoticonGroup emoticonGroup = emoticonManager.getGroup(context, type);
        if (emoticonGroup == null) {
            return false;
        }
        EmoticonSource emoticonSource = emoticonGroup.getItemByCode(text);
        if (emoticonSource != null) {
            EmoticonSpan builder = createSpan(context, emoticonSource.getIcon(), iconSize, lineHeight);
            // With INCLUSIVE_EXCLUSIVE, text inserted at start joins the span and text inserted at
            // end does not.
            if (s instanceof SpannableString) {
                ((SpannableString) s).setSpan(builder, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (s instanceof SpannableStringBuilder) {
                ((SpannableStringBuilder) s).setSpan(builder, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            hasEmoticonsApplied = true;
        }
        return hasEmoticonsApplied;
    }

    public static boolean containsEmoticon(Context context, String text) {
        boolean contains;
        // Any emoji makes the answer true without scanning the chat types.
        if (EmojiParser.containsEmoji(text)) {
            contains = true;
        } else {
            contains = false;
            EmoticonType[] types = EmoticonType.getChatTypes();
            for (EmoticonType type : types) {
                EmoticonRepository manager = EmoticonRepository.getInstance();
                Pattern p = Pattern.compile(type.loader.getPrefix());
                Matcher m = p.matcher(text);
                if (m != null) {
                    while (m.find()) {
                        EmoticonGroup group = manager.getGroup(context, type);
                        if (group == null) {
                            // With no group for this type none of its matches can count, so the
                            // scan moves on to the next type.
                            break;
                        }
                        if (group.getItemByCode(text.substring(m.start(), m.end())) != null) {
                            contains = true;
                            break;
                        }
                    }
                }
                // Stops at the first type with a match.
                if (contains) {
                    break;
                }
            }
        }
        return contains;
    }

    public static String toCompatText(Context context, String text) {
        // Only devices below KitKat get converted text; on newer ones the emoji are returned
        // unchanged.
        if (EmojiParser.containsEmoji(text)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            EmoticonRepository emoticonManager = EmoticonRepository.getInstance();
            EmojiParser emojiParser = emoticonManager.getParser(context);
            text = emojiParser.emojiToText(text, text.length());
        }
        return text;
    }
}
