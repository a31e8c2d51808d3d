/*
 * Manages the number picker's input text on focus changes. Gaining focus selects all of the text.
 * Losing focus collapses the selection to the start and has the picker validate the entered value.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

public final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker numberPicker;

    public NumberPickerFocusListener(NumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            NumberPicker.getInputText(numberPicker).selectAll();
        } else {
            NumberPicker.getInputText(numberPicker).setSelection(0, 0);
            // Validation runs after the selection is cleared and receives the view that lost
            // focus.
            NumberPicker.validateInputView(numberPicker, v);
        }
    }
}
