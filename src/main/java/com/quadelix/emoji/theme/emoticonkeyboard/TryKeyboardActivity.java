package com.quadelix.emoji.theme.emoticonkeyboard;

import android.os.Bundle;

/**
 * Shows activity_try_keyboard and passes the fixed title "Try keyboard" to the action bar.
 */
public class TryKeyboardActivity extends android.support.v7.app.AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_keyboard);
        getSupportActionBar().setTitle("Try keyboard");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


}
