/*
 * Shows no view of its own and only starts one ACTION_VIEW intent built from its extras.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the promoted link that StepupActivity hands on: the "AppLink" web address, else the store
 * page of the "Package" app, and finishes at once.
 */
public class LinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("AppLink");
        // AppLink wins when both extras are given; with neither, the Package lookup gives null and
        // the address ends in the text null.
        if (link == null) {
            link = "https://play.google.com/store/apps/details?id=" + getIntent().getStringExtra("Package");
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        finish();
    }
}
