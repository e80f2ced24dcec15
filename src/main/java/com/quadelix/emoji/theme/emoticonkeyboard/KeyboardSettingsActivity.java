/*
 * Builds its screen from R.xml.settings after the base onCreate; SettingsTest expects the volume
 * row at list position 0.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.os.Bundle;

/**
 * The keyboard's settings, named by the input method's metadata: the keypress sound volume.
 */
public class KeyboardSettingsActivity extends DelegatingPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
