/*
 * Click handler that only dismisses the builder's dialog, with no callback;
 * MessageDialog.Builder.setLeftButtonDismiss attaches it to the left button.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;

    CancelClickListener(MessageDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        this.builder.dialog.dismiss();
    }

}
