/*
 * Base for the game detail view holders. The constructor keeps the item view and its context,
 * initViews sets up child views and bindData fills them from detailData. Subclass listeners read
 * callback, so setCallback must run before any tap.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;

public abstract class BaseDetailHolder extends RecyclerView.ViewHolder {

    /**
     * Must be set before bindData; each subclass casts its data field to its own model type.
     */
    public GameDetailData detailData;
    public boolean isLoaded = false;
    public Context context;
    protected View itemView;
    protected ValueHolder callback;

    public abstract void initViews();

    public abstract void bindData();

    public void onRecycle() {
    }

    public void onDetach() {
    }

    public BaseDetailHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.itemView = itemView;
    }

    public final void setCallback(ValueHolder value) {
        this.callback = value;
    }

}
