/*
 * Key listener for a ClearEditText that accepts only the characters of the string given at
 * construction and reports a fixed input type.
 */
package unnamed;

import android.text.method.NumberKeyListener;

import cn.brivovia.sns.user.homepage.widget.ClearEditText;

public final class CharsKeyListener extends NumberKeyListener {
    final ClearEditText text;
    final String acceptedChars;

    public CharsKeyListener(ClearEditText text, String acceptedChars) {
        this.text = text;
        this.acceptedChars = acceptedChars;
    }

    @Override
    protected final char[] getAcceptedChars() {
        // The array is rebuilt from acceptedChars on every call.
        return this.acceptedChars.toCharArray();
    }

    @Override
    public final int getInputType() {
        // This value is fixed and does not depend on acceptedChars.
        return 4080;
    }
}
