/*
 * Binds a list of downloadable games into GameItemView children of contentContainer, which must
 * already hold one per item, and gives each row and its download button their own click listeners.
 * The holder itself has no click listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class DownloadListHolder extends BaseGameListHolder {
    public DownloadListHolder(View view) {
        super(view);
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return null;
    }

    @Override
    public final void bindItems(List<DownLoadItemDataWrapper> dataList) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper dataWrapper = dataList.get(i);
            GameItemView view = (GameItemView) contentContainer.getChildAt(i);
            // Only the last item gets true; with three items that is index 2.
            view.bindData(i == dataList.size() - 1, dataWrapper);
            view.setOnClickListener(new SingleGameRecommendItemClickListener(this, dataWrapper, i));

            view.downloadButton.setOnClickListener(new SingleGameRecommendDownloadClickListener(this, dataWrapper, i));
        }
    }
}
