/*
 * Links each emoticon kind to the EmoticonSource instance that loads it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public enum EmoticonType {
	/**
	 * 表情类型
	 */
	ChatEmotion(new DefaultEmoticonProvider()),
	/**
	 * Emoji类型
	 */
	EmojiEmoicon(new EmojiEmoticonSource());

	public EmoticonSource loader;

	EmoticonType(EmoticonSource loader) {
		this.loader = loader;
	}

	/**
	 * Compares exact runtime classes with each constant's loader and falls back to ChatEmotion
	 * when none matches.
	 */
	public static EmoticonType fromLoader(EmoticonSource loader) {
		for (EmoticonType type : EmoticonType.values()) {
			if (type.loader.getClass() == loader.getClass()) {
				return type;
			}
		}
		return ChatEmotion;
	}

	/**
	 * Returns every type except EmojiEmoicon, in declaration order; EmoticonUtils scans text for
	 * these by prefix pattern.
	 */
	public static EmoticonType[] getChatTypes() {
		EmoticonType[] all = EmoticonType.values();
		List<EmoticonType> result = new ArrayList<EmoticonType>(all.length);
		for (EmoticonType type : all) {
			if (type != EmojiEmoicon) {
				result.add(type);
			}
		}
		return result.toArray(new EmoticonType[result.size()]);
	}
}
