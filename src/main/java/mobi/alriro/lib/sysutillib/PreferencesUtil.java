package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** SharedPreferences by file name and key. */
public class PreferencesUtil {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** The string stored under key, or null when the key is absent. */
	public static String get(Context context, String file, String key) {
		return prefs(context, file).getString(key, null);
	}

	/** The int stored under key, or 0 when the key is absent. */
	public static int getInt(Context context, String file, String key) {
		return prefs(context, file).getInt(key, 0);
	}

	/** The boolean stored under key, or false when the key is absent. */
	public static boolean getBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	/** Every entry of the file, as a new HashMap (empty when the file has none). */
	@SuppressWarnings("rawtypes")
	public static Map getAll(Context context, String file) {
		return new HashMap<String, Object>(prefs(context, file).getAll());
	}

	public static void save(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static void save(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	/** Replaces the whole file with the entries of map. */
	public static void save(Context context, String file, Map<String, String> map) {
		SharedPreferences.Editor editor = prefs(context, file).edit().clear();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				editor.putString(entry.getKey(), entry.getValue());
			}
		}
		editor.commit();
	}
}
