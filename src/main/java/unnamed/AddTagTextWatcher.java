/*
 * Text watcher for the tag input in AddTagFragment that does all of its work after each change. It
 * may rewrite the field twice, once to trim and once to truncate, and it then sets the OK button
 * from the text left in the field.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

/**
 * Keeps the tag input free of a trailing space and within maxTagLength, and enables OK only when
 * the field is not empty.
 */
public final class AddTagTextWatcher implements TextWatcher {
    final AddTagFragment fragment;

    public AddTagTextWatcher(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str = s.toString();
        if(str.endsWith(" ")) {
            // trim() removes whitespace at both ends, so " ab " becomes "ab". The cursor is then
            // put at the end of the rewritten text so typing continues there.
            str = str.trim();
            AddTagFragment.getTagEditText(this.fragment).setText(str);
            Editable l_currEdit = AddTagFragment.getTagEditText(this.fragment).getText();
            if(l_currEdit.length() > 0) {
                Selection.setSelection(l_currEdit, l_currEdit.length());
            }
        }

        // The width is measured on str, which may already be trimmed, so one edit can be both
        // trimmed and truncated.
        int width = AppUtils.getTextWidth(str);
        if(width > AddTagFragment.maxTagLength) {
            String truncated = AddTagFragment.truncateByWidth(str);
            AddTagFragment.getTagEditText(this.fragment).setText(truncated);
            Editable currEdit = AddTagFragment.getTagEditText(this.fragment).getText();
            if(currEdit.length() > 0) {
                Selection.setSelection(currEdit, currEdit.length());
            }
        }

        // This reads the field rather than str, so the button reflects whatever text the steps
        // above left in it.
        if(AddTagFragment.getTagEditText(this.fragment).getText().length() == 0) {
            AddTagFragment.getOkButton(this.fragment).setEnabled(false);
        } else {
            AddTagFragment.getOkButton(this.fragment).setEnabled(true);
        }

    }
}
