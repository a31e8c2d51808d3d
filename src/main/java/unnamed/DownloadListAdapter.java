/*
 * Base adapter for download lists. It loads the localized button labels once from resources and
 * provides the subscribe flow that subclasses share. The BaseAdapter methods here report an empty
 * list, so subclasses override them and supply getItems. subscribeGame copies a row's wrapper into
 * an InterestedGame, disables the row's button, and passes the button and item to
 * DownloadListSubscribeCallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.gx.R;

public abstract class DownloadListAdapter extends BaseAdapter {
    public String cancelText;
    /**
     * Added to the row index when a click is reported, so rows can be numbered after any rows that
     * come before this list.
     */
    public int positionOffset;
    protected String resumeText;
    protected String willOpenText;
    protected String downloadingText;
    protected String pauseText;
    public String statPage;
    public String statModule;
    public String openText;
    public String needUpgradeText;
    /**
     * A value of 1 asks the wrapper for its alternate game-type text when a subclass binds rows.
     */
    public int viewMode = 0;
    public String subscribeText;
    public String downloadText;
    public String installText;
    public String retryText;
    
    /**
     * Every label is read once here; subclasses match button text against these strings, so a
     * label shown on a button must come from the same resource.
     */
    public DownloadListAdapter(Context context) {
        Resources resource = context.getResources();
        this.pauseText = resource.getString(R.string.pause);
        this.resumeText = resource.getString(R.string.resume);
        this.installText = resource.getString(R.string.install);
        this.retryText = resource.getString(R.string.retry);
        this.downloadText = resource.getString(R.string.download_text);
        this.openText = resource.getString(R.string.open);
        this.subscribeText = resource.getString(R.string.text_subscribe);
        this.willOpenText = resource.getString(R.string.will_open);
        this.downloadingText = resource.getString(R.string.downloading);
        this.needUpgradeText = resource.getString(R.string.need_upgrade);
        this.cancelText = resource.getString(R.string.btn_text_cancel);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    public abstract List<DownLoadItemDataWrapper> getItems();

    /**
     * The summary is always the fixed no-summary string. The button is left disabled with the
     * subscribing label, and any re-enabling is up to the callback.
     */
    public final void subscribeGame(DownLoadItemDataWrapper item, CircularProgressButton button) {
        InterestedGame interstedGame = new InterestedGame();
        interstedGame.gameName = item.getGameName();
        interstedGame.summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
        interstedGame.logourl = item.getAppIconUrl();
        interstedGame.gameId = item.getGameId();
        interstedGame.packageName = item.getPkgName();
        button.setText(R.string.text_subscribing);
        button.setEnabled(false);
        InterestedGameManager.getInstance().followGame(interstedGame, new DownloadListSubscribeCallback(this, button, item));
    }

    /**
     * No-op hook; DownloadManagerAdapter overrides it with a session check before subscribing.
     */
    public void requestSubscribe(DownLoadItemDataWrapper item, CircularProgressButton button) {
    }
}
