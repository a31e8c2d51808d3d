/*
 * Base for an emoticon set. One instance of a subclass acts as the loader that builds an
 * EmoticonGroup, and further instances hold single items' code, name, icon and type. readConfig
 * gives subclasses the parsed assetPath/config.ini: header lines set type, name and icon, and all
 * other lines are kept in order as item data. getCode can be overridden to map the stored code to
 * display text.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class EmoticonSource {

	protected String code;
	protected String name;
	protected String icon;
	protected int type;

	protected final boolean enabled = true;

	public abstract EmoticonSource newInstance();

	public abstract EmoticonGroup loadGroup(Context context);

	public abstract String getPrefix();

	public String getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}

	public final String getIcon() {
		return icon;
	}

	/**
	 * Reads as UTF-8. An IOException, such as a missing file, ends reading and returns what was
	 * parsed so far, with type left at -1 if no type line was reached.
	 */
	protected final EmoticonSource.ConfigInfo readConfig(Context context, String assetPath) {

		final EmoticonSource.ConfigInfo configInfo = new EmoticonSource.ConfigInfo();
		InputStreamReader in = null;
		InputStream open = null;
		BufferedReader reader = null;
		try {
			AssetManager assets = context.getAssets();
			open = assets.open(assetPath + "/config.ini");
			in = new InputStreamReader(open, "UTF-8");
			reader = new BufferedReader(in);

			String line;
			while ((line = reader.readLine()) != null) {
				boolean parse = configInfo.parseLine(line);
				if (!parse) {
					configInfo.lines.add(line);
				} else {
					Log.d(getClass().getSimpleName(), "read blank line from config!");
				}
			}
		} catch (IOException e) {
			// a missing or unreadable config returns what was read so far
		} finally {
			// Closes outer to inner; each close catches its own error, so one failure does not
			// skip the rest.
			closeQuietly(reader);
			closeQuietly(in);
			closeQuietly(open);
		}
		return configInfo;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
				Logger.printStackTrace(ignored);
			}
		}
	}

	static final class ConfigInfo {
		int type = -1;
		String name;
		String icon;
		List<String> lines = new ArrayList<String>();

		/**
		 * Checks run in this order, so a line counts as the first header it matches, and any line
		 * containing "icon" anywhere is taken as the icon entry. The value is everything after the
		 * first "=", or the whole line if there is none; for example "$type$=2" sets type 2, and
		 * an unparsable type stays -1.
		 */
		final boolean parseLine(String line) {
			boolean parse = false;
			if (line.contains("$type$")) {
				parse = true;
				int index = line.indexOf("=") + 1;
				try {
					type = Integer.parseInt(line.substring(index));
				} catch (NumberFormatException e) {
					Logger.printStackTrace(e);
				}
			} else if (line.contains("icon")) {
				parse = true;
				icon = line.substring(line.indexOf("=") + 1);
			} else if (line.contains("$name$")) {
				parse = true;
				name = line.substring(line.indexOf("=") + 1);
			}
			return parse;
		}
	}
}
