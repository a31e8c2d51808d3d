/*
 * Binds the recommended-games list (tab type 1, code "jrtj") into child views that are already in
 * contentContainer, with no title row to prepare.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * 首页今日推荐：游戏列表，无标题行
 */
public final class GameListHolder extends AbstractGameListHolder {
    public GameListHolder(View view) {
        super(view);
    }

    @Override
    public final int getTabType() {
        return 1;
    }

    @Override
    public final void prepareLayout() {
    }

    @Override
    public final String getTypeCode() {
        return "jrtj";
    }

    @Override
    public final void bindWrappers(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper wrapper = list.get(i);
            // The container needs at least list.size() GameItemView children, and the i-th child
            // shows the i-th entry. With three entries, only row 2 counts as last and hides its
            // divider.
            GameItemView gameItemView = (GameItemView) this.contentContainer.getChildAt(i);
            gameItemView.bindData(i == size - 1, wrapper);
            gameItemView.setOnClickListener(new KfTagClickListener(this, wrapper, i));
            gameItemView.downloadButton.setOnClickListener(new KfItemClickListener(this, wrapper, i));
        }
    }
}
