/*
 * Copies an HTTP response body into the task's file, buffering reads in one 64 KiB segment and
 * writing only when it is full or the stream ends. Each write is gated by the download task's
 * segment check, then progress is recorded and reported. After the loop, the segment manager's
 * state selects completion, a retry from a reset source, or an error. The stream, file and
 * connection are closed on every path.
 */
package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.util.FileUtil;
import cn.uc.downloadlib.util.Logger;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将Http消息体转换成文件。
 */
final class StreamToFileTask implements Runnable {

	private DownloadTask.DownloadRunner task;

	StreamToFileTask(DownloadTask.DownloadRunner task) {
		this.task = task;
	}

	public final void run() {

		FileOutputStream bbf = null;
		InputStream is = null;
		SegmentPool.Segment segment = new SegmentPool.Segment();
		int seglen = segment.data.length;
		try {
			
			bbf = new FileOutputStream(task.downloadTask.filePath);

			int size = 0;
			long downloadedBytes = 0;
			is = task.connection.getInputStream();
			int r = 0;
			// Ends on end of stream or when the running flag is cleared; either way the completion
			// check below still runs.
			while (task.running && r >= 0) {
				r = is.read(segment.data, size, seglen - size);
				if (r > 0) {
					// Reports time to first byte once per download task, on the first read that
					// returns data.
					if(task.downloadTask.firstByte){	
						task.downloadTask.reporter.put(task.downloadTask.statId, "GetFirstByteDuration", 
								task.downloadTask.reporter.elapsed(task.downloadTask.statId),false);
						task.downloadTask.firstByte = false;
					}
					// Keep filling until the buffer holds 65536 bytes; a read of 0 retries without
					// writing.
					if ((size += r) < seglen)
						continue;
				} else if (r < 0) // EOF，尚有数据未读取，尝试存储
					;
				else
					continue; // 这次没读到数据，再去试一次

				// 存储到磁盘
				if (task.downloadTask.isLocatingSegment() && task.downloadTask.checkSegmentMd5(segment.start, segment.end, segment.data)) { // 校验并定位数据片
					bbf.write(segment.data, 0, size);
					downloadedBytes += size;
					task.downloadTask.segmentManager.recordProgress(downloadedBytes);
					// Both bounds advance by the bytes written, so the next check covers the
					// following stretch.
					segment.start += size;
					segment.end += size;
					task.downloadTask.sendProgress(size);
					size = 0;
				} else {
					// 返回的不是我们要的数据
					task.downloadTask.onSegmentNotFound();
					return;
				}
			}

			// 完成读取循环，判断下载是否完成
			if (task.downloadTask.segmentManager.isFinished()) {
				task.downloadTask.sendComplete();
			} else if (task.downloadTask.segmentManager.getPendingCount() == 0 && task.downloadTask.useHeadRequest) {
				// 已经没有等待的数据片，重置下载源，尝试重新下载
				task.downloadTask.resetDownloadSource(false);
				task.downloadTask.scheduleTryDownload(0);
			} else {
				Throwable e = new DownloadException(314, ""); //下载未完成，服务器断开连接
				task.downloadTask.onException(e);
			}
		} catch (Exception e) {
			Logger.logWarning(e);
			task.downloadTask.statusCode = task.statusCode;
			// I/O failures are wrapped with code 308; other exceptions pass on unchanged.
			if (e instanceof IOException)
				task.downloadTask.onException(new DownloadException(308, e));
			else
				task.downloadTask.onException(e);
		} finally {
			FileUtil.closeQuietly(is);
			FileUtil.closeQuietly(bbf);
			task.disconnect();
		}
	}
}
