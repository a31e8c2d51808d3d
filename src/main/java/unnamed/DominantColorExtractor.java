/*
 * Computes a palette from raw ARGB pixels by counting them into 32,768 colour buckets, averaging
 * each bucket's channels, and sorting the buckets by pixel count into colors.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The colours of a set of pixels, most frequent first. Colours are grouped by their top five bits per
 * channel; each group reports the mean colour of its pixels. Fully transparent pixels are skipped.
 */
public final class DominantColorExtractor {
    public final ColorInfo[] colors;

    public DominantColorExtractor(int[] pixels) {
        int[] count = new int[32 * 32 * 32];
        long[] red = new long[count.length];
        long[] green = new long[count.length];
        long[] blue = new long[count.length];
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            // Five bits each for red, green and blue: r=200, g=100, b=50 gives 25<<10 | 12<<5 | 6
            // = 25990.
            int key = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
            count[key]++;
            red[key] += r;
            green[key] += g;
            blue[key] += b;
        }
        List<ColorInfo> list = new ArrayList<>();
        for (int key = 0; key < count.length; key++) {
            int n = count[key];
            if (n > 0) {
                // Means use integer division, so a red sum of 401 over 2 pixels gives 200.
                list.add(new ColorInfo((int) (red[key] / n), (int) (green[key] / n), (int) (blue[key] / n), n));
            }
        }
        // With no pixel left to count, such as an empty array, colors still holds one black entry
        // with population 0.
        if (list.isEmpty()) {
            list.add(new ColorInfo(0, 0, 0, 0));
        }
        Collections.sort(list, new Comparator<ColorInfo>() {
            @Override
            public int compare(ColorInfo a, ColorInfo b) {
                // Sorts by descending count; Collections.sort is stable, so ties keep bucket-key
                // order.
                return b.population - a.population;
            }
        });
        colors = list.toArray(new ColorInfo[list.size()]);
    }
}
