package com.quadelix.emoji.theme.emoticonkeyboard;

import android.os.Bundle;

/**
 * Shows activity_try_keyboard and passes the fixed title "Try keyboard" to g().a.
 */
public class TryKeyboardActivity extends android.support.v7.app.c {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_keyboard);
        g().a("Try keyboard");
        g().b(true);
        g().a(true);

    }


}
