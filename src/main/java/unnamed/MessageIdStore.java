/*
 * Keeps a per-account window of message IDs (type, id, timestamp) in memory and stores it as a
 * binary file, one file per uid. load reads the file back. trimIfNeeded drops the older half of
 * the list once the retention period has passed since the last clean. save writes to a temporary
 * file that replaces the real one only when writing finishes in time. The last clean time is
 * static, so all instances share it and load overwrites it.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 消息ID本地存储
 *
 */
public final class MessageIdStore {
	private final static String FILENAME = "msg_ids";
	private final String fileName = FILENAME;
	private final String storageDir;
	/**
	 * 消息ID存活时间：2天。
	 */
	private static long retentionMillis = 2*24*60*60*1000;
	/**
	 * 最后一次清理时间。
	 */
	private static long lastCleanTime;
	/**
	 * 最后一次保存时间。
	 */
	public long lastSaveTime;
	/**
	 * 最后一次保存至今的改变次数。
	 */
	public int pendingChanges;
	public static int maxEntries = 100;
	public static int saveIntervalMillis = 60*1000;
	
	public LinkedList<MsgId> entries = new LinkedList<MsgId>();
	/**
	 * The account whose window is held; set by MessageManager on start.
	 */
	public long uid;
	
	public MessageIdStore(Context context) {
		// Both files live in an im subfolder of the internal files directory, and each file name
		// is msg_ids followed by the uid.
		storageDir = context.getFilesDir() + "/im";
	}
	
	/**
	 * MessageIdStore 的持久化数据结构：
	 * 		long(8) 		- 上次消息ID的清理时间
	 * 		int(4)  		- 消息ID的个数
	 * 		[]list(20)		- 消息ID列表（int 类型、long ID、long 时间戳）
	 * 
	 * @param uid 账号
	 * @param iMessageStoreEvent 读取耗时过长时的回调，可为 null
	 * @return 读取到的消息ID列表；文件不存在或头部读取失败时为 null
	 */
	public final LinkedList<MsgId> load(long uid, MessageMonitor iMessageStoreEvent) {
		long begin = System.currentTimeMillis();
		LinkedList<MsgId> ids = null;
		File dir = new File(storageDir);
		// A missing folder, a missing file or a failed open all return null, so callers must treat
		// null apart from an empty list.
		if (!dir.exists())
			return ids;
		
		File tempFile = new File(storageDir + "/" + fileName + uid);
		if (!tempFile.exists())
			return null;
		
		FileInputStream fileInputStream;
		BufferedInputStream bufferedInputStream;
		DataInputStream dataInputStream;
		try {
			fileInputStream = new FileInputStream(tempFile);
			bufferedInputStream = new BufferedInputStream(fileInputStream);
			dataInputStream = new DataInputStream(bufferedInputStream);
		} catch (Exception e) {
			return null;
		}
		
		try {
			// 1st.
			lastCleanTime = dataInputStream.readLong();
			
			// 2nd.
			int len = dataInputStream.readInt();
			
			ids = new LinkedList<MsgId>();
			// Each record takes 20 bytes. A record that fails to read, for example when the count
			// exceeds what the file holds, is skipped, so the list can be shorter than len.
			for (int i=0; i<len; i++) {
				// 单条读取失败时跳过该条
				try {
					MsgId _msgId = new MsgId();
					_msgId.type = dataInputStream.readInt();
					_msgId.id = dataInputStream.readLong();
					_msgId.timestamp = dataInputStream.readLong();
					ids.addLast(_msgId);
				} catch (Exception e) {
				}
			}

			long end = System.currentTimeMillis();
			long interval = end - begin;
			// 记录最大暂停时间
			if (interval > 500L && iMessageStoreEvent != null) {
				iMessageStoreEvent.onWindowSize((int)interval);
			}
			
			String statTag = ImStats.statDuplicateMessage;
			ImStats.isDebug();
		}catch(Exception e) {
			// 头部读取失败时 ids 仍为 null
		}finally{
			IoUtils.closeQuietly(dataInputStream);
			IoUtils.closeQuietly(bufferedInputStream);
			IoUtils.closeQuietly(fileInputStream);
		}
		return ids;
	}
	
