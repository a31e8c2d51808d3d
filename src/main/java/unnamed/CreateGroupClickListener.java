package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * Implementation of {@link View.OnClickListener} used to handle clicks on the button to request to create a new group.
 */

public final class CreateGroupClickListener implements View.OnClickListener {
    /**
     * Result fragment whose create button this listener serves.
     */
    final SearchGroupResultFragment fragment;

    public CreateGroupClickListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // do check and navigate
        Bundle bundle = new Bundle();
        // False marks that the create flow was not started from a pulled up panel.
        bundle.putBoolean("is_pull_up", false);
        // The qualification check and the navigation both happen in the handler of this message,
        // not here.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        StatManager.getInstance().recordEvent("btn_gotocreategrp", "qsswjg");
    }
}
