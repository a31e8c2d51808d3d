/*
 * Shows a report dialog for a game and submits the chosen reasons. A "show_report_dialog" message
 * carries the game id, name and version inside a JSON string. These go into a ReportSubmitAction
 * stored as the tag of the dialog's title view, where the cancel and submit buttons find it later.
 * The submit request, type 2001, reports back here, and the success and error paths share one
 * handler that toasts, closes the dialog and hides the spinner.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * the controller to handle report dialog.
 * Input: JsonObject jsonObj
 *
 */
@RegisterMessages("show_report_dialog")
public class ReportController extends BaseController implements View.OnClickListener, RequestManager.RequestListener {

	/**
	 * Set from the current activity on each show message and reused by the click and result
	 * handlers. It stays null until a message finds a BaseActivityWrapper.
	 */
	BaseActivityWrapper activity;

	@Override
	public void handleMessage(String message, Bundle bundle, IResultListener in) {
		if ("show_report_dialog".equals(message)) {
			String jsonObjectString = bundle.getString("jsonObject");
			try {
				JSONObject jsonObject = new JSONObject(jsonObjectString);
				// get game detail
				try {
					// A missing "jsonObj", "gameid", "gamename" or "gameversion" throws
					// JSONException, which is logged below, and no dialog appears.
					JSONObject jsonObje = jsonObject.getJSONObject("jsonObj");
					String contentId = jsonObje.getString("gameid");
					String contentName = jsonObje.getString("gamename");
					String contentCode = jsonObje.getString("gameversion");
					Activity act = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
					if (act instanceof BaseActivityWrapper) {

						activity = (BaseActivityWrapper) act;
						ReportSubmitAction callback = new ReportSubmitAction(this, contentId, contentName, contentCode);
						// One dialog is created per activity helper and then reused; each show
						// only replaces its tagged callback.
						if (activity.getHelper().reportDialog == null) {
							activity.getHelper().reportDialog = new ReportMessageBoxDialog(activity, this);
						}
						activity.getHelper().reportDialog.titleView.setTag(callback);
						activity.getHelper().reportDialog.show();
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			} catch (Exception e1) {
			}
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle data) {
		switch (request.getRequestType()) {
		// Matches the request type that ReportSubmitAction sends.
		case 2001:
			handleReportResult(data);
			break;
		default:
		}

	}

	@Override
	public void onRequestError(Request request, Bundle data, int errorCode,
			int errorMsg, String errorMessage) {
		switch (request.getRequestType()) {
		case 2001:
			handleReportResult(data);
			break;
		default:
		}
	}

	/**
	 * handle the report result
	 */
	private void handleReportResult(Bundle result) {
		try {
            // A null bundle or a missing flag counts as failure.
            boolean isOK = result != null && result.getBoolean(ReportOperation.submitReportKey, false);
            if (isOK) {
                ToastUtil.showToast("感谢你的参与!");
                activity.getHelper().dismissReportDialog();
			} else {
				ToastUtil.showToast("举报失败");
			}
		} catch (Exception e) {
			Logger.logError(e);
			ToastUtil.showToast("举报失败");
		}
		// Runs on success, failure and exceptions alike, dismissing the progress dialog shown at
		// submit.
		if (activity.getHelper().progressDialog != null) {
			activity.getHelper().progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportButton01: // 取消，关闭弹出窗
			activity.getHelper().dismissReportDialog();
			ReportMessageBoxDialog.ReportDialogCallback callback = (ReportMessageBoxDialog.ReportDialogCallback) activity.getHelper().reportDialog.titleView.getTag();
			callback.onReportCancel();
			break;
		case R.id.reportButton02: // 提交
            // When offline, the submit stops here and the dialog stays open.
            NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
			if (networkState == NetworkType.UNAVAILABLE) {
				ToastUtil.showToast("网络已断开,反馈提交失败");
				return;
			}
			// An empty reasons string means nothing was ticked, so nothing is sent.
			if ("".equals(activity.getHelper().reportDialog.getCheckedReasons())) {
				ToastUtil.showToast("请选择举报内容!");
				break;
			}
			// 调用提交
			callback = (ReportMessageBoxDialog.ReportDialogCallback) activity.getHelper().reportDialog.titleView.getTag();
			callback.onReportSubmit();
			break;
		}
	}
}
