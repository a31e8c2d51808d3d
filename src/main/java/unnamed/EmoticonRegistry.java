/*
 * Loads emoticon packs from assets and caches each one by pack name, so a pack's config is parsed
 * only on its first request. loadPack gets the pack's type and entries through readConfig. It
 * turns each entry into an AssetEmoticon keyed by its match text, then stores the resulting
 * EmoticonPack in packCache.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmoticonRegistry {
	private static EmoticonRegistry instance;
	
	public static EmoticonRegistry getInstance() {
		if (instance == null) {
			synchronized (EmoticonRegistry.class) {
				if (instance == null) {
					instance = new EmoticonRegistry();
				}
			}
		}
		return instance;
	}
	private HashMap<String, EmoticonPack> packCache = new HashMap();
	static {
		instance = null;
	}

	
	/**
	 * Throws a RuntimeException when the type line is missing or not a number, or when the config
	 * could not be opened. A failed load is not cached, so the next call tries again.
	 */
	public final EmoticonPack loadPack(Context context, String name) {
		EmoticonPack emoticonPack = packCache.get(name);
		if (emoticonPack != null) {
			return emoticonPack;
		}
		Pair<String, List<String>> config = readConfig(context, name);
		int type;
		try {
			type = Integer.parseInt(config.first);
		} catch (NumberFormatException e) {
			Logger.logException(e);
			type = -1;
		}

		if (type == -1) {
			throw new RuntimeException("emotion type cannot be -1");
		}
		List<String> list = (List) config.second;
	

		if (list == null) {
			throw new RuntimeException("can not load emotion from asserts!");
		}
		int count = list.size();
		HashMap<String, Emoticon> emoticons = new HashMap();
		for (int index = 0; index < count; index++) {
			Emoticon emoticon = new AssetEmoticon();
			String line = list.get(index);
			// Entries look like text=file. With pack "ucdefault", "[smile]=smile.png" gives text
			// "[smile]" and asset path "ucdefault/smile.png". Lines under three characters are
			// skipped, and a repeated text keeps its last entry.
			if (line.length() < 3)
				continue;

			int separator = line.indexOf("=");
			emoticon.text = line.substring(0, separator);
			emoticon.assetPath = (name + "/" + line.substring(separator + 1));
			emoticon.emoticonType = type;
			emoticons.put(emoticon.text, emoticon);

		}
		emoticonPack = new EmoticonPack();
		emoticonPack.emoticons = emoticons;
		emoticonPack.type = type;
		packCache.put(name, emoticonPack);

		return emoticonPack;
	}
	/**
	 * Reads assets/<name>/config.ini as UTF-8. On any line containing "$type$", the text after "="
	 * becomes the type, and the last such line wins. Other non-empty lines are returned in order;
	 * blank ones are only logged.
	 */
	private static Pair<String, List<String>> readConfig(Context context, String name) {
		InputStream input = null;
		InputStreamReader inputReader = null;
		BufferedReader reader = null;
		ArrayList lines = null;
		String type = null;
		try {
			input = context.getAssets().open(name + "/" + "config.ini");

			inputReader = new InputStreamReader(input, "UTF-8");
			reader = new BufferedReader(inputReader);

			lines = new ArrayList();
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;

				if (line.contains("$type$")) {
					int separator = line.indexOf("=");
					type = line.substring(separator + 1);
					continue;
				}
				if (line.length() > 0) {
					lines.add(line);
					continue;
				}
				
				Logger.log("read blank line from config!", new Object[0]);
			}

			return new Pair(type, lines);
		} catch (IOException e) {
			// a read failure keeps whatever was read so far
		} finally {
			closeQuietly(reader);
			closeQuietly(inputReader);
			closeQuietly(input);
		}
		return new Pair(type, lines);
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.logException(e);
			}
	}
	public final class EmoticonPack {
		public int type;
		public HashMap<String, Emoticon> emoticons;
	}
}
