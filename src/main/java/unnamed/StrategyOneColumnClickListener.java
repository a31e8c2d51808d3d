/*
 * Switches the page to its strategy tab for the first strategy's type, then records a
 * btn_gameguide event whose label depends on that type.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class StrategyOneColumnClickListener implements View.OnClickListener {
    final StrategyOneColumnHolder holder;

    StrategyOneColumnClickListener(StrategyOneColumnHolder strategyHolder) {
        holder = strategyHolder;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTag", "zq_strategy");
        // gameStrategies is read at tap time; the holder attaches this listener only after
        // checking that the list is not empty.
        bundle.putInt("type", holder.strategyInfo.gameStrategies.get(0).strategyType);
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));
        // Types 1, 2 and 3 each map to their own label; any other type records an empty label.
        String stat = holder.strategyInfo.gameStrategies.get(0).strategyType == 1 ? "zq_xq-jjgl" : holder.strategyInfo.gameStrategies.get(0).strategyType == 2 ? "zq_xq-sjk" : holder.strategyInfo.gameStrategies.get(0).strategyType == 3 ? "zq_xq-xsyd" : "";
        StatManager.getInstance().recordEvent("btn_gameguide", stat, String.valueOf(holder.callback.value));
    }
}
