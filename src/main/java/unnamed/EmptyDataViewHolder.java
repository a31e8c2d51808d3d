/*
 * Placeholder detail row: initViews writes a fixed message into the description view, and bindData
 * binds nothing, so the row looks the same whatever data exists.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jiuyou.gx.R;

public final class EmptyDataViewHolder extends BaseDetailHolder {
    public EmptyDataViewHolder(View itemView) {
        super(itemView);
    }

    TextView descriptionView;

    @Override
    public final void bindData() {
    }

    @Override
    public final void initViews() {
        this.descriptionView = ((TextView) this.itemView.findViewById(R.id.game_detail_description));
        this.descriptionView.setText("这个是空数据Adapter。");
    }
}
