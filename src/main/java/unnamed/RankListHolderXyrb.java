/*
 * Section holder for the "xyrb" rank list with tab type 2. It inserts the shared rank-list title
 * row unchanged and binds each GameItemView in contentContainer to the wrapper at the same index.
 * It then attaches item and download-button listeners that carry the wrapper and index.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.gx.R;

public final class RankListHolderXyrb extends AbstractGameListHolder {
    public RankListHolderXyrb(View view) {
        super(view);
    }

    @Override
    public final int getTabType() {
        return 2;
    }

    @Override
    public final void prepareLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.home_page_rank_list_title, null);
        relativeLayout.setLayoutParams(layoutParams);
        // Index 2 makes the title the third child of baseContainer, so at least two children must
        // exist by now, or addView throws.
        this.baseContainer.addView(relativeLayout, 2);
    }

    @Override
    public final String getTypeCode() {
        return "xyrb";
    }

    @Override
    public final void bindWrappers(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper downLoadItemDataWrapper = list.get(i);
            GameItemView gameItemView = (GameItemView) this.contentContainer.getChildAt(i);
            // Only the last row is flagged true; there must be at least list.size() GameItemView
            // children, since getChildAt returns null past its end.
            gameItemView.bind(i == size + -1, downLoadItemDataWrapper, i);
            gameItemView.setOnClickListener(new XyrbItemClickListener(this, downLoadItemDataWrapper, i));
            gameItemView.downloadButton.setOnClickListener(new XyrbButtonClickListener(this, downLoadItemDataWrapper, i));
        }
    }
}
