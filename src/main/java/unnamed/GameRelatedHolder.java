/*
 * Shows a game's version, update time and support info from GameRelatedInfo, each through a
 * formatted string resource, and wires the question and report buttons. bindData writes into the
 * views found by initViews, so initViews must run first. The report listener receives the bound
 * info so it can send the version.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;

import jiuyou.gx.R;

/**
 * 相关信息Item
 *
 */
public final class GameRelatedHolder extends BaseDetailHolder {

    /**
     * 游戏版本号
     */
    private TextView versionText;
    /**
     * 游戏更新时间
     */
    private TextView updateTimeText;
    /**
     * 游戏客服信息
     */
    private TextView supportText;
    /**
     * 常见问题
     */
    private Button questionButton;
    /**
     * 举报游戏
     */
    private Button reportButton;

    public GameRelatedHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initViews() {
        versionText = (TextView) itemView.findViewById(R.id.tvGameVersion);
        updateTimeText = (TextView) itemView.findViewById(R.id.tvGameUpdateTime);
        supportText = (TextView) itemView.findViewById(R.id.tvGameSupportTel);
        questionButton = (Button) itemView.findViewById(R.id.btnNormalQuestion);
        reportButton = (Button) itemView.findViewById(R.id.btnReport);
    }

    @Override
    public final void bindData() {
        GameRelatedInfo relatedInfo = (GameRelatedInfo) detailData.data;
        versionText.setText(context.getString(R.string.txt_game_version, relatedInfo.version));
        updateTimeText.setText(context.getString(R.string.txt_game_update_time, relatedInfo.updateTime));
        // The support text comes from GameRelatedInfo, built with the application instance rather
        // than the holder's context.
        supportText.setText(context.getString(R.string.txt_game_support_info, relatedInfo.getSupportInfo(BrivoViaClientApplication.getInstance())));
        // Both listeners keep this holder and read callback.value when clicked.
        questionButton.setOnClickListener(new QuestionClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this,relatedInfo));
    }

}
