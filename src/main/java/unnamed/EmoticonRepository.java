/*
 * Process-wide store of emoticon groups and their images. getGroup loads each type's group once
 * through its loader and hands the emoji group to the shared EmojiParser. getDrawable checks the
 * drawable cache, then the bitmap cache, then decodes the asset synchronously, filling both caches
 * along the way. Both caches hold soft references, so the garbage collector can clear entries, and
 * they are rebuilt on the next request. init warms the chat group and the parser.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.util.LruCache;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 表情的加载, 解析流程
 * BitmapLoader:持有加载所用的线程池和handler
 * BitmapLoadTask:负责执行加载任务
 * ImageViewCallback:回调监听，当图片加载成功，则去设置图片
 * LoadResult:结果的容器
 * LoadResultHandler:在handler中，去接受加载的结果，并回调给ImageViewCallback
 * BitmapCallback:回调接口
 */
public class EmoticonRepository {


	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static EmoticonRepository instance = null;

	final String tag = "EmoticonManager";
	final boolean debug = false;

	/**
	 * Shared display settings: memory and disk caching, views reset before loading, and RGB_565
	 * bitmaps.
	 */
	public static final ImageLoader.DisplayOptions displayOptions;

	static {
		ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
		options.cacheInMemory = true;
		options.resetViewBeforeLoading = true;
		options.cacheOnDisk = true;
		displayOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
	}

	private EmojiParser parser;
	final int iconSize = 84;

	/**
	 * 位图缓存
	 */
	public final LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<String, SoftReference<Bitmap>>(128);

	/**
	 * drawable缓存
	 */
	public final LruCache<String, SoftReference<BitmapDrawable>> drawableCache =
			new LruCache<String, SoftReference<BitmapDrawable>>(64);

	public BitmapLoader loader;

	/**
	 * Keyed by the hash code of each loader's class and filled only by getGroup.
	 */
	private SparseArray<EmoticonGroup> groups = new SparseArray<EmoticonGroup>();

	/**
	 * The instance field is not volatile, so this double check relies on the synchronized block
	 * for publication.
	 */
	public static EmoticonRepository getInstance() {
		if (instance == null) {
			synchronized (EmoticonRepository.class) {
				if (instance == null) {
					instance = new EmoticonRepository();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化表情，emoji，默认表情(默认读一次)
	 * @param context context
	 */
	public static void init(Context context) {
		getInstance().getGroup(context, EmoticonType.ChatEmotion);
		getInstance().getParser(context);
	}

	private EmoticonRepository() {
		// The parser starts empty and not ready; getGroup or getParser fills it.
		parser = new EmojiParser();
	}

	public final Drawable getDrawable(Context context, String imagePath) {
		// 检查缓存中是否存在
		SoftReference<BitmapDrawable> ref = drawableCache.get(imagePath);
		BitmapDrawable drawable = ref == null || ref.get() == null ? null : ref.get();
		// A cleared soft reference or recycled bitmap is dropped from the cache so it is rebuilt
		// below.
		if (drawable == null || drawable.getBitmap().isRecycled()) {
			if (ref != null) {
				ref.clear();
			}
			drawableCache.remove(imagePath);
			drawable = null;
		}

		Resources resources = context.getResources();
		if (drawable == null) {
			Bitmap bitmap = getBitmap(imagePath);
			if (bitmap == null) {
				// 如果加载失败，则同步的去加载。保证能够使用
				String bitmapPath = ImageDownloader.Scheme.ASSETS.crop(imagePath);
				// Falls back to a synchronous asset load; a null result is still cached and an
				// empty drawable is returned.
				bitmap = loadBitmap(context, bitmapPath);
				cacheBitmap(imagePath, bitmap);
			}
			if (bitmap != null) {
				// Only a drawable built from a real bitmap goes into drawableCache.
				drawable = new BitmapDrawable(resources, bitmap);
				ref = new SoftReference<BitmapDrawable>(drawable);
				drawableCache.put(imagePath, ref);
			} else {
				// An empty drawable is returned instead of null when no bitmap could be loaded,
				// and it is not cached.
				drawable = new BitmapDrawable(resources);
			}
		}
		return drawable;
	}

	public final Bitmap getBitmap(String imagePath) {
		// 检查缓存中是否存在
		SoftReference<Bitmap> ref = bitmapCache.get(imagePath);
		Bitmap bitmap = ref == null || ref.get() == null ? null : ref.get();
		if (bitmap == null || bitmap.isRecycled()) {
			if (ref != null) {
				ref.clear();
			}
			bitmapCache.remove(imagePath);
			bitmap = null;
		}
		// Never loads anything; a miss returns null and leaves the loading to the caller.
		return bitmap;
	}

	void cacheBitmap(String imagePath, Bitmap bitmap) {
		// A null bitmap is wrapped too, so getBitmap treats the entry as a miss and removes it.
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
		bitmapCache.put(imagePath, ref);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, or when memory runs out; the stream
	 * is closed in every case.
	 */
	protected static Bitmap loadBitmap(Context context, String bitmapPath) {

		Bitmap result = null;
		InputStream is = null;
		try {

			AssetManager assets = context.getAssets();
			is = assets.open(bitmapPath);
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and drops alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;

			result = BitmapFactory.decodeStream(is, null, opt);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} catch (OutOfMemoryError e) {
			Logger.printStackTrace(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
		return result;
	}

	public final EmoticonGroup getGroup(Context context, EmoticonType type) {
		// A loader is instantiated on every call, even when the group is already cached.
		EmoticonSource loader = type.loader.newInstance();
		// Groups are keyed by the loader class's hash code, so each EmoticonType loads its group
		// once.
		int hashCode = loader.getClass().hashCode();
		EmoticonGroup group = groups.get(hashCode);
		if (group == null) {
			try {
				group = loader.loadGroup(context);
			} catch (Exception e) {
				// A failed load is not cached, so the next call retries.
				group = null;
				Logger.printStackTrace();
			}
			if (group != null) {
				groups.put(hashCode, group);
				// 保存一份到parser
				if (type == EmoticonType.EmojiEmoicon) {
					parser.setEmoticons(group);
				}
			}
		}
		// Null when loading failed; callers such as applyEmoticons check for it.
		return group;
	}

	public final EmojiParser getParser(Context context) {
		// The parser receives the emoji group once; until then each call retries loading it.
		if (!parser.ready) {
			EmoticonGroup group = getGroup(context, EmoticonType.EmojiEmoicon);
			if (group != null) {
				parser.setEmoticons(group);
			}
		}
		// Returned even when not ready; its methods then leave text unchanged.
		return parser;
	}
}
