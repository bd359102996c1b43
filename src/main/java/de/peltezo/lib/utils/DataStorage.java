package de.peltezo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's key-value store in private shared preferences. save* and put* both write the
 * value; clearData empties the whole store.
 */
public final class DataStorage {

	private DataStorage() {
	}

	private static SharedPreferences preferences(Context ctx) {
		// One file holds every key, so clearData wipes everything the library stored, not a single
		// entry.
		return ctx.getSharedPreferences("peltezo_survey_lib", Context.MODE_PRIVATE);
	}

	public static void saveString(Context ctx, String key, String value) {
		// commit writes synchronously and blocks the caller until the disk write finishes.
		preferences(ctx).edit().putString(key, value).commit();
	}

	public static void putString(Context ctx, String key, String value) {
		saveString(ctx, key, value);
	}

	public static String getString(Context ctx, String key) {
		// A missing key reads as null here, as false in getBoolean and as 0 in getLong. It cannot
		// be told apart from a stored false or 0.
		return preferences(ctx).getString(key, null);
	}

	public static void saveBoolean(Context ctx, String key, boolean value) {
		preferences(ctx).edit().putBoolean(key, value).commit();
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		saveBoolean(ctx, key, value);
	}

	public static boolean getBoolean(Context ctx, String key) {
		return preferences(ctx).getBoolean(key, false);
	}

	public static void saveLong(Context ctx, String key, long value) {
		preferences(ctx).edit().putLong(key, value).commit();
	}

	public static long getLong(Context ctx, String key) {
		return preferences(ctx).getLong(key, 0);
	}

	public static void clearData(Context ctx) {
		preferences(ctx).edit().clear().commit();
	}
}
