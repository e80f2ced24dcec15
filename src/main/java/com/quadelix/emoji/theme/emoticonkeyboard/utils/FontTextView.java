/*
 * A TextView that, in each of its three constructors, loads Bariol_Bold.otf from the app's assets
 * and sets it as the typeface, so views inflated from XML and views built in code use the same
 * font. onDraw only delegates to TextView.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // createFromAsset builds a new Typeface for each view and throws a RuntimeException if the
        // asset is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "Bariol_Bold.otf");
        setTypeface(typeface);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "Bariol_Bold.otf");
        setTypeface(typeface);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "Bariol_Bold.otf");
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
