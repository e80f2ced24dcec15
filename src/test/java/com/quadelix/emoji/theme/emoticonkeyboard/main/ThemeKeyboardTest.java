/*
 * Checks theme choice and typing on Robolectric. ThemeActivity shows ten themes in two columns,
 * and a tap stores the theme in AppSessionStore, moves the selection mark and sets RESULT_OK. The
 * keyboard test starts KeyboardService by hand: it binds TryKeyboardActivity's field through
 * doStartInput and gives the window a token so showWindow can attach the view. It then types
 * through touch events, taps a theme and expects the live keyboard to redraw.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.quadelix.emoji.theme.emoticonkeyboard.KeyboardService;
import com.quadelix.emoji.theme.emoticonkeyboard.R;
import com.quadelix.emoji.theme.emoticonkeyboard.TryKeyboardActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.utils.AppSessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ThemeKeyboardTest {

    private static int mark(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so only
        // laid-out cells can be checked.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivSelected).getVisibility();
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView themeGrid() {
        RecyclerView grid = Robolectric.setupActivity(ThemeActivity.class).findViewById(R.id.rv);
        // Idled so that posted work, including the grid's first layout, is done before cells are
        // read.
        ShadowLooper.idleMainLooper();
        return grid;
    }

    @Test
    public void tapStoresThemeMovesMarkAndReportsOk() {
        RecyclerView grid = themeGrid();
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, mark(grid, 0));
        assertEquals(View.GONE, mark(grid, 2));

        tap(grid, 2);
        AppSessionStore store = new AppSessionStore(grid.getContext());
        // The stored keyboard position is not the grid index: cell 2 stores 7.
        assertEquals(7, store.getKeyboardPosition());
        assertEquals(R.layout.input_theme_8, store.getKeyboardTheme());
        assertEquals(R.drawable.sg_9, store.getCandidateImg());
        assertEquals(View.GONE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 2));
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) grid.getContext()).getResultCode());

        View cell = grid.findViewHolderForAdapterPosition(5).itemView;
        cell.performClick();
        // The second click lands before the idle that runs the grid's refresh, yet the result must
        // still be one clean switch to cell 5's theme.
        cell.performClick(); // again before the grid lays out the refresh
        ShadowLooper.idleMainLooper();
        assertEquals(4, store.getKeyboardPosition());
        assertEquals(R.layout.input_theme_5, store.getKeyboardTheme());
        // Cell 5's theme stores 0 as its candidate image.
        assertEquals(0, store.getCandidateImg());
        assertEquals(View.GONE, mark(grid, 2));
    }

    private static void press(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // codes[0] is the key's main code, and every key with that code is pressed.
            if (key.codes[0] == code) {
                long now = SystemClock.uptimeMillis();
                int x = key.x + key.width / 2;
                int y = key.y + key.height / 2;
                view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // Down and up land at the key's centre 50 ms apart; KeyboardView reports the key
                // to KeyboardService.onKey on release.
                view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void keyboardTypesIntoTryFieldAndShowsNewThemeAtOnce() {
        TryKeyboardActivity tryScreen = Robolectric.setupActivity(TryKeyboardActivity.class);
        ActionBar bar = tryScreen.getSupportActionBar();
        assertEquals("Try keyboard", bar.getTitle());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        EditText field = tryScreen.findViewById(R.id.etTry);

        KeyboardService keyboard = Robolectric.setupService(KeyboardService.class);
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        // doStartInput is not public, so reflection is used; false marks a fresh start rather than
        // a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // Without a window token, showWindow cannot add the input window, so a new Binder is set
        // as one.
        ReflectionHelpers.callInstanceMethod(keyboard.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        keyboard.showWindow(true);
        ShadowLooper.idleMainLooper();
        KeyboardView view = keyboard.getWindow().findViewById(R.id.keyboard);
        // The theme in place before any tap draws this background colour.
        assertEquals(0xFFE3E7E8, ((ColorDrawable) view.getBackground()).getColor());

        press(view, 'h');
        press(view, 'i');
        press(view, Keyboard.KEYCODE_DELETE);
        press(view, 'o');
        // Delete removed the i through deleteSurroundingText(1, 0), which leaves ho.
        assertEquals("ho", field.getText().toString());

        tap(themeGrid(), 5);
        // Looked up again because a new input view replaced the old one.
        view = keyboard.getWindow().findViewById(R.id.keyboard);
        assertEquals(0xFF000000, ((ColorDrawable) view.getBackground()).getColor());
    }
}
