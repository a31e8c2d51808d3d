/*
 * A SharedPrefs implementation over Android SharedPreferences: each call looks up the private file
 * named by the subclass's getProcessName, then reads it or edits it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * SharedPrefs kept in a preferences file of their own per process, named by getProcessName().
 */
public abstract class SharedPrefsBase implements SharedPrefs {

    protected abstract String getProcessName();

    private SharedPreferences preferences() {
        return BrivoViaClientApplication.getInstance().getSharedPreferences(getProcessName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
