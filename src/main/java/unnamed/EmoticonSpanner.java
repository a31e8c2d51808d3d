/*
 * Turns emoticon texts inside a Spannable into ImageSpans that show the pack's bitmaps. Each call
 * loads the pack through EmoticonRegistry and searches the text for every emoticon's text. It sets
 * spans on the same Spannable that it returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.Iterator;
import java.util.Map;

public final class EmoticonSpanner {
	public static Spannable replaceEmoticons(Context context, String packName, Spannable spannable, int start, int end) {
		return replaceEmoticonsInRange(context, packName, spannable, start, end, 0, 0);
	}

	private static Spannable replaceEmoticonsInRange(Context context, String packName, Spannable spannable, int start, int end, int width, int height) {
		EmoticonRegistry.EmoticonPack pack = EmoticonRegistry.getInstance().loadPack(context, packName);
		// An empty pack, or start greater than end, leaves the text unchanged. A range is cut out
		// only when both start and end are positive, so start 0 means the whole text.
		if ((pack != null) && (pack.emoticons != null) && (pack.emoticons.size() != 0) && (start <= end)) {
			String string = spannable.toString();
			if ((start > 0) && (end > 0)) {
				string = string.substring(start, end);
			}
			pack.emoticons.size();
			Iterator<Map.Entry<String, Emoticon>> iterator = pack.emoticons.entrySet().iterator();
			while (iterator.hasNext()) {
				Emoticon emoticon = iterator.next().getValue();
				String keyText = emoticon.text;
				int length = keyText.length();
				int totalLength = string.length();
				int index = 0;
				int fromIndex = 0;
				// Matches are found left to right without overlap. For "hi [smile]" and key
				// "[smile]", index 3 gives a span from 3 to 10 and fromIndex becomes 10. The loop
				// then ends because 7 + 10 exceeds 10.
				while ((index != -1) && (length + fromIndex <= totalLength)) {
					index = string.indexOf(keyText, fromIndex);
					if (index != -1) {
						Bitmap bitmap = emoticon.loadBitmap(context);
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						// A zero width or height falls back to the bitmap's own size.
						if ((width != 0) && (height != 0)) {
							drawable.setBounds(0, 0, width, height);
						} else {
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
						}
						ImageSpan imageSpan = new ImageSpan(drawable, 0);
						// Offsets are shifted by start because the search ran on the substring.
						spannable.setSpan(imageSpan, start + index, start + index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fromIndex = index + length;
					}
				}
			}
		}
		return spannable;
	}

	/**
	 * Applies the "ucgif" pack to the whole text before "ucdefault".
	 */
	public static Spannable replaceDefaultEmoticons(Context context, Spannable spannable) {
		return replaceEmoticons(context, "ucdefault", replaceEmoticons(context, "ucgif", spannable, 0, 0), 0, 0);
	}

	/**
	 * Only "ucdefault" icons get the given size; "ucgif" icons keep their bitmap size.
	 */
	public static Spannable replaceDefaultEmoticonsInRange(Context context, Spannable spannable, int width, int height) {
		return replaceEmoticonsInRange(context, "ucdefault", replaceEmoticons(context, "ucgif", spannable, 0, 0), 0, 0, width, height);
	}
}
