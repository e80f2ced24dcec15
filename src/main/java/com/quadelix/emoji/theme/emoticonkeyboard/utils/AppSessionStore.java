/*
 * Persists keyboard appearance choices (positions, theme layout id, a color flag, candidate, popup
 * and tab colors, and an action icon index) in one app-private SharedPreferences file. Each getter
 * opens the file through the held context, reads a single key, and returns a fixed default when
 * the key is absent or the context is null. Each setter opens the same file, puts one value and
 * commits it synchronously. All state lives in that file, so separate instances built on the same
 * app's contexts see each other's writes. No call order is needed beyond having a non-null context
 * before any setter runs.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.quadelix.emoji.theme.emoticonkeyboard.R;

public class AppSessionStore {
    /**
     * Name of the private preferences file that every instance shares, so all instances read and
     * write the same stored values.
     */
    private final String prefsName = "AppSession";


    /**
     * These key strings are spelled exactly as they are persisted. Changing one leaves values
     * saved earlier under the old key, and the getters then fall back to their defaults.
     */
    private final String keyboardPositionKey = "keyboard_position";
    private final String fontPositionKey = "font_position";
    private final String keyboardThemeKey = "keyboard_thems";
    private final String isColorKey = "is_color";
    private final String candidateColorKey = "cendidate_color";
    private final String candidateImgKey = "cendidate_img";
    private final String popupColorKey = "popup_color";
    private final String candidateTextSelectedColorKey = "cendidate_text_selected_color";
    private final String candidateTextColorKey = "cendidate_text_color";
    private final String actionIconIndexKey = "action_icon_index";
    private final String tabIconColorKey = "tab_icon_color";
    private final String tabSelectedIconColorKey = "tab_selected_icon_color";


    /**
     * This field is public and can be replaced. Getters return their defaults while it is null,
     * but every setter dereferences it, so setters need a non-null context.
     */
    public Context context = null;

    public AppSessionStore(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 both when nothing has been saved and when context is null.
     */
    public int getFontPosition() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(fontPositionKey, 0);
        }
        return 0;
    }

    /**
     * commit() writes to disk before returning, so a getter called right afterwards sees the new
     * value. Its boolean success result is ignored.
     */
    public void setFontPosition(int position) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(fontPositionKey, position);
        editor.commit();
    }

    public void setIsColor(boolean isColor) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(isColorKey, isColor);
        editor.commit();
    }

    public int getKeyboardPosition() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(keyboardPositionKey, 0);
        }
        return 0;
    }

    public void setKeyboardPosition(int position) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(keyboardPositionKey, position);
        editor.commit();
    }

    /**
     * Stores a layout resource id, not an index. R.layout.input_theme_1 is returned when the key
     * is unset or context is null.
     */
    public int getKeyboardTheme() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(keyboardThemeKey, R.layout.input_theme_1);
        }
        return R.layout.input_theme_1;
    }

    public void setKeyboardTheme(int layoutId) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(keyboardThemeKey, layoutId);
        editor.commit();
    }

    public void setCandidateColor(int candidate) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(candidateColorKey, candidate);
        editor.commit();
    }

    /**
     * Defaults to true when no value is stored or context is null.
     */
    public boolean isColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getBoolean(isColorKey, true);
        }
        return true;
    }

    /**
     * Uses -1 as the unset value. As an ARGB int, -1 is 0xFFFFFFFF (opaque white), so a stored
     * white reads back the same as nothing stored.
     */
    public int getCandidateColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(candidateColorKey, -1);
        }
        return -1;
    }

    public void setCandidateImg(int candidateImg) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(candidateImgKey, candidateImg);
        editor.commit();
    }

    /**
     * Returns -1 when the key is unset or context is null.
     */
    public int getCandidateImg() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(candidateImgKey, -1);
        }
        return -1;
    }

    public void setPopupColor(int color) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(popupColorKey, color);
        editor.commit();
    }

    /**
     * Uses the same -1 default as getCandidateColor.
     */
    public int getPopupColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(popupColorKey, -1);
        }
        return -1;
    }

    public void setCandidateTextColor(int color) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(candidateTextColorKey, color);
        editor.commit();
    }

    /**
     * Falls back to Color.BLACK (0xFF000000) when the key is unset or context is null.
     */
    public int getCandidateTextColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(candidateTextColorKey, Color.BLACK);
        }
        return Color.BLACK;
    }


    /**
     * Each setter writes one key on its own, so saving several colors means several separate
     * commits.
     */
    public void setCandidateTextSelectedColor(int color) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(candidateTextSelectedColorKey, color);
        editor.commit();
    }

    /**
     * Color.parseColor runs on every call, even when a value is stored, because the default
     * argument is evaluated before getInt. A six-digit string gets full 0xFF alpha.
     */
    public int getCandidateTextSelectedColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(candidateTextSelectedColorKey, Color.parseColor("#056696"));
        }
        return Color.parseColor("#056696");
    }

    public void setTabIconColor(int color) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(tabIconColorKey, color);
        editor.commit();
    }

    /**
     * Returns 0 when the key is unset or context is null.
     */
    public int getActionIconIndex() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(actionIconIndexKey, 0);
        }
        return 0;
    }

    public void setTabSelectedIconColor(int color) {
        SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(tabSelectedIconColorKey, color);
        editor.commit();
    }


    /**
     * "#ffffff" parses to 0xFFFFFFFF, which is the same int as -1.
     */
    public int getTabIconColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(tabIconColorKey, Color.parseColor("#ffffff"));
        }
        return Color.parseColor("#ffffff");
    }

    /**
     * The default is the parsed "#DCE1E2" with alpha forced to 0xFF.
     */
    public int getTabSelectedIconColor() {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return setting.getInt(tabSelectedIconColorKey, Color.parseColor("#DCE1E2"));
        }
        return Color.parseColor("#DCE1E2");
    }

}
