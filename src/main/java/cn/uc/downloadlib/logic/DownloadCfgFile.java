/*
 * Keeps a download's resume state in a Properties-format file held open through a
 * RandomAccessFile. loadDownloadCfgFile opens an existing file and newDownloadCfgFile creates an
 * empty one; loadCfgData then reads the file into the public fields via apply, and saveCfgData
 * rewrites the whole file from those fields. Segments are stored as comma-separated "start-end"
 * pairs. The methods that touch the file or the segment list synchronize on the instance, and
 * after close the file handle is null, so later loads and saves do nothing.
 */
package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.downloadlib.util.FileUtil;
import cn.uc.downloadlib.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 下载配置文件（下载文件旁的 ".dat"）：文件大小、已请求到的偏移、未写完的段、附加参数等，用于断点续传。
 */
public final class DownloadCfgFile {
	private RandomAccessFile file;
	public long filesize;
	public long lastRequestRangeOffset;
	/**
	 * Holds RequestSegment items; apply and reset replace the whole list instead of changing it in
	 * place.
	 */
	public List downloadingSegments = new ArrayList();
	public TaskParamExtra extraInfo;
	public long createTime;
	public String url;
	public long downloadDuration;

	private DownloadCfgFile(RandomAccessFile file) {
		this.file = file;
	}

