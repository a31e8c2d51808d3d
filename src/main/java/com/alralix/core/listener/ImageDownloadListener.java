/*
 * Callbacks for a download-only request, each naming the image URI; onProgressUpdate reports
 * current and total amounts while the fetch runs.
 */
package com.alralix.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Events of AlraLix.downloadImageOnly: the image is fetched into the disk cache, nothing is shown.
 */
public interface ImageDownloadListener {
    void onDownloadComplete(String imageUri);

    void onDownloadFailed(String imageUri, FailReason failReason);

    void onDownloadCancelled(String imageUri);

    void onProgressUpdate(String imageUri, int current, int total);
}
