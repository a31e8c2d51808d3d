/*
 * Click handler that just dismisses the builder's dialog; MessageDialog.Builder.setCloseVisible
 * puts it on the close button.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;

    DismissClickListener(MessageDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        this.builder.dialog.dismiss();
    }

}
