/*
 * Coordinates starting a game download from an ID. start builds a task and runs CheckRecordTask on
 * a worker thread, which either toasts an existing record or shows a dialog and requests game
 * details with this object as listener. The dialog and the cancelled flag are shared with the
 * dialog, toast and start tasks; those tasks dismiss the dialog and check the flag before acting.
 * When the details arrive, StartDownloadTask runs with the parsed Game.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class DownloadTask implements RequestManager.RequestListener {
    /**
     * 记录ID, 游戏ID
     */
    String recordId = null;
    /**
     * 是否是登录后开始下载的
     */
    boolean fromLogin = false;

    SingleButtonDialog dialog;

    /**
     * Set by the dialog's cancel listener or its button, and checked before the toast is shown or
     * the download starts.
     */
    boolean cancelled = false;

    /**
     * 检查记录
     */
    public static void start(String recordId, boolean fromLogin) {
        DownloadTask instance = new DownloadTask(recordId, fromLogin);
        ThreadPools.execute(new CheckRecordTask(instance));
    }

    private DownloadTask(String id, boolean fromLogin) {
        this.recordId = id;
        this.fromLogin = fromLogin;
    }

    final void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Parses recordId as an int, so a non-numeric ID or a database failure is logged and yields
     * null, which CheckRecordTask treats as no record.
     */
    final DownloadRecord findRecord() {
        DownloadRecord record = null;
        try {
            int id = Integer.parseInt(recordId);
            record = SingletonRegistry.getInstance(DownloadDatabase.class).getRecordsByGameId(id);
        } catch (Exception e) {
            Logger.error(e);
        }
        return record;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        final int requestType = request.getRequestType();
        switch (requestType) {
            // Only request type 2301 is handled and other types are ignored; the class loader is
            // set before getParcelable so the Game can be unparcelled.
            case 2301:
                resultData.setClassLoader(Game.class.getClassLoader());
                final Game game = (Game) resultData.getParcelable(GameInfoOperation.gameInfoKey);
                if (game == null) {
                    ToastUtil.showToast("启动下载任务失败");
                } else {
                    ThreadPools.execute(new StartDownloadTask(this, game));
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int httpCode, String errorMsg) {
    }
}
