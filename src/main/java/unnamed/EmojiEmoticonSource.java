/*
 * Builds the emoji group from the "im_chat_emotion_emoji" asset config and turns each item's
 * stored code into the emoji text itself. loadGroup reads the config through readConfig and
 * creates one instance per data line. getCode converts the hex code point or points after the
 * first "_" into UTF-16 characters.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.content.Context;

import java.util.List;

/**
 * <pre>
 * emoji表情的拼接规则：
 *     emoji表情的编码是这样的：E056_263A，我们使用"_"后面的进行查找
 *     263A就是这个表情的codePoint；"_"后面的部分较长时，按"_"拆成两个codePoint拼接
 * </pre>
 */
public final class EmojiEmoticonSource extends EmoticonSource {

	@Override
	public EmoticonSource newInstance() {
		return new EmojiEmoticonSource();
	}

	/**
	 * Each data line is "code,iconFile,name"; lines with fewer than three comma fields are
	 * skipped, and icon files become asset URIs under the same folder.
	 */
	@Override
	public EmoticonGroup loadGroup(Context context) {
		final EmoticonSource.ConfigInfo configInfo = readConfig(context, "im_chat_emotion_emoji");
		// A type of -1 means no usable $type$ line was read.
		if (configInfo.type == -1) {
			throw new RuntimeException("emotion type cannot be -1");
		}

		final List<String> lines = configInfo.lines;
		if (lines == null) {
			throw new RuntimeException("can not load emotion from asserts!");
		}

		String icon = ImageDownloader.Scheme.ASSETS.wrap("im_chat_emotion_emoji/" + configInfo.icon);

		final EmoticonGroup group = new EmoticonGroup(configInfo.type, configInfo.name, icon);
		final int size = lines.size();
		for (int i = 0; i < size; i++) {
			EmoticonSource emoticon = new EmojiEmoticonSource();

			String[] result = lines.get(i).split(",");
			if (result.length >= 3) {
				emoticon.type = configInfo.type;
				emoticon.code = result[0];
				emoticon.name = result[2];
				emoticon.icon = ImageDownloader.Scheme.ASSETS.wrap("im_chat_emotion_emoji/" + result[1]);
				group.addItem(emoticon);
			}
		}
		return group;
	}

	@Override
	public String getPrefix() {
		return "";
	}

	/**
	 * Example: "E056_263A" leaves "263A", shorter than six, so 0x263A becomes one char;
	 * "E056_1F600" leaves one code point above 0xFFFF, so toChars yields a surrogate pair. A code
	 * without "_" is parsed whole, and it must be valid hex.
	 */
	@Override
	public String getCode() {
		String code = super.getCode();
		String code_point = code.substring(code.indexOf("_") + 1);
		String emoji = "";

		// Six or more characters means two code points joined by "_". For example "263A_FE0F"
		// splits into 0x263A and 0xFE0F, and their chars are copied one after the other into
		// holder.
		if (code_point.length() < 6) {
			emoji = new String(Character.toChars(Integer.parseInt(code_point, 16)));
		} else {
			code_point = code.substring(code.indexOf("_") + 1);
			String[] arr = code_point.split("_");
			char[] chars1 = Character.toChars(Integer.parseInt(arr[0], 16));
			char[] chars2 = Character.toChars(Integer.parseInt(arr[1], 16));
			char[] holder = new char[chars1.length + chars2.length];
			for (int i = 0; i < chars1.length; i++) {
				holder[i] = chars1[i];
			}
			for (int i = chars1.length; i < holder.length; i++) {
				holder[i] = chars2[i - chars1.length];
			}
			emoji = new String(holder);
		}
		return emoji;
	}
}
