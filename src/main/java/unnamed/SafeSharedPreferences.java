/*
 * Wraps a SharedPreferences so typed reads survive a value stored under the wrong type. getString,
 * getInt, getLong, getFloat and getBoolean catch ClassCastException, report the key's raw line
 * from the application's prefs file, remove the key and return the caller's default. Other reads,
 * contains and listener registration pass straight through. edit hands out one shared
 * EditorWrapper, whose commit and apply both use apply on platforms that have it, so commit does
 * not wait for the disk write.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class SafeSharedPreferences implements SharedPreferences {

    private SharedPreferences prefs;
    private EditorWrapper editorWrapper;

    /**
     * Forwards every put, remove and clear to the wrapped editor and returns itself, so chained
     * calls keep going through the wrapper's commit and apply.
     */
    final class EditorWrapper implements Editor {

        private Editor editor;

        public EditorWrapper(Editor editor) {
            this.editor = editor;
        }

        @Override
        public final Editor putString(String key, String value) {
            this.editor.putString(key, value);
            return this;
        }

        @Override
        public final Editor putStringSet(String key, Set<String> values) {
            this.editor.putStringSet(key, values);
            return this;
        }

        @Override
        public final Editor putInt(String key, int value) {
            this.editor.putInt(key, value);
            return this;
        }

        @Override
        public final Editor putLong(String key, long value) {
            this.editor.putLong(key, value);
            return this;
        }

        @Override
        public final Editor putFloat(String key, float value) {
            this.editor.putFloat(key, value);
            return this;
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            this.editor.putBoolean(key, value);
            return this;
        }

        @Override
        public final Editor remove(String key) {
            this.editor.remove(key);
            return this;
        }

        @Override
        public final Editor clear() {
            this.editor.clear();
            return this;
        }

        @Override
        public final boolean commit() {
            // Before GINGERBREAD there is no apply, so a synchronous commit is used; from then on
            // apply queues the write. The underlying result is discarded and true is returned in
            // both cases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                this.editor.commit();
            } else {
                this.editor.apply();
            }
            return true;
        }

        @Override
        public final void apply() {
            // This is the same GINGERBREAD check as in commit(); both must change
            // together.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                this.editor.commit();
            } else {
                this.editor.apply();
            }
        }
    }

    public SafeSharedPreferences(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    @Override
    public final Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    @Override
    public final String getString(String key, String value) {
        try {
            value = this.prefs.getString(key, value);
        } catch (ClassCastException e) {
            // On a type mismatch the default passed in is returned unchanged, and the stored entry
            // is removed so later reads of this key no longer throw.
            handleClassCastException("getString", key);
        }
        return value;
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> values) {
        // Unlike the other typed getters, this one has no ClassCastException guard, so a
        // mismatched type reaches the caller.
        return this.prefs.getStringSet(key, values);
    }

    @Override
    public final int getInt(String key, int value) {
        try {
            value = this.prefs.getInt(key, value);
        } catch (ClassCastException e) {
            handleClassCastException("getInt", key);
        }
        return value;
    }

    @Override
    public final long getLong(String key, long value) {
        try {
            value = this.prefs.getLong(key, value);
        } catch (ClassCastException e) {
            handleClassCastException("getLong", key);
        }
        return value;
    }

    // reports the stored line of the key with the wrong type, then removes the key
    private void handleClassCastException(String method, String key) {
        try {
            // Any failure while reading, reporting or removing is logged and swallowed, so the
            // getter still returns its default.
            String line = readPrefLine(key);
            StatManager.getInstance().recordEvent("perfs_classcast", method + "(" + key + ")", line);
            // Goes to the raw prefs editor and commits synchronously, bypassing the wrapper's
            // apply.
            this.prefs.edit().remove(key).commit();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns the URL-encoded first line of the prefs XML that contains the given text. It returns
     * an empty string if the file is missing, nothing matches or reading fails. The match is a
     * plain substring test, so a key that appears inside another key's name or value can match an
     * earlier line.
     */
    private static String readPrefLine(String str) {
        String result = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the file BrivoViaClient.xml is searched, whatever prefs object this wrapper
            // holds.
            File file = new File(BrivoViaClientApplication.getInstance().getFilesDir().getParent() + "/shared_prefs/BrivoViaClient.xml");
            if (!file.exists()) {
                return "";
            }
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                if (readLine.contains(str)) {
                    // Encoding keeps spaces, quotes and angle brackets from the XML line out of
                    // the reported event text.
                    String encode = URLEncoder.encode(readLine);
                    encode.replace("`", "_");
                    result = encode;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Closing happens in finally, so the break on a match and an exception both release
            // the file.
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return result;
    }

    @Override
    public final float getFloat(String key, float value) {
        try {
            value = this.prefs.getFloat(key, value);
        } catch (ClassCastException e) {
            handleClassCastException("getFloat", key);
        }
        return value;
    }

    @Override
    public final boolean getBoolean(String key, boolean value) {
        try {
            value = this.prefs.getBoolean(key, value);
        } catch (ClassCastException e) {
            handleClassCastException("getBoolean", key);
        }
        return value;
    }

    @Override
    public final boolean contains(String key) {
        return this.prefs.contains(key);
    }

    @Override
    public final Editor edit() {
        // The wrapper and the editor it holds are created once and reused by every later edit
        // call.
        if (this.editorWrapper == null) {
            this.editorWrapper = new EditorWrapper(this.prefs.edit());
        }
        return this.editorWrapper;
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        this.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
