/*
 * Click handler set on each bound card. It opens the other user's homepage fragment with the
 * card's user id and the adapter's page type, then records a detail_homepage statistic.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

final class OpenHomePageListener implements android.view.View.OnClickListener {
    final HobbyCardAdapter owner;
    final CardModel model;

    OpenHomePageListener(HobbyCardAdapter owner, CardModel model) {
        this.owner = owner;
        this.model = model;
    }

    public final void onClick(View view) {
        Bundle data = new Bundle();
        data.putLong("other_ucid", this.model.ucid);
        data.putInt("type", HobbyCardAdapter.getPageType(this.owner));
        FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), data);
        // Joins a prefix chosen by page type 24 with a suffix chosen by whether the wall is the
        // user's own; for example, page type 24 on the user's own wall gives wdzy_wdxq-sbkktx.
        String pageStatValue = HobbyCardAdapter.getPageType(this.owner) == 24 ? "wdzy_wdxq"
                : "grzy_tdxq";
        pageStatValue += "-";
        pageStatValue += HobbyCardAdapter.isMine(this.owner) ? "sbkktx"
                : "gtxqtx";
        StatManager.getInstance().recordEventFull("detail_homepage", pageStatValue,
                "", "");
    }
}
