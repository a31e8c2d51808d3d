/*
 * Shows a vertical stack (plus button, numeric text box, minus button) around one int value that
 * is held between minValue and maxValue. The buttons go through changeValueBy, typed text goes
 * through the static validateInputView, and setValue goes straight in; all three end in
 * setValueInternal, which clamps the value, rewrites the box and, for user changes only, calls the
 * OnValueChangeListener with the old and new values. The minimum, maximum and value all start at
 * 0, so set the range before the picker is used.
 */
package cn.brivovia.sns.user.homepage.widget.numberpicker;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NumberPickerFocusListener;

/**
 * 数字选择器：上下按钮逐一增减，中间的输入框可直接输入；到头时按 wrapSelectorWheel 回绕。
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final Button incrementButton;
    private final Button decrementButton;
    private final EditText inputText;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        incrementButton = new Button(context);
        incrementButton.setText("+");
        incrementButton.setOnClickListener(this);
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
        decrementButton = new Button(context);
        decrementButton.setText("-");
        decrementButton.setOnClickListener(this);
        addView(incrementButton);
        addView(inputText);
        addView(decrementButton);
        updateInputTextView();
    }

    /**
     * Gives code outside the class access to the private text box.
     */
    public static EditText getInputText(NumberPicker picker) {
        return picker.inputText;
    }

    /** Takes the typed number (clamped to the range); empty text just shows the current value again. */
    public static void validateInputView(NumberPicker picker, View v) {
        String str = String.valueOf(((TextView) v).getText());
        if (TextUtils.isEmpty(str)) {
            picker.updateInputTextView();
        } else {
            int typed;
            try {
                typed = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // Text that cannot be parsed, such as "99999999999", which overflows an int, falls
                // back to the current value, so the box is simply reset without a callback.
                typed = picker.value;
            }
            picker.setValueInternal(typed, true);
        }
    }

    @Override
    public void onClick(View v) {
        inputText.clearFocus();
        // Any view other than the increment button counts as a decrement; the step is taken from
        // the stored value, not from unconfirmed text in the box.
        changeValueBy(v == incrementButton ? 1 : -1);
    }

    private void changeValueBy(int delta) {
        int next = value + delta;
        // With min 1, max 12 and value 12, a plus step gives 13, which wraps to 1; without
        // wrapping, 13 is clamped back to 12 further down, and no callback fires.
        if (wrapSelectorWheel) {
            if (next > maxValue) {
                next = minValue;
            } else if (next < minValue) {
                next = maxValue;
            }
        }
        setValueInternal(next, true);
    }

    private void setValueInternal(int current, boolean notifyChange) {
        // Equality is checked before clamping, so an out-of-range request can still clamp back to
        // the current value; the later previous != current test stops a callback in that case.
        if (value == current) {
            updateInputTextView();
            return;
        }
        current = Math.max(Math.min(current, maxValue), minValue);
        int previous = value;
        value = current;
        updateInputTextView();
        if (notifyChange && onValueChangeListener != null && previous != current) {
            onValueChangeListener.onValueChange(this, previous, current);
        }
    }

    private void updateInputTextView() {
        inputText.setText(String.valueOf(value));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setMinValue(int min) {
        minValue = min;
        // Moves the value into range silently, without notifying the listener.
        if (value < minValue) {
            value = minValue;
        }
        updateInputTextView();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (value > maxValue) {
            value = maxValue;
        }
        updateInputTextView();
    }

    public void setValue(int newValue) {
        // Programmatic changes never notify the listener.
        setValueInternal(newValue, false);
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }
}
