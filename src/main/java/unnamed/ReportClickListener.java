/*
 * Asks the framework to show a report dialog for a game, then records a statistics event. The game
 * id and title come from the holder's callback, and the version comes from the GameRelatedInfo
 * bound with this listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameRelatedInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报点击监听器
 *
 */
final class ReportClickListener implements View.OnClickListener {

    final GameRelatedHolder holder;
    final GameRelatedInfo info;

    ReportClickListener(GameRelatedHolder holder, GameRelatedInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // 举报页面
        JSONObject object = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // The fields are nested under jsonObj. If a put fails, the error is logged and the
            // dialog is still requested with whatever was added before the failure.
            jsonObject.putOpt("gameid", holder.callback.value);
            jsonObject.putOpt("gamename", holder.callback.title);
            jsonObject.putOpt("gameversion", info.version);
            object.putOpt("jsonObj", jsonObject);
        } catch (JSONException e) {
            Logger.error(e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("jsonObject", object.toString());
        FrameworkFacade.getInstance().getEnvironment().sendMessage("show_report_dialog", bundle);
        StatManager.getInstance().recordEvent("btn_accusation", "xqy_xq", String.valueOf(holder.callback.value));
    }

}
