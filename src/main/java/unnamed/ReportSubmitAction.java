package unnamed;

import android.os.Build;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Holds the game fields for one report dialog showing and sends the report request or records the
 * cancel.
 */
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
        controller.activity.getHelper().showSpinning("正在提交举报中...", controller.activity);
        // Stat keys are backtick-separated fields ending with the game id.
        StatManager.getInstance().recordStatKey("btn_confirm`xqy_xq_jb`"+ gameId +"`");
        String reasons = controller.activity.getHelper().reportDialog.getCheckedReasons();
        String model = ToastUtil.encode(Build.MODEL);
        // Type 2001 must match the type the controller checks when the result comes back.
        Request req = new Request(2001);
        req.setRequestPath("/tpl/android/tclient/evolution/other/report.html");
        req.setCacheTime(300);
        req.setMemoryCacheEnabled(true);
        req.put(ReportOperation.gameIdKey, gameId);
        req.put(ReportOperation.gameNameKey, gameName);
        req.put(ReportOperation.gameVersionKey, gameVersion);
        req.put(ReportOperation.reasonKey, reasons);
        req.put(ReportOperation.modelKey, model);
        // Contact, remark and extra are always sent as empty strings.
        req.put(ReportOperation.reportTypeKey, "1");
        req.put(ReportOperation.contactKey, "");
        req.put(ReportOperation.remarkKey, "");
        req.put(ReportOperation.extraKey, "");
        GameRequestManager.getInstance().send(req, controller);
    }

    @Override
    public final void onReportCancel() {
        StatManager.getInstance().recordStatKey("btn_cancel`xqy_xq_jb`"+ gameId +"`");
    }
}
