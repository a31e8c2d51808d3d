/*
 * Turns the push library's alias-bind outcome into messages on the service's handler. A success
 * with no push user token stored is treated as a failure. Otherwise success and failure each
 * record a stat and post one message, and failures also send a bind_result report.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.agoo.adapt.AgooPushObserverService;
import cn.brivovia.agoo.adapt.AgooPushObserverService.HandlerWhat;

import com.taobao.agoo.IBindAlias;

import org.android.Config;

public final class agooBindAliasCallback implements IBindAlias {
    final AgooPushObserverService service;

    public agooBindAliasCallback(AgooPushObserverService service) {
        this.service = service;
    }

    @Override
    public void onSuccess() {
        // A reported success still counts as a failure when Config holds no push user token, so
        // the handler's retry path runs instead of saving an alias.
        if (TextUtils.isEmpty(Config.getPushUserToken(AgooPushObserverService.getContext(this.service)))) {
            String statAgoo = ImStats.statAgoo;
            ImStats.isDebug();
            AgooPushObserverService.getHandler(this.service)
                    .sendMessage(AgooPushObserverService.getHandler(this.service).obtainMessage(HandlerWhat.WHAT_BIND_FAIL - 1));
            agooReporter.reportBindResult(false, "1:Bind fail because of null token");
            return;
        }
        StatManager.getInstance().recordEvent("agoobindresult", "success");
        AgooPushObserverService.getHandler(this.service)
                .sendMessage(AgooPushObserverService.getHandler(this.service).obtainMessage(HandlerWhat.WHAT_BIND_SUCCESS - 1));
    }

    @Override
    public void onFailure(String error, String errorDesc) {
        StatManager.getInstance().recordEvent("agoobindresult", "fail");
        String statAgoo = ImStats.statAgoo;
        ImStats.isDebug();
        AgooPushObserverService.getHandler(this.service)
                .sendMessage(AgooPushObserverService.getHandler(this.service).obtainMessage(HandlerWhat.WHAT_BIND_FAIL - 1));
        // The code and description are joined with a colon; agooReporter keeps only the first 19
        // characters of results longer than 20.
        agooReporter.reportBindResult(false, error + ":" + errorDesc);
    }
}
