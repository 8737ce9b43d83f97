/*
 * Wraps one private SharedPreferences file, named at construction. Each read fetches the
 * preferences object again, and each write opens an editor and saves it asynchronously with apply.
 */
package phone.each.detail.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final Context context;
    private final String prefsName;

    /**
     * The context is held for the helper's lifetime; passing an application context avoids keeping
     * an Activity alive.
     */
    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        // The framework caches SharedPreferences by name, so calling this on every access reuses
        // one in-memory instance.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        // Reading a key that was stored under a different type throws ClassCastException.
        return getPrefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key , long value){
        SharedPreferences.Editor editor  = getEditor();
        editor.putLong(key , value);
        editor.apply();
    }
    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

}
