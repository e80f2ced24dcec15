/*
 * Robolectric tests of StepupActivity, the launcher screen, and of the screens it hands on to.
 * keyboard() fakes the phone's input-method state: it lists this app's declared service with the
 * shadow InputMethodManager and writes the secure enabled and default settings. Each test calls it
 * before launching, because StepupActivity reads that state when it starts. PickerShadow records
 * the request for the system picker instead of showing one. The tests read StepupActivity's
 * enableButton and switchButton fields directly, so those must stay reachable from this package.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quadelix.emoji.theme.emoticonkeyboard.KeyboardSettingsActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.LinkActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.R;
import com.quadelix.emoji.theme.emoticonkeyboard.TryKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetupTest.PickerShadow.class)
public class SetupTest {

    /** Notes that the system's input-method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static because the manager is the system service's instance, not one the test creates;
         * it is reset before use.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lists the keyboard that the manifest declares, as a phone would, enabled and default as asked. */
    private void keyboard(boolean enabled, boolean isDefault) throws Exception {
        // Builds the info from the manifest's own service that answers android.view.InputMethod,
        // reading its metadata; get(0) expects at least one such service.
        InputMethodInfo info = new InputMethodInfo(app, app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(info));
        // Another id always comes first in the colon-separated list, so StepupActivity must find
        // this keyboard's id inside the list rather than compare the whole setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                enabled ? "other.ime/.Ime:" + info.getId() : "other.ime/.Ime");
        // When not default, another keyboard's id is the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "other.ime/.Ime");
    }

    private StepupActivity launch(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so whatever
        // onCreate starts is already recorded.
        return Robolectric.buildActivity(StepupActivity.class, intent).setup().get();
    }

    private StepupActivity launch() {
        // Resolved from the manifest's launcher entry, which must be StepupActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StepupActivity.class.getName(), launcher.getComponent().getClassName());
        return launch(launcher);
    }

    @Test
    public void launcherActivityShowsStep1WithEnableThatPollsUntilEnabled() throws Exception {
        keyboard(false, false);
        StepupActivity setup = launch();
        assertTrue(setup.enableButton.isEnabled());
        assertFalse(setup.switchButton.isEnabled());

        // Drops whatever launching started, so the next started intent is the enable button's.
        shadowOf(setup).clearNextStartedActivities();
        setup.enableButton.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        // 200 ms lets the poll run while the keyboard is still disabled, so nothing is started
        // yet.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(setup).getNextStartedActivity());
        keyboard(true, false);
        String enabled = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        // More text is appended after this keyboard's id, and the keyboard must still read as
        // enabled.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled + ";-921088104");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Once the poll sees the keyboard enabled, it brings StepupActivity back to the front.
        Intent back = shadowOf(setup).getNextStartedActivity();
        assertEquals(StepupActivity.class.getName(), back.getComponent().getClassName());
        // Only these two flags are checked, so others may also be set; together they reuse the
        // running StepupActivity instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void enabledKeyboardLeavesOnlySwitchThenDefaultMovesOnToMainScreen() throws Exception {
        keyboard(true, false);
        StepupActivity setup = launch();
        assertFalse(setup.enableButton.isEnabled());
        assertTrue(setup.switchButton.isEnabled());
        // Reset because the static flag may still hold a request from earlier.
        PickerShadow.shown = false;
        setup.switchButton.performClick();
        assertTrue(PickerShadow.shown);

        // With the keyboard enabled and default, a fresh launch skips both steps, opens
        // MainActivity and finishes.
        keyboard(true, true);
        setup = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseAllowAllOpensAppDetails() throws Exception {
        keyboard(false, false);
        StepupActivity setup = launch();
        PermissionsRequest request = shadowOf(setup).getLastRequestedPermission();
        // Launching asks for four permissions under request code 10 while they are not granted.
        assertEquals(10, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        shadowOf(setup).clearNextStartedActivities();

        // Results use 0 for granted and -1 for denied, the values of
        // PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED; here only the third is denied.
        setup.onRequestPermissionsResult(10, request.requestedPermissions, new int[] {0, 0, -1, 0});
        // The positive button sends the user to this app's details screen and finishes setup.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(setup).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void permissionResultsAllGrantedShowNoDialogAndCloseFinishes() throws Exception {
        keyboard(false, false);
        StepupActivity setup = launch();
        String[] asked = shadowOf(setup).getLastRequestedPermission().requestedPermissions;
        shadowOf(setup).clearNextStartedActivities();
        setup.onRequestPermissionsResult(10, asked, new int[] {0, 0, 0, 0});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One denial is enough for the dialog; its negative button only finishes and starts
        // nothing.
        setup.onRequestPermissionsResult(10, asked, new int[] {-1, 0, 0, 0});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertTrue(setup.isFinishing());

        // Once every permission is granted, a new launch asks for none.
        shadowOf(app).grantPermissions(asked);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void policyOpensBrowserAndShareOffersStoreAddressInAppFont() throws Exception {
        keyboard(false, false);
        StepupActivity setup = launch();
        TextView policy = setup.findViewById(R.id.tvPolicy);
        assertEquals("Privicy Policy", policy.getText().toString());
        // Any typeface other than the default shows that the app's font was applied.
        assertNotSame(Typeface.DEFAULT, policy.getTypeface());
        policy.performClick();
        Intent browser = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacypolicy.md", browser.getDataString());

        // tvSetUp shares the app: a chooser wraps the share intent, whose text holds this app's
        // store page address.
        setup.findViewById(R.id.tvSetUp).performClick();
        Intent chooser = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    /**
     * Launches StepupActivity with one extra, plus Package when asked, and expects it to finish
     * after handing the intent on. It then replays that intent into LinkActivity as the system
     * would and returns the address LinkActivity opens.
     */
    private String openLink(String key, String value, boolean withPackage) {
        Intent intent = new Intent(app, StepupActivity.class).putExtra(key, value);
        if (withPackage) {
            intent.putExtra("Package", "org.example.game");
        }
        StepupActivity setup = launch(intent);
        assertTrue(setup.isFinishing());
        Intent link = shadowOf(setup).getNextStartedActivity();
        LinkActivity opened = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
        assertTrue(opened.isFinishing());
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void promotedLinkOpensAddressOrStorePageWithAppLinkFirst() throws Exception {
        keyboard(false, false);
        assertEquals("https://example.org/news", openLink("AppLink", "https://example.org/news", false));
        assertEquals("https://play.google.com/store/apps/details?id=org.example.game",
                openLink("Package", "org.example.game", false));
        // With both extras, the AppLink address wins over the store page.
        assertEquals("https://example.org/news", openLink("AppLink", "https://example.org/news", true));
    }

    @Test
    public void mainScreenOpensThemesTryKeyboardAndSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnThemes, R.id.btnTryKeyboard, R.id.btnSettings};
        Class<?>[] screens = {ThemeActivity.class, TryKeyboardActivity.class, KeyboardSettingsActivity.class};
        // getNextStartedActivity removes each intent it returns, so each check sees only the
        // latest click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
