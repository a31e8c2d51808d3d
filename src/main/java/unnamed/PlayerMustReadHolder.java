/*
 * Shows the "players must read" text of a game detail page, taken from the PlayerMustReadInfo in
 * detailData.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.PlayerMustReadInfo;

import jiuyou.gx.R;

/**
 * 游戏详情界面，玩家必读
 * 输入：PlayerMustReadInfo
 */
public final class PlayerMustReadHolder extends BaseDetailHolder {

    TextView descriptionView;

    public PlayerMustReadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        descriptionView = (TextView) itemView.findViewById(R.id.game_detail_description);
    }

    @Override
    public void bindData() {
        // Requires initViews to have set descriptionView and detailData.data to be non-null.
        PlayerMustReadInfo readInfo = (PlayerMustReadInfo) detailData.data;
        descriptionView.setText(readInfo.description);
    }

}
