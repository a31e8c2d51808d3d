/*
 * Section holder for the "xyqdb" rank list with tab type 2. Like the other rank-list holders, it
 * inserts the shared title row and wires each row's item and download-button listeners with the
 * row's wrapper and index. It differs by replacing the text of the title row's layout_hot_degree
 * header with its own label.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.gx.R;

public final class RankListHolderXyqdb extends AbstractGameListHolder {
    public RankListHolderXyqdb(View view) {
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
        ((TextView) relativeLayout.findViewById(R.id.layout_hot_degree)).setText("期待值");
        relativeLayout.setLayoutParams(layoutParams);
        // Index 2 makes the title the third child of baseContainer, so at least two children must
        // already be there, or addView throws.
        this.baseContainer.addView(relativeLayout, 2);
    }

    @Override
    public final String getTypeCode() {
        return "xyqdb";
    }

    @Override
    public final void bindWrappers(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper downLoadItemDataWrapper = list.get(i);
            GameItemView gameItemView = (GameItemView) this.contentContainer.getChildAt(i);
            // Only the last row is flagged true; contentContainer must already hold a GameItemView
            // for every wrapper, since getChildAt returns null past its end.
            gameItemView.bind(i == size + -1, downLoadItemDataWrapper, i);
            gameItemView.setOnClickListener(new XyqdbItemClickListener(this, downLoadItemDataWrapper, i));
            gameItemView.downloadButton.setOnClickListener(new XyqdbButtonClickListener(this, downLoadItemDataWrapper, i));
        }
    }
}
