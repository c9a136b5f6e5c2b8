/*
 * Reads and writes boolean and int values by key in the private "Cache" preferences file,
 * returning the caller's default when a key is absent. The put methods use commit, which writes to
 * storage before returning, so a value is saved when the call ends. getInt unboxes its Integer
 * default, so a null default throws.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePrefs {
    public static boolean getBoolean(Context ctx, String flag, boolean def) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(flag, def);
    }

    public static int getInt(Context ctx, String flag, Integer i) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(flag, i);
    }

    public static void putBoolean(Context ctx, String flag, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("Cache", Context.MODE_PRIVATE).edit();
        editor.putBoolean(flag, value);
        editor.commit();
    }

    public static void putInt(Context ctx, String flag, int value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("Cache", Context.MODE_PRIVATE).edit();
        editor.putInt(flag, value);
        editor.commit();
    }
}
