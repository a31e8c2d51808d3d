/*
 * Handles three registered framework messages for complaints. The two submit messages read the
 * complaint fields from the Bundle, turn a JSON-array string into a JSONArray and send the request
 * through GameRequestManager. A callback then reports the outcome by toast and by posting
 * "im_complain_state". The chat variant attaches message records and shows a wait dialog that its
 * callback dismisses; the normal variant attaches picture URLs and shows no dialog. The edit
 * message opens ComplainFragment only once the user is logged in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 投诉组件: 提交投诉，或由命令打开ComplainFragment
 */
@RegisterMessages({"im_complain_for_chat", "im_complain_for_normal", "im_complain_start_edit"})
public class ComplainController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener resultListener) {
        int reportType;
        String targetId;
        int sceneType;
        String report_content;
        String content;
        String sceneObjectId;
        String extParam;
        if ("im_complain_for_chat".equals(msgId)) {
            reportType = bundle.getInt("report_type");
            targetId = bundle.getString("target_id");
            sceneType = bundle.getInt("scene_type");
            report_content = bundle.getString("report_content");
            String msgsStr = bundle.getString("msgs");
            content = bundle.getString("content");
            sceneObjectId = bundle.getString("sceneObjectId");
            extParam = bundle.getString("extParam");
            JSONArray msgs = new JSONArray();
            // A null or empty string leaves msgs as an empty array. Malformed JSON is logged and
            // also sends an empty array, so the complaint still goes out.
            if (msgsStr != null && (!"".equals(msgsStr))) {
                try {
                    msgs = new JSONArray(msgsStr);
                } catch (JSONException e) {
                    Logger.logError(e);
                }
            }
            // The dialog is handed to ComplainEditResultCallback, which dismisses it both when the
            // request finishes and when it fails.
            final SpinningDialog mStartDialog = UiHelper.createLoadingDialog(getEnvironment().getCurrentActivity(), getEnvironment().getCurrentActivity().getResources().getString(R.string.please_wait));
            mStartDialog.showWithAnimation();
            Request request = GroupRequests.commitComplaintWithMsgs(reportType, targetId, sceneType,
                    report_content, msgs, content, sceneObjectId, extParam);
            GameRequestManager.getInstance().sendRequest(request, new ComplainEditResultCallback(this, mStartDialog));
        } else if ("im_complain_for_normal".equals(msgId)) {
            reportType = bundle.getInt("report_type");
            targetId = bundle.getString("target_id");
            sceneType = bundle.getInt("scene_type");
            report_content = bundle.getString("report_content");
            String urlsStr = bundle.getString("urls");
            content = bundle.getString("content");
            sceneObjectId = bundle.getString("sceneObjectId");
            extParam = bundle.getString("extParam");
            JSONArray urls = new JSONArray();
            // Same rule as for msgs: null, empty or malformed input yields an empty URL array.
            if (urlsStr != null && (!"".equals(urlsStr))) {
                try {
                    urls = new JSONArray(urlsStr);
                } catch (JSONException e) {
                    Logger.logError(e);
                }
            }
            Request request = GroupRequests.commitComplaintWithPictures(reportType, targetId, sceneType,
                    report_content, urls, content, sceneObjectId, extParam);
            GameRequestManager.getInstance().sendRequest(request, new ComplainResultCallback(this));
        } else if ("im_complain_start_edit".equals(msgId)) {
            // The Bundle is passed through unchanged and becomes the arguments of ComplainFragment
            // when ShowChatEditRunnable runs.
            ChatController.getInstance(getEnvironment().getApplicationContext()).runWhenLoggedIn(new ShowChatEditRunnable(this, bundle), null);
        }
    }

}
