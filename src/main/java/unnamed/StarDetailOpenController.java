/*
 * Answers the framework message "star_open_detail_fragment" by opening StarHomeFragmentEx with the
 * message bundle as its arguments; the annotation registers the controller for that message name.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

@RegisterMessages({"star_open_detail_fragment"})
public class StarDetailOpenController extends BaseController {
    @Override // cn.brivovia.genericframework.basic.BaseController
    public void handleMessage(String str, Bundle bundle, IResultListener iResultListener) {
        // Any other message name is ignored, and the result listener is never called, so senders
        // get no reply either way.
        if ("star_open_detail_fragment".equals(str)) {
            // The incoming bundle is handed on as is, so it must already carry what
            // StarHomeFragmentEx reads.
            FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragmentEx.class.getName(), bundle, false, 2);
        }
    }
}
