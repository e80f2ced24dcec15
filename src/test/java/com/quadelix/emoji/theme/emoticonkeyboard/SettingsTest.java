/*
 * Drives the keypress volume preference end to end on Robolectric: it opens the row on the
 * settings screen, moves the dialog's seek bar and presses OK or Cancel. In the first test it also
 * presses a key on KeyboardService so the click volume can be compared with the stored text.
 * ClickShadow replaces playSoundEffect and keeps the volume it was given.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ClickShadow.class)
public class SettingsTest {

    /** Notes the volume of the last key click. */
    @Implements(AudioManager.class)
    public static class ClickShadow extends ShadowAudioManager {
        /**
         * Static, because the service calls playSoundEffect on its own AudioManager rather than on
         * one the test holds.
         */
        static float volume;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            ClickShadow.volume = volume;
        }
    }

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Depth-first search of the view tree that returns the first SeekBar found, or null.
     */
    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the volume dialog from the settings screen as a tap on its row does. */
    private static AlertDialog openVolume(KeyboardSettingsActivity settings) {
        ListView list = settings.getListView();
        // Taps the first row, so the volume preference must stay first in R.xml.settings.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (AlertDialog) ((SeekBarPreferenceString) settings.findPreference("keypress_sound_volume")).getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog's button handling and dismissal are posted to the main looper, so they finish
        // only when it idles.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void okStoresChosenVolumeAsStringAndKeyboardClicksAtIt() {
        KeyboardSettingsActivity settings = Robolectric.setupActivity(KeyboardSettingsActivity.class);
        assertNotNull(settings.findViewById(android.support.v7.appcompat.R.id.action_bar));
        AlertDialog dialog = openVolume(settings);
        SeekBar bar = seekBar(dialog.getWindow().getDecorView());
        assertEquals(50, bar.getProgress());
        bar.setProgress(30);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The preference keeps the volume as text, so 30 of 100 steps comes back as the string
        // 0.3.
        assertEquals("0.3", prefs.getString("keypress_sound_volume", null));

        Robolectric.setupService(KeyboardService.class).onKey('a', null);
        assertEquals(0.3f, ClickShadow.volume, 0);
    }

    @Test
    public void cancelKeepsStoredValueAndJunkReadsAsZero() {
        prefs.edit().putString("keypress_sound_volume", "loud").commit();
        KeyboardSettingsActivity settings = Robolectric.setupActivity(KeyboardSettingsActivity.class);
        AlertDialog dialog = openVolume(settings);
        // Stored text that is not a number opens the bar at 0.
        assertEquals(0, seekBar(dialog.getWindow().getDecorView()).getProgress());
        seekBar(dialog.getWindow().getDecorView()).setProgress(80);
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("loud", prefs.getString("keypress_sound_volume", null));
        // Reopening at 0 shows that Cancel also undid the in-memory change made while the bar was
        // at 80.
        assertEquals(0, seekBar(openVolume(settings).getWindow().getDecorView()).getProgress());
    }
}