	public final boolean trimIfNeeded() {
		long now = System.currentTimeMillis();
		boolean cleaned = false;
		// Returns false while the last clean is under two days old; a clean time that is not
		// before now also falls through to trimming.
		if (now > lastCleanTime && (now - lastCleanTime < retentionMillis)) {
			return cleaned;
		}
		
		cleaned = true;
		// Removes the first size/2 entries: 7 entries lose 3 and keep 4. With 0 or 1 entries
		// nothing is removed, but the clean time still resets.
		int removeCount = entries.size() / 2;
		for (int i = 0; i < removeCount; i++) {
			entries.removeFirst();
		}
		
		lastCleanTime = System.currentTimeMillis();
		String statTag = ImStats.statDuplicateMessage;
		ImStats.isDebug();
		
		return cleaned;
	}
	
	public final void save(long uid, long limit, MessageMonitor iMessageStoreEvent){
		// Cleared before any I/O, so it reads zero even when the write below is abandoned.
		pendingChanges = 0;
		LinkedList<MsgId> entries = this.entries;
		long begin = System.currentTimeMillis();
		boolean timeout = false;
		
		File dir = new File(storageDir);
		if (!dir.exists())
			dir.mkdir();
		
		// Writing goes to a _temp file first, so a timed-out or failed save leaves the previous
		// file untouched.
		File tempFile = new File(storageDir + "/" + fileName + uid + "_temp");
		FileOutputStream fileOutputStream;
		BufferedOutputStream bufferedOutputStream;
		DataOutputStream dataOutputStream;
		try {
			if (tempFile.exists())
				tempFile.delete();
			tempFile.createNewFile();
			fileOutputStream = new FileOutputStream(tempFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			dataOutputStream = new DataOutputStream(bufferedOutputStream);
		} catch (Exception e) {
			return;
		}
		try {
			// 1st.
			dataOutputStream.writeLong(lastCleanTime);
	
			// 2nd.
			int len = entries.size();
			dataOutputStream.writeInt(len);
			Iterator<MsgId> iterator = entries.iterator();
			while (iterator.hasNext()) {
				MsgId _msgId = iterator.next();
				try {
					dataOutputStream.writeInt(_msgId.type);
					dataOutputStream.writeLong(_msgId.id);
					dataOutputStream.writeLong(_msgId.timestamp);
				} catch (Exception e) {
				}

				// 暂停超时控制：检测是否严重超时
				if (limit > 0) {
					long then = System.currentTimeMillis();
					// With limit above zero, elapsed time is checked after each record. Past the
					// limit, for example 300 ms against 200, the monitor gets onResult(false, 300)
					// and the loop stops.
					if ((then-begin)>limit) {
						if (iMessageStoreEvent != null) {
							iMessageStoreEvent.onResult(false, (int)(then-begin));
						}
						timeout = true;
						break;
					}
				}
			}
			dataOutputStream.flush();
		}catch(Exception e) {
		}finally{
			IoUtils.closeQuietly(dataOutputStream);
			IoUtils.closeQuietly(bufferedOutputStream);
			IoUtils.closeQuietly(fileOutputStream);
		}

		// A timed-out save returns here, leaving the temp file in place and the real file
		// unchanged.
		if (timeout) {
			String statTag = ImStats.statDuplicateMessage;
			ImStats.isDebug();
			return;
		}
		
		// 用临时文件替换正式文件
		String finalFileName = storageDir + "/" + fileName + uid;
		File file = new File(finalFileName);
		// The old file is deleted before the temp file is renamed to take its name.
		if (file.exists())
			file.delete();
		tempFile.renameTo(new File(finalFileName));
		
		long end = System.currentTimeMillis();
		long interval = (end-begin);
		// 记录最大暂停时间
		if (interval > 500L && iMessageStoreEvent != null) {
			iMessageStoreEvent.onResult(true, (int)interval);
		}
		
		String statTag = ImStats.statDuplicateMessage;
		ImStats.isDebug();
	}
}
