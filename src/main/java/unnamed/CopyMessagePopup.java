/*
 * Handles the copy button of a popup over a chat message. A click copies the stored message text
 * and closes the popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import jiuyou.gx.R;

public final class CopyMessagePopup implements View.OnClickListener {

    Context context;

    PopupWindow popup;

    LayoutInflater inflater;

    private String message;

    public CopyMessagePopup(Context context, String message) {
        this.context = context;
        this.message = message;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_chat_message:
                AppUtils.copyToClipboard(message);
                // The popup is dismissed only if it is set and showing. The reference is then
                // cleared, so later clicks still copy but skip the dismiss.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                    popup = null;
                }
                break;
            default:
                break;
        }
    }
}
