/*
 * Inflates its input view from the layout id stored in AppSessionStore, fits it with the keys from
 * R.xml.keys and reports presses back to itself. It enters ImeSettings on creation so applyTheme
 * can rebuild that view. Each press reads the click volume anew from the default shared
 * preferences, so a change saved on the settings screen is heard from the next key on.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.quadelix.emoji.theme.emoticonkeyboard.utils.AppSessionStore;

/**
 * The keyboard. Its input view is the stored theme's layout, so a theme applied through
 * ImeSettings shows as soon as the view is made again.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    @Override
    public void onCreate() {
        super.onCreate();
        ImeSettings.getInstance().setKeyboard(this);
    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown so applyTheme cannot reach a service that is being
        // destroyed.
        ImeSettings.getInstance().setKeyboard(null);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // The layout's root must be a KeyboardView, or the cast throws ClassCastException.
        KeyboardView view = (KeyboardView) getLayoutInflater().inflate(
                new AppSessionStore(this).getKeyboardTheme(), null);
        view.setKeyboard(new Keyboard(this, R.xml.keys));
        view.setOnKeyboardActionListener(this);
        return view;
    }

    /**
     * Clicks at the volume stored by the settings screen, then types the key: delete removes the
     * character before the cursor, and enter and the rest go through sendKeyChar.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The volume is kept as text and must parse as a float; otherwise parseFloat throws
        // NumberFormatException.
        String volume = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "keypress_sound_volume", getString(R.string.keypress_volume_default));
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, Float.parseFloat(volume));
        InputConnection connection = getCurrentInputConnection();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes one character before the cursor and none after it.
            connection.deleteSurroundingText(1, 0);
        } else {
            sendKeyChar((char) primaryCode);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
