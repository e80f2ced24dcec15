/*
 * Slider preference that stores its value as a string but works on it as a float. It reads the
 * number from the leading part of the text and writes the value back through persistString when
 * the dialog is confirmed.
 */
package com.quadelix.emoji.theme.emoticonkeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekBarPreferenceString extends BaseDialogPreference {

    /**
     * Requires leading digits, then an optional point and more digits, then anything; group 1
     * holds the number.
     */
    private static Pattern numberPattern = Pattern.compile("(\\d+\\.?\\d*).*");

    public SeekBarPreferenceString(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * For example, "12.5dp" gives 12.5 and "7" gives 7. "abc" or "-3" do not match and give 0,
     * because no sign is allowed.
     */
    private float parseFloat(String string) {
        Matcher matcher = numberPattern.matcher(string);
        if (!matcher.matches()) {
            return 0;
        }
        return Float.valueOf(matcher.group(1));
    }

    @Override
    protected Float getDefaultFloat(TypedArray a, int index) {
        return parseFloat(a.getString(index));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A cancelled dialog restores the earlier value and skips both saving and notifyChanged.
        if (!positiveResult) {
            restoreValue();
            return;
        }
        if (shouldPersist()) {
            updateValue();
            persistString(getValueString());
        }
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return getDefaultFloat(a, index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When nothing has been saved yet, the "0.0" fallback parses to 0.
        setValue(restoreValue ? parseFloat(getPersistedString("0.0")) :
                (Float) defaultValue);
        updateValue();
    }
}
