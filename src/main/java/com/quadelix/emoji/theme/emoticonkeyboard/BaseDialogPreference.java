/*
 * Edits a float between bounds read by initAttributes, using a dialog built in code that has a
 * text line above a 100-step seek bar. onBindDialogView saves the value and moves the bar to it.
 * After that, every progress change, whether from the user or from code, rewrites the value
 * through updateValue, so restoreValue is the only way back. The constructor does not call
 * initAttributes, so it must run before the dialog is bound.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A preference whose dialog picks a number between minValue and maxValue with a seek bar and
 * shows it. Subclasses decide how the number is stored.
 */
public abstract class BaseDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private float minValue;
    private float maxValue;
    private float value;
    private float valueBeforeDialog;
    private SeekBar seekBar;
    private TextView valueText;

    public BaseDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseDialogPreference);
        minValue = a.getFloat(R.styleable.BaseDialogPreference_minValue, 0);
        maxValue = a.getFloat(R.styleable.BaseDialogPreference_maxValue, 100);
        a.recycle();
    }

    protected abstract Float getDefaultFloat(TypedArray a, int index);

    protected void setValue(float value) {
        this.value = value;
    }

    /**
     * While the dialog is open the value follows the seek bar; before it opens there is no bar and
     * the value is kept.
     */
    protected void updateValue() {
        if (seekBar != null) {
            // With bounds 0 and 1, progress 30 gives 0 + 1 * 30 / 100 = 0.3.
            value = minValue + (maxValue - minValue) * seekBar.getProgress() / seekBar.getMax();
            valueText.setText(getValueString());
        }
    }

    protected void restoreValue() {
        value = valueBeforeDialog;
    }

    protected String getValueString() {
        return String.valueOf(value);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        valueText = new TextView(getContext());
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(valueText);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Saved first, because setProgress can fire the listener, which overwrites value.
        valueBeforeDialog = value;
        // Rounds to a whole step: with bounds 0 and 1, a value of 0.333 gives step 33 and reads
        // back as 0.33.
        seekBar.setProgress(Math.round((value - minValue) * seekBar.getMax() / (maxValue - minValue)));
        // Needed when the bar already sits at that step, since then no change fires.
        updateValue();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        updateValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
