/*
 * Maps emoji code points to emoticons in two directions: emojiToText replaces emoji with emoticon
 * names, and applyEmoticons lays icon spans over them in a Spannable. Both look up code points in
 * an index that setEmoticons builds from a group. Until then findCode returns null and text passes
 * through unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseArray;

import java.util.regex.Pattern;

/**
 * Converts emoji characters to and from emoticons through an index built by setEmoticons.
 */
public final class EmojiParser {
    /**
     * Set only by setEmoticons; EmoticonRepository.getParser checks it to decide whether to load
     * the group.
     */
    boolean ready;
    private EmoticonGroup emoticons;
    /**
     * Maps a code point to the code text it was parsed from, which is the key getItemByCode
     * expects.
     */
    private SparseArray<String> codeIndex;

    protected EmojiParser() {
    }

    // Indexes the emoticons by the code point their hexadecimal code stands for.
    public final void setEmoticons(EmoticonGroup emoticons) {
        int count = emoticons.getCount();
        this.codeIndex = new SparseArray<>(count);

        for (int i = 0; i < count; ++i) {
            EmoticonSource item = emoticons.getItemAt(i);
            // Every code must be hexadecimal; "1f600" gives 128512, and a non-hex code throws
            // NumberFormatException.
            int unicode = Integer.parseInt(item.code, 16);
            // Codes with the same value, such as "1f600" and "01f600", share one key, and the
            // later item wins.
            this.codeIndex.put(unicode, item.code);
        }

        this.emoticons = emoticons;
        this.ready = true;
    }

    public final String emojiToText(String s, int maxLength) {
        // Before setEmoticons the input is returned as it is.
        if (this.emoticons != null) {
            // The limit counts chars, not code points, and a surrogate pair may run one char past
            // it.
            int limit = 0 + s.length();
            // A negative maxLength keeps the whole string; "ab" with maxLength 1 scans only "a".
            if (maxLength >= 0 && maxLength < limit) {
                limit = 0 + maxLength;
            }

            StringBuilder result = new StringBuilder();
            int index = 0;

            while (index < limit) {
                int codePoint = Character.codePointAt(s, index);
                int len = Character.charCount(codePoint);
                // Code points up to 255 are never looked up, so Latin-1 text is always copied as
                // is.
                String code = codePoint > 255 ? this.findCode(codePoint) : null;
                if (code != null) {
                    EmoticonSource emoticon = this.emoticons.getItemByCode(code);
                    // An indexed code with no item in the group is dropped from the output.
                    if (emoticon != null) {
                        result.append(emoticon.getName());
                    }
                } else {
                    result.appendCodePoint(codePoint);
                }

                index += len;
            }

            s = result.toString();
        }

        return s;
    }

    /**
     * Scans from start and sets spans on the spannable in place. Icons come from the repository's
     * emoji group, not from the group held here.
     */
    public final boolean applyEmoticons(Context context, Spannable spannable, int start, int length, int iconSize) {
        // With start 0 and ten chars, a length of 5 lowers the limit to 5, while a length of 15
        // leaves it at 10.
        int limit = spannable.length();
        // Only length chars from start are scanned; a negative length scans to the end.
        if (length >= 0 && length < limit - start) {
            limit = start + length;
        }

        boolean hasEmoticon = false;

        while (start < limit) {
            int codePoint = Character.codePointAt(spannable, start);
            int len = Character.charCount(codePoint);
            String code = codePoint > 255 ? this.findCode(codePoint) : null;
            if (code != null) {
                int end = start + len;
                boolean isApplied = false;
                EmoticonGroup group = EmoticonRepository.getInstance().getGroup(context, EmoticonType.EmojiEmoicon);
                if (group != null) {
                    EmoticonSource emoticon = group.getItemByCode(code);
                    if (emoticon != null) {
                        // The span covers one or two chars, surrogate pairs included, and is drawn
                        // at iconSize.
                        spannable.setSpan(EmoticonUtils.createSpan(context, emoticon.getIcon(), -1, iconSize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        isApplied = true;
                    }
                }

                // Holds only the result for the last emoji seen, not whether any was applied.
                hasEmoticon = isApplied;

            }

            start += len;
        }

        return hasEmoticon;
    }

    private String findCode(int unicode) {
        // Returns null before setEmoticons, so code points are then kept as text.
        return this.codeIndex == null ? null : this.codeIndex.get(unicode);
    }

    /**
     * The pattern is compiled on each call, and the check works without setEmoticons.
     */
    public static boolean containsEmoji(String s) {
        // Matches surrogate pairs for U+1F000 to U+1F7FF and BMP symbols U+2600 to U+3299.
        Pattern r = Pattern.compile(
                "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u3299]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        return r.matcher(s).find();
    }
}
