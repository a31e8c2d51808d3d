/*
 * Sends the apply-to-join message for one recommended group, posting its id with a null reason.
 * The reply is handed to a RecommendGroupJoinListener built from this runnable, which exposes the
 * originating view and group through public fields.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.im.biz.group.view.RecommendGroupJoinListener;

/**
 * Apply for joining the group
 */

public final class JoinApplyRunnable implements Runnable {
	public final GameGroupRecommendView view;
	public final RecommendGameGroupInfo groupInfo;
	
	JoinApplyRunnable(GameGroupRecommendView view,
			RecommendGameGroupInfo groupInfo) {
		this.view = view;
		this.groupInfo = groupInfo;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putLong("group_id", groupInfo.id);
		// The reason is put explicitly as null, so the application goes out without message text.
		bundle.putString("reason", null);
		// The result goes to RecommendGroupJoinListener, which receives this runnable.
		FrameworkFacade.getInstance().getEnvironment()
				.sendMessageForResult("im_group_request_apply_join_group", bundle,
						new RecommendGroupJoinListener(this));
	}
}
