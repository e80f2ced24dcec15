/*
 * A single shared instance holds the running KeyboardService, which sets and clears it itself, so
 * screens can redraw the keyboard without holding a reference to it.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

/**
 * Links the app's screens to the keyboard while it runs. The keyboard registers itself here on
 * creation and leaves on destruction.
 */
public class ImeSettings {

    private static final ImeSettings instance = new ImeSettings();

    private KeyboardService keyboard;

    public static ImeSettings getInstance() {
        return instance;
    }

    void setKeyboard(KeyboardService keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * The theme's values are already stored, so the running keyboard, if any, is rebuilt from them.
     * Without a running keyboard the next one reads them on creation.
     */
    public void applyTheme(int themeId, boolean reload) {
        if (keyboard != null) {
            // onCreateInputView inflates the stored theme's layout afresh, and setInputView
            // replaces the old view with it.
            keyboard.setInputView(keyboard.onCreateInputView());
        }
    }
}
