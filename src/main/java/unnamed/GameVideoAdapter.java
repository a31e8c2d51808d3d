/*
 * Lists a game's videos in a RecyclerView, plus one extra holder kind built from the article tags.
 * Each item's own type field is its view type: type 3 creates an ArticleMoreHolder with the
 * listener and tags, and every other type creates a video holder. Binding fills the title and
 * image for video holders only. Depending on the type, it then shows the web-cast and cover stubs
 * and attaches the matching click handler.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class GameVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ValueHolder listener;
    /**
     * Replaced by the constructor with the caller's list, which the adapter then reads directly.
     */
    private List<GameVideoInfo> videos = new ArrayList<>();
    private List<ArticleTag> tags;

    public GameVideoAdapter(Context context, List<ArticleTag> tags, List<GameVideoInfo> items, ValueHolder listener) {
        this.context = context;
        videos = items;
        this.listener = listener;
        this.tags = tags;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 3) {
            holder = new ArticleMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_video_more, parent, false),
                    listener, tags);
        } else {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_video_item, parent, false);
            if (videos.size() == 1) {
                // A lone video is stretched to the screen width minus a margin on each side; a
                // 1060-pixel screen with a 30-pixel margin gives a width of 1000. This uses the
                // list size at the time the holder is created.
                item.getLayoutParams().width = ToastUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.margin_10dp) * 2;
                // The height follows the width by a fixed factor, truncated to int; a width of
                // 1000 gives 394.
                item.getLayoutParams().height = (int) (item.getLayoutParams().width * 0.39411765f);
            }
            // Video holders get the listener's value, not the holder itself.
            holder = new GameVideoHolder(item, listener.value);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // More-articles holders are not bound here; their content comes from their constructor
        // arguments.
        if (!(holder instanceof GameVideoHolder))
            return;

        GameVideoHolder gameVideoHolder = (GameVideoHolder) holder;
        gameVideoHolder.videoInfo = videos.get(position);
        if (gameVideoHolder.videoInfo != null) {
            gameVideoHolder.title.setText(gameVideoHolder.videoInfo.title);
            gameVideoHolder.image.setImageUrlWithOptions(gameVideoHolder.videoInfo.imgUrl, gameVideoHolder.imageOptions);

            View.OnClickListener listener;
            // Web-cast items show both stubs, plain videos show only the cover, and more-type
            // items show neither; the same listener goes on both the cover and the image, so a tap
            // on either works.
            switch (gameVideoHolder.videoInfo.type) {
                case GameVideoInfo.TYPE_WEB_CAST:
                    GameVideoHolder.setStubVisible(gameVideoHolder.webCastStub, true);
                    GameVideoHolder.setStubVisible(gameVideoHolder.coverStub, true);
                    listener = new VideoLiveClickListener(gameVideoHolder);
                    gameVideoHolder.coverStub.setOnClickListener(listener);
                    gameVideoHolder.image.setOnClickListener(listener);
                    break;
                case GameVideoInfo.TYPE_VIDEO:
                    GameVideoHolder.setStubVisible(gameVideoHolder.webCastStub, false);
                    GameVideoHolder.setStubVisible(gameVideoHolder.coverStub, true);
                    listener = new VideoDetailClickListener(gameVideoHolder);
                    gameVideoHolder.coverStub.setOnClickListener(listener);
                    gameVideoHolder.image.setOnClickListener(listener);
                    break;
                case GameVideoInfo.TYPE_MORE:
                    GameVideoHolder.setStubVisible(gameVideoHolder.webCastStub, false);
                    GameVideoHolder.setStubVisible(gameVideoHolder.coverStub, false);
                    break;
                // Other types change no visibility and set no listener, so the holder keeps
                // whatever state it already had.
                default:
                    break;
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's own type becomes the view type, which onCreateViewHolder compares with 3.
        GameVideoInfo info = videos.get(position);
        return info.type;
    }

    @Override
    public final int getItemCount() {
        return videos.size();
    }
}
