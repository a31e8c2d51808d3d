/*
 * Single shared cache stats tracker whose only active callback is a bitmap-cache put, which logs
 * the registered bitmap cache's entry counts and byte sizes at verbose level. Nothing is logged
 * until registerBitmapMemoryCache is called. Every other callback, including registering the
 * encoded cache, does nothing.
 */
package com.facebook.imagepipeline.cache;

import android.util.Log;
import com.facebook.common.logging.FLog;

/**
 * An implementation of {@link ImageCacheStatsTracker} that logs the bitmap
 * memory cache stats whenever a bitmap is put into the cache
 */
public class LogBitmapImageCacheStatsTracker implements ImageCacheStatsTracker {
  private static LogBitmapImageCacheStatsTracker sInstance = null;

  /**
   * The runtime class serves as the log tag.
   */
  private final Class<?> TAG = this.getClass();
  private CountingMemoryCache<?, ?> mBitmapMemoryCache;

  private LogBitmapImageCacheStatsTracker() {
  }

  /**
   * Synchronized so concurrent first calls create only one instance.
   */
  public static synchronized LogBitmapImageCacheStatsTracker getInstance() {
    if (sInstance == null) {
      sInstance = new LogBitmapImageCacheStatsTracker();
    }
    return sInstance;
  }

  private void logStats() {
	  
		// Returns silently until a bitmap cache is registered, and skips querying the four cache
		// figures when verbose logging is off.
		if (mBitmapMemoryCache == null || !FLog.isLoggable(Log.VERBOSE)) {
			return;
		}
		
		// Logs total and in-use figures, each as a pair of entry count and size in bytes.
		FLog.v(
		        TAG,
		        "Cached = (%d,%d); Used = (%d, %d)",
		        mBitmapMemoryCache.getCount(),
		        mBitmapMemoryCache.getSizeInBytes(),
		        mBitmapMemoryCache.getInUseCount(),
		        mBitmapMemoryCache.getInUseSizeInBytes());	  
  }
  

  public void onBitmapCacheHit() {
  }

  public void onBitmapCacheMiss() {
  }

  public void onBitmapCachePut() {
    logStats();
  }

  public void onMemoryCacheHit() {
  }

  public void onMemoryCacheMiss() {
  }

  public void onMemoryCachePut() {
  }

  public void onStagingAreaHit() {
  }

  public void onStagingAreaMiss() {
  }

  public void onDiskCacheHit() {
  }

  public void onDiskCacheMiss() {
  }

  public void onDiskCacheGetFail() {
  }
  
  public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> bitmapMemoryCache) {
	  mBitmapMemoryCache = bitmapMemoryCache;
  }
  
  public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> encodedMemoryCache) {
  }



}
