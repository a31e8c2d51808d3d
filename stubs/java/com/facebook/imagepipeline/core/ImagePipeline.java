// Stand-in for the app's build of Fresco's ImagePipeline (com.facebook.imagepipeline.core), which added disk-cache
// and cache-statistics members that the public Fresco lacks (fetchImageFromDiskCache, save2DiskCache,
// getBitmapSize ...). A plain pipeline: a decoded-bitmap memory cache, an encoded-bytes memory cache and a disk
// cache of fetched network images; it fetches http(s), file, content and resource URIs, decodes with
// BitmapFactory (sampled down to the request's ResizeOptions) and answers each request before returning it.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePipeline {
    private final Context mContext;
    private final File mDiskCacheDir;
    private final LruCache<String, CloseableReference<CloseableImage>> mBitmapCache;
    private final LruCache<String, byte[]> mEncodedCache;

    ImagePipeline(Context context) {
        mContext = context;
        mDiskCacheDir = new File(context.getCacheDir(), "image_cache");
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mBitmapCache = new LruCache<String, CloseableReference<CloseableImage>>(maxMemory) {
            @Override
            protected int sizeOf(String key, CloseableReference<CloseableImage> value) {
                return Math.max(1, value.get().getSizeInBytes());
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, CloseableReference<CloseableImage> oldValue, CloseableReference<CloseableImage> newValue) {
                oldValue.close();
            }
        };
        mEncodedCache = new LruCache<String, byte[]>(Math.max(1, maxMemory / 4)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return Math.max(1, value.length);
            }
        };
    }

    private static String bitmapKey(ImageRequest request) {
        ResizeOptions resize = request.getResizeOptions();
        return request.getSourceUri() + (resize == null ? "" : "#" + resize.width + "x" + resize.height);
    }

    private static boolean isNetworkUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // ---- bitmap memory cache

    public boolean isInBitmapMemoryCache(ImageRequest request) {
        CloseableReference<CloseableImage> ref = mBitmapCache.get(bitmapKey(request));
        return ref != null && ref.isValid();
    }

    public CloseableReference<CloseableImage> getImageFromBitmapMemoryCache(ImageRequest request) {
        CloseableReference<CloseableImage> ref = mBitmapCache.get(bitmapKey(request));
        return ref == null ? null : ref.cloneOrNull();
    }

    /** The cached image that holds this bitmap, or null. */
    public CloseableReference<CloseableImage> getImageFromBitmapMemoryCache(Bitmap bitmap) {
        for (CloseableReference<CloseableImage> ref : mBitmapCache.snapshot().values()) {
            CloseableReference<CloseableImage> clone = ref.cloneOrNull();
            if (clone != null) {
                CloseableImage image = clone.get();
                if (image instanceof CloseableStaticBitmap && ((CloseableStaticBitmap) image).getUnderlyingBitmap() == bitmap) {
                    return clone;
                }
                clone.close();
            }
        }
        return null;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchImageFromBitmapCache(ImageRequest request, Object callerContext) {
        return new DataSource<CloseableReference<CloseableImage>>(getImageFromBitmapMemoryCache(request), null);
    }

    /** The cached bitmaps whose URI contains subUri. */
    public List<Bitmap> getMatchingCachedBitmaps(String subUri) {
        List<Bitmap> result = new ArrayList<Bitmap>();
        for (Map.Entry<String, CloseableReference<CloseableImage>> e : mBitmapCache.snapshot().entrySet()) {
            if (e.getKey().contains(subUri) && e.getValue().isValid()) {
                CloseableImage image = e.getValue().get();
                if (image instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    if (bitmap != null) {
                        result.add(bitmap);
                    }
                }
            }
        }
        return result;
    }

    public void evictFromMemoryCache(Uri uri) {
        String prefix = String.valueOf(uri);
        for (String key : mBitmapCache.snapshot().keySet()) {
            if (key.equals(prefix) || key.startsWith(prefix + "#")) {
                mBitmapCache.remove(key);
            }
        }
        mEncodedCache.remove(prefix);
    }

    public void clearMemoryCaches() {
        mBitmapCache.evictAll();
        mEncodedCache.evictAll();
    }

    public long getBitmapSize() {
        return mBitmapCache.size();
    }

    public int getBitmapCount() {
        return mBitmapCache.snapshot().size();
    }

    public long getEncodeSize() {
        return mEncodedCache.size();
    }

    public int getEncodeCount() {
        return mEncodedCache.snapshot().size();
    }

    // ---- disk cache

    private File diskCacheFile(String uri) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder name = new StringBuilder();
            for (byte b : md5.digest(uri.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(mDiskCacheDir, name.toString());
        } catch (Exception e) {
            return new File(mDiskCacheDir, String.valueOf(uri.hashCode()));
        }
    }

    public File fetchImageFromDiskCache(String uri) {
        File file = diskCacheFile(uri);
        return file.exists() ? file : null;
    }

    public File fetchImageFromDiskCache(ImageRequest request) {
        return fetchImageFromDiskCache(String.valueOf(request.getSourceUri()));
    }

    public DataSource<Boolean> isInDiskCache(ImageRequest request) {
        return new DataSource<Boolean>(fetchImageFromDiskCache(request) != null, null);
    }

    public void evictFromDiskCache(ImageRequest request) {
        diskCacheFile(String.valueOf(request.getSourceUri())).delete();
    }

    /** Copies a local file into the disk cache as the entry of imageUri. */
    public boolean save2DiskCache(String imageUri, String filePath) {
        try {
            writeDiskCache(imageUri, readAll(new FileInputStream(filePath)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void clearDiskCaches() {
        File[] files = mDiskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void writeDiskCache(String uri, byte[] data) throws IOException {
        mDiskCacheDir.mkdirs();
        File tmp = new File(mDiskCacheDir, diskCacheFile(uri).getName() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(diskCacheFile(uri))) {
            tmp.delete();
            throw new IOException("can't write cache entry");
        }
    }

    // ---- fetch and decode

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private byte[] fetchEncoded(Uri uri) throws IOException {
        String key = String.valueOf(uri);
        byte[] data = mEncodedCache.get(key);
        if (data != null) {
            return data;
        }
        if (isNetworkUri(uri)) {
            File cached = fetchImageFromDiskCache(key);
            if (cached != null) {
                data = readAll(new FileInputStream(cached));
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(key).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                try {
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " for " + key);
                    }
                    data = readAll(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
                writeDiskCache(key, data);
            }
        } else if ("file".equals(uri.getScheme())) {
            data = readAll(new FileInputStream(uri.getPath()));
        } else if (UriUtil.isLocalResourceUri(uri)) {
            String id = uri.getPath() != null && uri.getPath().length() > 1 ? uri.getPath().substring(1) : uri.getHost();
            data = readAll(mContext.getResources().openRawResource(Integer.parseInt(id)));
        } else {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("can't open " + key);
            }
            data = readAll(in);
        }
        mEncodedCache.put(key, data);
        return data;
    }

    private static Bitmap decode(byte[] data, ResizeOptions resize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null && (resize.width > 0 || resize.height > 0)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((resize.width <= 0 || options.outWidth / (sample * 2) >= resize.width)
                    && (resize.height <= 0 || options.outHeight / (sample * 2) >= resize.height)
                    && options.outWidth / (sample * 2) > 0 && options.outHeight / (sample * 2) > 0) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Fetches and decodes the request's image on the calling thread, through the caches. The DataSource has the
     * image, or the failure.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        // Fresco's pipeline returns at once and does this work on its executors. Here the caller
        // blocks until the network read, the file read and the decode have finished.
        CloseableReference<CloseableImage> cached = getImageFromBitmapMemoryCache(request);
        if (cached != null) {
            return new DataSource<CloseableReference<CloseableImage>>(cached, null);
        }
        // Only this level stops the fetch here. In Fresco, DISK_CACHE and ENCODED_MEMORY_CACHE
        // also keep a request off the network, and ENCODED_MEMORY_CACHE keeps it off the disk
        // cache too, while this stub fetches fully for both.
        if (request.getLowestPermittedRequestLevel() == ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE) {
            return new DataSource<CloseableReference<CloseableImage>>(null, null);
        }
        try {
            Bitmap bitmap = decode(fetchEncoded(request.getSourceUri()), request.getResizeOptions());
            if (bitmap == null) {
                throw new IOException("can't decode " + request.getSourceUri());
            }
            CloseableReference<CloseableImage> ref = CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap));
            mBitmapCache.put(bitmapKey(request), ref);
            return new DataSource<CloseableReference<CloseableImage>>(ref.cloneOrNull(), null);
        } catch (Throwable t) {
            return new DataSource<CloseableReference<CloseableImage>>(null, t);
        }
    }
}
