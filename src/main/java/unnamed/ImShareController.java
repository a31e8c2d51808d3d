/*
 * Handles two registered messages: one shares a URL with its title, summary and thumbnail, and the
 * other forwards a chat message. Each case waits for login through ChatController with no fallback
 * task. The scheduled task then opens the contact picker, which redirects to the share or forward
 * confirmation dialog.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;

@RegisterMessages({"im_share_url_base_object", "im_share_message_forward"})
public class ImShareController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle args, IResultListener notify) {
        if ("im_share_url_base_object".equals(msgId)) {
            String title = args.getString("title");
            String summary = args.getString("summary");
            String thumbUrl = args.getString("thumb_url");
            String url = args.getString("url");
            // The title and URL are logged before login is checked, so a share that never runs is
            // still logged.
            Logger.printf("%s>>>>start IM inner share: %s, url=%s", "ScriptDetail#", title, url);
            BrivoViaClientApplication gameApp = BrivoViaClientApplication.getInstance();
            ChatController.getInstance(gameApp).runWhenLoggedIn(new ShareContactPickTask(this, title, summary, thumbUrl, url), null);
        } else if ("im_share_message_forward".equals(msgId)) {
            // The class loader must be set before getParcelable so that MessageInfo can be
            // unparceled. A missing message is ignored and nothing is scheduled.
            args.setClassLoader(MessageInfo.class.getClassLoader());
            MessageInfo message = (MessageInfo) args.getParcelable("message");
            if (message != null) {
                BrivoViaClientApplication gameApp = BrivoViaClientApplication.getInstance();
                ChatController.getInstance(gameApp).runWhenLoggedIn(new ForwardContactPickTask(this, message), null);
            }
        }
    }
}
