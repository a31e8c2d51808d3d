/*
 * Supplies local gallery images from the external MediaStore. getImagePaths returns jpeg, png and
 * jpg file paths, newest modified first, limited to the bucket in the public bucketId field when
 * it is set. listBuckets returns one ImageBucket per media bucket with its image count, ordered by
 * latest date taken. A bucketId read from listBuckets can be stored in the field to narrow later
 * getImagePaths calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册图片列表提供
 */
public final class LocalImageSource implements MultiImageChooser.ImageListProvider {

    /**
     * One row of listBuckets; coverPath and imagePath hold the same path.
     */
    public static final class ImageBucket {
        public int count;
        public String coverPath;
        public String displayName;
        public String imagePath;
        public String bucketId;
    }

    private Context context;

    public String bucketId;

    public LocalImageSource (Context context) {

        this.context = context;
    }

    @Override
    public final List<String> getImagePaths () {
        ContentResolver resolver = context.getContentResolver();
        StringBuilder where = new StringBuilder();
        // The bucket condition comes first so its argument fills the first placeholder.
        if (bucketId != null) {
            where.append("bucket_id=?  and ");
        }
        where.append("(mime_type=? or mime_type=? or mime_type=? )");
        // The args line up with the placeholders; for example, bucketId "42" gives {"42",
        // "image/jpeg", "image/png", "image/jpg"}.
        String[] args =
                bucketId == null ? new String[]{"image/jpeg", "image/png", "image/jpg"} : new String[]{
                        bucketId, "image/jpeg", "image/png", "image/jpg"};
        Cursor cursor =
                MediaStore.Images.Media
                        .query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where.toString(), args,
                                "date_modified DESC");
        // A null cursor yields an empty list, never null.
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<String> imgList = new ArrayList<String>(cursor.getCount());
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            // Rows with an empty path, or whose file is no longer on disk, are dropped, so the
            // list can be shorter than the cursor count.
            if (!TextUtils.isEmpty(path)) {
                boolean exists = new File(path).exists();
                if (exists) {
                    imgList.add(path);
                }
            }
        }
        cursor.close();
        return imgList;
    }

    public final List<ImageBucket> listBuckets () {
        // the selection closes the WHERE parenthesis early to inject a GROUP BY per bucket
        Cursor query =
                MediaStore.Images.Media.query(this.context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"bucket_id", "bucket_display_name", "datetaken", "_id", "_data",
                                "count(_id)"}, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        // Unlike getImagePaths, this returns null both when the query fails and when it finds no
        // rows.
        if (query == null)
            return null;
        if (!query.moveToFirst())
            return null;
        ArrayList<ImageBucket> buckets = new ArrayList<ImageBucket>(query.getCount());
        do {
            ImageBucket bucket = new ImageBucket();
            query.getInt(query.getColumnIndex("_id"));
            bucket.imagePath = query.getString(query.getColumnIndex("_data"));
            bucket.displayName = query.getString(query.getColumnIndex("bucket_display_name"));
            bucket.bucketId = query.getString(query.getColumnIndex("bucket_id"));
            bucket.coverPath = query.getString(query.getColumnIndex("_data"));
            // Column 5 is count(_id) in the projection, so reordering the projection breaks this
            // read.
            bucket.count = query.getInt(5);
            buckets.add(bucket);
        } while (query.moveToNext());
        try {
            query.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return buckets;
    }
}
