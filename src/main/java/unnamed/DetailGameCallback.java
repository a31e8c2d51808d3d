/*
 * Message box callback for one fixed game id. A result sends a game detail request with the
 * activity as receiver. A positive click opens the main detail page and records a stat key.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class DetailGameCallback implements MessageBoxDialog.MessageBoxCallback {

    final MessageBoxActivity activity;

    public DetailGameCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result) {
        String gameId = "504484";
        GameRequestManager.getInstance().send(
                ApiRequestFactory.createGameDetailRequest(String.valueOf(gameId)), activity);
    }


    @Override
    public final void onPositiveClick() {
        MessageBoxActivity.openMainForGsfDetail(activity);
        // The parts are joined and ended with backticks, giving detail_game`ggkjdhk`504484`.
        StatManager.getInstance().recordStatKey("detail_game`" + "ggkjdhk" + "`" + "504484" + "`");
    }
}
