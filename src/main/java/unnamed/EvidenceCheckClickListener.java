/*
 * Click handler for an evidence row: it finds the row's CheckBox and sets it checked. Clicking a
 * row that is already checked leaves it checked; the handler never unchecks it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.im.biz.complain.ComplainFragment;

import jiuyou.gx.R;

public final class EvidenceCheckClickListener implements View.OnClickListener {
    final ComplainFragment fragment;
    public EvidenceCheckClickListener(ComplainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);

            checkBox.setChecked(true);


    }
}
