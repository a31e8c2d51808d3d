/*
 * Builds an uppercase search key from a name. The name is split into runs of characters that share
 * a segment type, and each run is handed to SearchKeySegmenter. Then each segment contributes its
 * text, except type-2 segments, which contribute only their initial. When the segmenter is
 * disabled or the name is empty, the key is "".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchKeyBuilder {
    public static String buildSearchKey(String name) {
        SearchKeySegmenter segmenter = SearchKeySegmenter.getInstance();
        ArrayList<SearchKeySegmenter.Segment> segments = new ArrayList<>();
        if (segmenter.enabled && !TextUtils.isEmpty(name)) {
            int length = name.length();
            StringBuilder sb = new StringBuilder();
            int segType = 1;

            // split the name into runs of characters of the same segment type
            for (int index = 0; index < length; ++index) {
                char ch = name.charAt(index);
                // A space ends the current run and is itself dropped, so it never appears in the
                // key.
                if (ch == 32) {
                    if (sb.length() > 0) {
                        SearchKeySegmenter.appendSegment(sb, segments, segType);
                    }
                } else if (ch < 256) {
                    if (segType != 1 && sb.length() > 0) {
                        SearchKeySegmenter.appendSegment(sb, segments, segType);
                    }

                    sb.append(ch);
                    segType = 1;
                } else {
                    SearchKeySegmenter.Segment seg = SearchKeySegmenter.segmentOf(ch);
                    // Each type-2 character becomes its own segment, added right after any pending
                    // run, so it is never merged with neighbours.
                    if (seg.type == 2) {
                        if (sb.length() > 0) {
                            SearchKeySegmenter.appendSegment(sb, segments, segType);
                        }

                        segments.add(seg);
                        segType = 2;
                    } else {
                        // Characters of other types extend the current run while the type stays
                        // the same. A change of type closes the run.
                        if (segType != seg.type && sb.length() > 0) {
                            SearchKeySegmenter.appendSegment(sb, segments, segType);
                        }

                        segType = seg.type;
                        sb.append(ch);
                    }
                }
            }

            if (sb.length() > 0) {
                SearchKeySegmenter.appendSegment(sb, segments, segType);
            }
        }

        StringBuilder result = new StringBuilder();
        if (segments.size() > 0) {
            for (SearchKeySegmenter.Segment seg : segments) {
                if (2 == seg.type) {
                    result.append(seg.initial);
                } else {
                    result.append(seg.text);
                }
            }
        }

        // For example, segments with text "ab" and a type-2 segment with initial "x" give "ABX".
        return result.toString().toUpperCase();
    }
}
