/*
 * Section holder for type code "kf" with tab type 3. It adds no title row and binds each
 * GameItemView in contentContainer to the wrapper at the same index. Each row gets a row listener
 * and a download-button listener, both given the wrapper and index.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class SingleGamePanel extends AbstractGameListHolder {
    public SingleGamePanel(View view) {
        super(view);
    }

    @Override
    public final int getTabType() {
        return 3;
    }

    /**
     * Left empty, so no header row is inserted, unlike the rank-list holders.
     */
    @Override
    public final void prepareLayout() {
    }

    @Override
    public final String getTypeCode() {
        return "kf";
    }

    @Override
    public final void bindWrappers(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper downLoadItemDataWrapper = list.get(i);
            GameItemView gameItemView = (GameItemView) this.contentContainer.getChildAt(i);
            // Uses the bindData overload without a position. Only the last row is flagged true, and
            // contentContainer must hold at least size GameItemView children.
            gameItemView.bindData(i == size + -1, downLoadItemDataWrapper);
            gameItemView.setOnClickListener(new KfTagClickListener(this, downLoadItemDataWrapper, i));
            gameItemView.downloadButton.setOnClickListener(new KfItemClickListener(this, downLoadItemDataWrapper, i));
        }
    }
}
