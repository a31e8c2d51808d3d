/*
 * Drives autocomplete for the suggestion page and keeps its result list in step with app
 * notifications. A delayed message with code 700, carrying the query, arrives at handleMessage,
 * which runs a QueryRunnable on the thread pool to fetch through the model. As a notification
 * listener it applies follow changes to the listed games and passes every other notification, with
 * the downloadItems map, to the suggestion view. suggestionAdapter is not set here and must be in
 * place before any notification arrives.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 用于实现联想查询的模型
 * <p/>
 *
 */
public final class SearchSuggestionLoader implements Handler.Callback, INotify {

    /**
     * Built with this loader as callback; the subclass supplies a weak reference to the loader as
     * its callback reference.
     */
    @SuppressLint("HandlerLeak")
    public final WeakReferenceHandler handler = new WeakCallbackHandler(this, this);

    public AutoCompleteContract model;

    public AutoCompleteView<AutoCompleteWord> suggestionAdapter;

    /**
     * Handed to the suggestion view with each non-follow notification; this class does not read it
     * itself.
     */
    Map<String, DownLoadItemDataWrapper> downloadItems = new HashMap<>();

    /**
     * Optional; receives the raw follow data string after a follow change has been applied.
     */
    public ResultListener<String> followCallback;


    public SearchSuggestionLoader(AutoCompleteContract model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 700:
                // 联想查询消息
                Logger.debug("WeakReferenceHandler#handleMessage  Message is: %s", msg.obj == null ? "" : msg.obj.toString());

                // A missing message object becomes an empty query rather than null.
                final String query = msg.obj == null ? "" : msg.obj.toString();

                // The lookup runs on the pool, not on the handler's thread.
                ThreadPools.execute(new QueryRunnable(this, query));
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    /**
     * 取消掉待查询的消息
     */
    public void cancelPendingQuery() {
        // Uses the same code 700 as the poster, so a lookup still waiting in the queue is dropped;
        // one already running on the pool is not affected.
        handler.removeMessages(700);
    }

    /**
     * 注册下载状态相关通知
     */
    public void registerNotifications() {
        // Every topic is registered to this same object, so onNotify tells them apart by id.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_refresh_cate_key_word", this);

        // 下载相关
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);
    }

    @Override
    public void onNotify(Notification notification) {
        // Follow changes are applied here; any other id is treated as a list or download event for
        // the view.
        if ("base_biz_follow_state_change".equals(notification.mId)) {
            try {
                final String changeStateData = notification.mBundleData.getString("follow_game_array");
                final JSONArray changeArray = new JSONArray(changeStateData);
                final ArrayList<InterestedGame> games = InterestedGameManager.parseInterestedGames(changeArray);
                // Each parsed game updates every list item with the same game id; for example,
                // games 5 (followed) and 9 (not followed) change only the items whose ids are 5 or
                // 9.
                if (games.size() > 0) {
                    for (InterestedGame game : games) {
                        for (DownLoadItemDataWrapper wrapper : suggestionAdapter.getAdapter().getItems()) {
                            // 默认使用返回的值
                            if (wrapper.getGameId() == game.gameId) {
                                wrapper.setFollow(game.isFollow);
                            }
                        }
                    }
                }

                // The list is refreshed even when no item matched or the array was empty.
                suggestionAdapter.getAdapter().notifyDataSetChanged();

                if (followCallback != null) {
                    followCallback.onResult(changeStateData);
                }
            } catch (Exception e) {
                // A parse error is logged and swallowed, so after a failure neither the list
                // refresh nor followCallback runs.
                Logger.error(e);
            }
        } else {
            // Download state is applied by the view using the shared downloadItems map.
            suggestionAdapter.handleNotification(notification, downloadItems);
        }
    }

}
