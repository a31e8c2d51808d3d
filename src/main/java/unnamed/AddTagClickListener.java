/*
 * Handles clicks on an EditTagLayout's add control. While the layout still accepts tags, it opens
 * the layout's add dialog and records a statistics event; otherwise it shows a short no-more-tags
 * toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.brivovia.sns.user.homepage.widget.EditTagLayout;

import jiuyou.gx.R;

public final class AddTagClickListener implements View.OnClickListener {
    final EditTagLayout layout;
    final Context context;

    public AddTagClickListener(EditTagLayout editTagLayout, Context context) {
        layout = editTagLayout;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (layout.canAddMore) {
            layout.showAddDialog(layout);
            StatManager.getInstance().recordEvent("btn_custominterest", "all_wdxq");
        } else {
            // The message text comes from the stored context, while the toast is shown on the
            // layout's context.
            Toast.makeText(layout.getContext(), context.getString(R.string.text_add_no_more_tag), Toast.LENGTH_SHORT).show();
        }
    }
}
