package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;

public final class StrategyTabClickListener implements View.OnClickListener {
    public StrategyTabClickListener(NativeGameStrategy paramNativeGameStrategy) {
        this.strategy = paramNativeGameStrategy;
    }

    final NativeGameStrategy strategy;

    @Override
    public final void onClick(View paramView) {
        // The tab's tag must be an Integer holding the strategy type.
        NativeGameStrategy.setCurrentType(this.strategy, ((Integer) paramView.getTag()).intValue());

        this.strategy.applySelection();
        // The event is recorded only when the page index is not 0. A type other than 1, 2 or 3
        // records the bare "gl_" label.
        if (NativeGameStrategy.getPageIndex(this.strategy) != 0) {
            String str = "";
            if (NativeGameStrategy.getCurrentType(this.strategy) == 1)
                str = "jjgl";
            else if (NativeGameStrategy.getCurrentType(this.strategy) == 2)
                str = "sjk";
            else if (NativeGameStrategy.getCurrentType(this.strategy) == 3)
                str = "xsyd";

            StatManager.getInstance().recordEvent("tab_game", "gl_" + str, String.valueOf(NativeGameStrategy.getPageIndex(this.strategy)));
        }
    }
}
