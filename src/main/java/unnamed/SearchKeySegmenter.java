/*
 * Lazily creates one shared segmenter whose enabled flag records whether pinyin4j answered a probe
 * lookup. Callers gather characters into a StringBuilder and flush them with appendSegment, while
 * segmentOf turns single characters into segments.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;

/**
 * Splits names into segments for search keys: type 1 is a run of characters below 256, type 2 one Chinese
 * character with the initial of its pinyin, type 3 a run of other characters.
 */
public final class SearchKeySegmenter {
    private static SearchKeySegmenter instance;

    /** Whether characters can be transliterated; without it no key is built. */
    public final boolean enabled;

    private SearchKeySegmenter(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Synchronized so two threads cannot both probe and create an instance.
     */
    public static synchronized SearchKeySegmenter getInstance() {
        if (instance == null) {
            boolean enabled;
            try {
                enabled = PinyinHelper.toHanyuPinyinStringArray('\u4e2d') != null;
            } catch (Throwable e) {
                Logger.w(e);
                enabled = false;
            }
            instance = new SearchKeySegmenter(enabled);
        }
        return instance;
    }

    public static final class Segment {
        public int type;
        public String text;
        public String initial;

        Segment(int type, String text, String initial) {
            this.type = type;
            this.text = text;
            this.initial = initial;
        }
    }

    /** Adds the characters collected in sb as one segment of the given type and empties sb. */
    public static void appendSegment(StringBuilder sb, ArrayList<Segment> segments, int type) {
        String text = sb.toString();
        // For these runs the initial field holds the whole text, not one letter.
        segments.add(new Segment(type, text, text));
        sb.setLength(0);
    }

    public static Segment segmentOf(char ch) {
        String text = String.valueOf(ch);
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch);
        if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
            // Only the first listed reading is used; a first reading "ma1" gives initial "M".
            return new Segment(2, text, pinyins[0].substring(0, 1).toUpperCase());
        }
        // A character with no reading, or an empty first reading, becomes a type 3 segment whose
        // initial is the character itself.
        return new Segment(3, text, text);
    }
}
