package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;

public final class StrategyTabClickListener implements View.OnClickListener {
    public StrategyTabClickListener(NativeGameStrategy strategy) {
        this.strategy = strategy;
    }

    final NativeGameStrategy strategy;

    @Override
    public final void onClick(View tab) {
        // The tab's tag must be an Integer holding the strategy type.
        this.strategy.currentType = ((Integer) tab.getTag()).intValue();

        this.strategy.applySelection();
        // The event is recorded only when the game id is not 0. A type other than 1, 2 or 3
        // records the bare "gl_" label.
        if (this.strategy.gameId != 0) {
            String typeLabel = "";
            if (this.strategy.currentType == 1)
                typeLabel = "jjgl";
            else if (this.strategy.currentType == 2)
                typeLabel = "sjk";
            else if (this.strategy.currentType == 3)
                typeLabel = "xsyd";

            StatManager.getInstance().recordEvent("tab_game", "gl_" + typeLabel, String.valueOf(this.strategy.gameId));
        }
    }
}
