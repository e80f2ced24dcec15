/*
 * Binds each button of activity_main through openOnClick to one screen class, and a click starts a
 * new explicit intent from this activity to that class. SetupTest checks all three pairs.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadelix.emoji.theme.emoticonkeyboard.KeyboardSettingsActivity;
import com.quadelix.emoji.theme.emoticonkeyboard.R;
import com.quadelix.emoji.theme.emoticonkeyboard.TryKeyboardActivity;

/**
 * Main screen, reached once setup is done: opens the themes, the try-keyboard screen and the
 * keyboard's settings.
 */
public class MainActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		openOnClick(R.id.btnThemes, ThemeActivity.class);
		openOnClick(R.id.btnTryKeyboard, TryKeyboardActivity.class);
		openOnClick(R.id.btnSettings, KeyboardSettingsActivity.class);
	}

	/**
	 * screen is final so the anonymous listener can capture it; a buttonId missing from the layout
	 * makes findViewById return null, and the call then throws NullPointerException.
	 */
	private void openOnClick(int buttonId, final Class<?> screen)
	{
		findViewById(buttonId).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
