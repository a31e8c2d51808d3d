/*
 * Shows a game's screenshots in a RecyclerView, inflating a horizontal or vertical item layout
 * according to a fixed flag. Each bound image loads its picture and gets a click handler: items
 * with a video URL show the video mark and play the video, and the rest open a gallery. The item
 * count and binding come from the source list. The separate images list, filled from it at
 * construction, is what the gallery click reads.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class GameImageAdapter extends RecyclerView.Adapter {
    private List<GameImage> sourceImages;
    private final boolean isVertical;
    /**
     * Read by the click listeners for their statistics events.
     */
    int gameId;
    /**
     * Holds the same elements as sourceImages at construction; the gallery click builds its URL
     * array and start index from this list.
     */
    List<GameImage> images = new ArrayList<>();

    public GameImageAdapter(final List<GameImage> images, boolean isVertical, int gameId) {
        this.sourceImages = images;
        this.gameId = gameId;
        for (GameImage image : images)
            this.images.add(image);
        this.isVertical = isVertical;
    }

    @Override
    public final int getItemCount() {
        return this.sourceImages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameImageHolder imageHolder = (GameImageHolder)holder;
        GameImage image = this.sourceImages.get(position);

        imageHolder.coverImage.setImageUrlWithOptions(image.imgUrl, ImageOptionsRegistry.getPic9PatchOptions(4));

        // TextUtils.isEmpty treats both null and "" as no video.
        if(!TextUtils.isEmpty(image.videoUrl)) {
            imageHolder.setVideoVisible(true);
            imageHolder.setClickListener(new GameImageVideoClickListener(this, image));
        } else {
            imageHolder.setVideoVisible(false);
            imageHolder.setClickListener(new GameImageClickListener(this, image));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The orientation flag is fixed for the adapter's life, so every item uses the same
        // layout.
        int layoutRes = !this.isVertical ? R.layout.layout_game_image_horizontal : R.layout.layout_game_image_vertical;
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new GameImageHolder(root);
    }
}
