/*
 * Handles a tap on the gift toast. It builds the gift-list page path for the popup's game, records
 * a stat key, resolves the path against the app's file base into an offline URL, opens that URL in
 * a SpecialPage fragment and dismisses the toast.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

final class GiftListClickListener implements View.OnClickListener {
    final AnimationToast toast;
    final GiftToastRunnable toastTask;

    GiftListClickListener(GiftToastRunnable giftToastRunnable, AnimationToast animationToast) {
        this.toastTask = giftToastRunnable;
        this.toast = animationToast;
    }

    public final void onClick(View view) {
        // For game 678 named Foo this gives
        // /gift/list.html?gameId=678&gameName=Foo&pagetype=game_article.
        String str = "/gift/list.html?gameId=" + this.toastTask.checkTask.popup.record.gameId + "&gameName=" + this.toastTask.checkTask.popup.record.appName + "&pagetype=game_article";
        if (!str.startsWith("/")) {
            str = "/" + str;
        }
        // Fields are separated by backticks, with a trailing one, for example
        // btn_gamegiftlist`xzlbts`678`.
        StatManager.getInstance().recordStatKey("btn_gamegiftlist`xzlbts`" + this.toastTask.checkTask.popup.record.gameId + "`");
        str = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) + str;
        String url = OfflineResourceManager.getInstance().getOfflineUrl(str);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialPage.class.getName(), bundle);
        this.toast.dismiss();
    }
}
