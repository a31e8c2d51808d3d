/*
 * Replaces an EditText's whole content with a spannable and puts the cursor back at a saved
 * position. SpannableImageLoader posts it to the main thread after each span change.
 */
package unnamed;

import android.text.Spannable;
import android.widget.EditText;

final class SetTextRunnable implements Runnable {
        final EditText editText;
        final Spannable spannable;
        final int selection;

        SetTextRunnable(EditText editText, Spannable spannable, int selection) {
            this.editText = editText;
            this.spannable = spannable;
            this.selection = selection;
        }

        @Override
        public final void run() {
            editText.setText(spannable);
            editText.setSelection(selection);
        }
    }
