/*
 * Loads image buckets off the UI thread and hands them to the album menu's adapter. The background
 * step puts a synthetic first entry in front of the list; its count is the sum of every bucket and
 * its thumbnail is the first bucket's image. The UI-thread step installs the list and checks only
 * that first entry.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class AlbumLoadTask extends AsyncTask<Void, Void, List<LocalImageSource.ImageBucket>> {
    final AlbumMenu menu;

    @Override
    protected List<LocalImageSource.ImageBucket> doInBackground(Void... params) {
        List<LocalImageSource.ImageBucket> buckets = menu.album.listBuckets();

        LocalImageSource.ImageBucket first = new LocalImageSource.ImageBucket();
        // A null bucket id marks the entry that spans every bucket, and it is passed unchanged to
        // onAlbumSelected.
        first.bucketId = null;
        first.displayName = "所有图片";
        if (buckets != null && !buckets.isEmpty()) {
            first.imagePath = buckets.get(0).imagePath;
        } else {
            // With no buckets, a new empty list still receives the first entry. The result then
            // has one item with count 0 and no image path.
            buckets = new ArrayList<LocalImageSource.ImageBucket>();
        }
        for (int i = 0; i < buckets.size(); i++) {
            // For example, buckets of 12 and 5 images give the first entry a count of 17.
            first.count += buckets.get(i).count;
        }
        buckets.add(0, first);

        return buckets;
    }

    @Override
    protected void onPostExecute(List<LocalImageSource.ImageBucket> imageInfos) {
        menu.adapter.items = imageInfos;
        menu.adapter.checkStates = new ArrayList<Boolean>();
        if (imageInfos != null) {
            for (int i = 0; i < imageInfos.size(); i++) {
                // Index 0 is the synthetic entry, so a fresh load shows it as selected.
                if (i == 0) {
                    menu.adapter.checkStates.add(true);
                } else {
                    menu.adapter.checkStates.add(false);
                }
            }
        }
        menu.adapter.notifyDataSetChanged();
    }

    public AlbumLoadTask(AlbumMenu menu) {
        super();
        this.menu = menu;
    }
}
