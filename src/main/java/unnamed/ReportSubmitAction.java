/*
 * Holds one game's id, name and version for the report dialog and acts on its buttons. Submit
 * shows a spinner, records a stat key and sends a type 2001 request with the checked reasons and
 * the URL-encoded device model; the reply goes to the controller. Cancel only records a stat key.
 */
package unnamed;

import android.os.Build;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class ReportSubmitAction implements ReportMessageBoxDialog.ReportDialogCallback {
    final ReportController controller;
    final String gameId;
    final String gameName;
    final String gameVersion;

    ReportSubmitAction(ReportController controller2, String gameId2, String gameName2, String gameVersion2) {
        controller = controller2;
        gameId = gameId2;
        gameName = gameName2;
        gameVersion = gameVersion2;
    }

    @Override
    public final void onReportSubmit() {
        // The controller's result handler later dismisses the helper's progress dialog, whatever
        // the outcome.
        controller.activity.getHelper().showSpinning("正在提交举报中...", controller.activity);
        StatManager.getInstance().recordStatKey("btn_confirm`xqy_xq_jb`"+ gameId +"`");
        String reasons = controller.activity.getHelper().reportDialog.getCheckedReasons();
        // Encoded so that spaces and symbols in the device name survive as a request parameter.
        String model = ToastUtil.encodeUrl(Build.MODEL);
        Request req = new Request(2001);
        req.setRequestPath("/tpl/android/tclient/evolution/other/report.html");
        req.setCacheTime(300);
        req.setMemoryCacheEnabled(true);
        req.put(ReportOperation.gameIdParam, gameId);
        req.put(ReportOperation.gameNameParam, gameName);
        req.put(ReportOperation.gameVersionParam, gameVersion);
        req.put(ReportOperation.contentParam, reasons);
        req.put(ReportOperation.modelParam, model);
        // Uid, tel and email are always sent as empty strings.
        req.put(ReportOperation.reportTypeParam, "1");
        req.put(ReportOperation.uidParam, "");
        req.put(ReportOperation.telParam, "");
        req.put(ReportOperation.emailParam, "");
        // Passing the controller routes both onRequestFinished and onRequestError back to it,
        // where request type 2001 is handled.
        GameRequestManager.getInstance().send(req, controller);
    }

    @Override
    public final void onReportCancel() {
        StatManager.getInstance().recordStatKey("btn_cancel`xqy_xq_jb`"+ gameId +"`");
    }
}
