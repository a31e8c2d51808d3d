/*
 * Shows one extra entry point on the game detail page. initViews looks up the logo, title and
 * description views. bindData fills them from the ExtensibilityEntrance held in detailData.data
 * and makes the whole item tappable.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * 详情页扩展入口
 */
public final class ExtensibilityEntranceHolder extends BaseDetailHolder {

    private NGImageView logoView;
    private TextView titleView;
    private TextView descView;

    public ExtensibilityEntranceHolder(View view) {
        super(view);
    }

    @Override
    public final void initViews() {
        this.logoView = (NGImageView) this.itemView.findViewById(R.id.ivEntrance);
        this.titleView = (TextView) this.itemView.findViewById(R.id.tvTitle);
        this.descView = (TextView) this.itemView.findViewById(R.id.tvDesc);
    }

    @Override
    public final void bindData() {
        // The cast assumes the row was built with an ExtensibilityEntrance payload; any other type
        // throws ClassCastException.
        ExtensibilityEntrance entrance = (ExtensibilityEntrance) this.detailData.data;
        // A new listener is created on every bind, so a reused holder opens the url of the
        // entrance it currently shows.
        this.itemView.setOnClickListener(new EntranceClickListener(this, entrance));
        this.logoView.setImageUrlWithOptions(entrance.logoUrl, null);
        this.titleView.setText(entrance.title);
        this.descView.setText(entrance.summary);
    }
}