	/**
	 * 打开已有的配置文件；打不开时返回 null。数据由 loadCfgData 读入。
	 */
	public static DownloadCfgFile loadDownloadCfgFile(String path) {
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		try {
			// The isFile check above matters because "rw" mode would otherwise create a missing
			// file.
			return new DownloadCfgFile(new RandomAccessFile(f, "rw"));
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 新建配置文件；建不了时返回 null
	 */
	public static DownloadCfgFile newDownloadCfgFile(String path) {
		try {
			DownloadCfgFile cfg = new DownloadCfgFile(new RandomAccessFile(path, "rw"));
			// Truncates anything already stored at the path, so a new config starts empty.
			cfg.file.setLength(0);
			cfg.createTime = System.currentTimeMillis();
			return cfg;
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}

	public synchronized boolean loadCfgData() {
		if (file == null) {
			return false;
		}
		try {
			// Reads the whole file into memory at once; its length is cast to int.
			byte[] data = new byte[(int) file.length()];
			file.seek(0);
			file.readFully(data);
			Properties p = new Properties();
			p.load(new ByteArrayInputStream(data));
			return apply(p);
		} catch (Exception e) {
			Logger.e(e);
			return false;
		}
	}

	/**
	 * A missing filesize key fails without touching any field, and other missing keys default to
	 * 0. A malformed number throws, and the callers treat that as failure, though fields assigned
	 * before the bad key keep their new values.
	 */
	private boolean apply(Properties p) {
		if (p.getProperty("filesize") == null) {
			return false;
		}
		filesize = Long.parseLong(p.getProperty("filesize"));
		lastRequestRangeOffset = Long.parseLong(p.getProperty("offset", "0"));
		createTime = Long.parseLong(p.getProperty("createTime", "0"));
		downloadDuration = Long.parseLong(p.getProperty("duration", "0"));
		url = p.getProperty("url");
		downloadingSegments = parseSegments(p.getProperty("segments", ""));
		// Extra info is restored only when extra.gameId is present; its other keys then default to
		// 0 or null.
		if (p.getProperty("extra.gameId") != null) {
			TaskParamExtra extra = new TaskParamExtra();
			extra.gameId = Integer.parseInt(p.getProperty("extra.gameId"));
			extra.downloadId = Integer.parseInt(p.getProperty("extra.downloadId", "0"));
			extra.contentType = Integer.parseInt(p.getProperty("extra.contentType", "0"));
			extra.fileSize = Long.parseLong(p.getProperty("extra.fileSize", "0"));
			extra.hashSize = Integer.parseInt(p.getProperty("extra.hashSize", "0"));
			extra.headMd5 = p.getProperty("extra.headMd5");
			extra.tailCrc = p.getProperty("extra.tailCrc");
			extraInfo = extra;
		} else {
			extraInfo = null;
		}
		return true;
	}

	/**
	 * For example, "0-100,200-300" gives [0, 100) and [200, 300). An empty string splits into one
	 * empty item with no dash, so the result is an empty list; items whose dash is first or
	 * missing are skipped.
	 */
	private static List parseSegments(String text) {
		List list = new ArrayList();
		for (String item : text.split(",")) {
			int dash = item.indexOf('-');
			if (dash > 0) {
				list.add(new RequestSegment(Long.parseLong(item.substring(0, dash)), Long.parseLong(item.substring(dash + 1))));
			}
		}
		return list;
	}

	public synchronized void saveCfgData() {
		if (file == null) {
			return;
		}
		Properties p = new Properties();
		p.setProperty("filesize", String.valueOf(filesize));
		p.setProperty("offset", String.valueOf(lastRequestRangeOffset));
		p.setProperty("createTime", String.valueOf(createTime));
		p.setProperty("duration", String.valueOf(downloadDuration));
		if (url != null) {
			p.setProperty("url", url);
		}
		StringBuilder sb = new StringBuilder();
		if (downloadingSegments != null) {
			for (Object o : downloadingSegments) {
				RequestSegment s = (RequestSegment) o;
				if (sb.length() > 0) {
					sb.append(',');
				}
				// Uses the same "start-end" form that parseSegments reads back.
				sb.append(s.start).append('-').append(s.end);
			}
		}
		p.setProperty("segments", sb.toString());
		if (extraInfo != null) {
			p.setProperty("extra.gameId", String.valueOf(extraInfo.gameId));
			p.setProperty("extra.downloadId", String.valueOf(extraInfo.downloadId));
			p.setProperty("extra.contentType", String.valueOf(extraInfo.contentType));
			p.setProperty("extra.fileSize", String.valueOf(extraInfo.fileSize));
			p.setProperty("extra.hashSize", String.valueOf(extraInfo.hashSize));
			if (extraInfo.headMd5 != null) {
				p.setProperty("extra.headMd5", extraInfo.headMd5);
			}
			if (extraInfo.tailCrc != null) {
				p.setProperty("extra.tailCrc", extraInfo.tailCrc);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.store(out, null);
			byte[] data = out.toByteArray();
			file.seek(0);
			file.write(data);
			// Cutting the file to the new length drops old bytes left over when the new content is
			// shorter.
			file.setLength(data.length);
		} catch (IOException e) {
			Logger.e(e);
		}
	}

	/**
	 * 从旧版下载器留下的配置文件（同样的格式）恢复进度，恢复后删除旧文件
	 */
	public synchronized boolean tryRecoverFromOldCfg(String oldPath) {
		File old = new File(oldPath);
		if (!old.isFile()) {
			return false;
		}
		FileInputStream in = null;
		boolean ok = false;
		try {
			in = new FileInputStream(old);
			Properties p = new Properties();
			p.load(in);
			ok = apply(p);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			FileUtil.closeQuietly(in);
		}
		// Only after a successful parse is the state written to this config and the old file
		// deleted; the result of the delete is ignored.
		if (ok) {
			saveCfgData();
			old.delete();
		}
		return ok;
	}

	/**
	 * 清空进度，配置文件改为记录一个新下载
	 */
	public synchronized void reset() {
		filesize = 0;
		lastRequestRangeOffset = 0;
		downloadingSegments = new ArrayList();
		downloadDuration = 0;
		// Keeps url and extraInfo and does not save anything; call saveCfgData to persist the
		// reset.
		createTime = System.currentTimeMillis();
	}

	/**
	 * 已写入的字节数
	 */
	public synchronized long downloadBytes() {
		// Everything below the requested offset counts as written except what remains in pending
		// segments: offset 300 with [100, 150) and [250, 300) gives 300 - 50 - 50 = 200.
		long bytes = lastRequestRangeOffset;
		if (downloadingSegments != null) {
			for (Object o : downloadingSegments) {
				bytes -= ((RequestSegment) o).length();
			}
		}
		return bytes;
	}

	public synchronized void close() {
		FileUtil.closeQuietly(file);
		// Clearing the handle makes later load and save calls return early.
		file = null;
	}

	public String toString() {
		return "filesize=" + filesize + ", offset=" + lastRequestRangeOffset + ", segments=" + downloadingSegments
				+ ", createTime=" + createTime + ", duration=" + downloadDuration + ", url=" + url;
	}
}
