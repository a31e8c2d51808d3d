/*
 * Continues a report after the login check. When the check succeeds it sends an
 * "im_complain_start_edit" message with the topic id as target and the author's ucid as scene
 * object id, then reports the tap; an unsuccessful check does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

final class ReportCompleteHandler extends JsonCallbackAdapter {
    final TopicMenuPresenter presenter;

    ReportCompleteHandler(TopicMenuPresenter topicMenuPresenter, LoginInfo accountInfo) {
        super(accountInfo);
        presenter = topicMenuPresenter;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (success) {
            Bundle args = new Bundle();
            args.putInt("complain_type", 2);
            args.putInt("reportType", 3);
            args.putString("targetId", TopicMenuPresenter.getTopicOf(presenter).getId());
            args.putInt("sceneType", 5);
            // With no author, 0L is used, so the scene object id becomes the string "0".
            args.putString("sceneObjectId", String.valueOf(TopicMenuPresenter.getTopicOf(presenter).getAuthor() == null ? 0L : TopicMenuPresenter.getTopicOf(presenter).getAuthor().getUcid()));
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_complain_start_edit", args);
            // The second value is "y" only when the page source type is 2.
            TopicStatistics.reportTopicAction("btn_report", TopicArguments.sourceType == 2 ? "y" : "n", null);
        }
    }
}
