/*
 * Keeps a confirm button in step with a delete-all checkbox. Checking the box relabels the button
 * with the ban-and-delete text and tags it 1; unchecking restores the confirm text and tag 0.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

final class DeleteAllCheckListener implements CompoundButton.OnCheckedChangeListener {
        final TextView confirmView;

        DeleteAllCheckListener(TextView confirmView) {
            this.confirmView = confirmView;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A null confirm view makes every change a no-op. Otherwise the Integer tag, not the
            // label, records whether delete-all is chosen.
            if (confirmView != null) {
                if (isChecked) {
                    confirmView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_ban_and_delete));
                    confirmView.setTag(1);
                } else {
                    confirmView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.btn_text_confirm));
                    confirmView.setTag(0);
                }
            }
        }
    }
