/*
 * Fixed pool of twelve reusable 64 KiB segments passed between a producer and a consumer through
 * two bounded blocking queues. A producer takes an idle segment with acquire, fills its data and
 * range, and hands it over with submitReady. A consumer drains batches with takeReady and returns
 * each segment with recycle. Only the segments built at construction circulate, so acquire blocks
 * while all of them are out.
 */
package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.util.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 数据缓冲池
 *
 */
public final class SegmentPool {

	/**
	 * Also bounds both queues, so either queue can hold every segment at once; 12 × 65536 bytes
	 * gives 786432 bytes of buffers.
	 */
	private int capacity = 12;
	private BlockingQueue readyQueue;
	private BlockingQueue idleQueue;

	public SegmentPool() {
		initQueues();
	}

	private void initQueues() {
		readyQueue = new ArrayBlockingQueue(capacity);
		idleQueue = new ArrayBlockingQueue(capacity);

		// Only the idle queue is pre-filled; the ready queue starts empty.
		for (int i = 0; i < capacity; i++) {
			Segment item = new Segment(0, 0);
			idleQueue.offer(item);
		}
	}

	/**
	 * 获取一个空闲的数据片
	 */
	public final Segment acquire() {
		Segment item = null;
		try {
			// Blocks until a segment is recycled, then resets its range to zero length; on
			// interrupt the method returns null.
			item = (Segment) idleQueue.take();
			if (item != null)
				item.setRange(0, 0);
		} catch (InterruptedException e) {
			Logger.logError(e);
		}

		return item;
	}

	/**
	 * 提交一个已填好数据的数据片
	 */
	public final boolean submitReady(Segment item) {
		boolean r = false;
		// Zero-length segments are rejected with false and never reach takeReady; put blocks while
		// the ready queue is full.
		if (item != null && item.length() > 0) {
			try {
				if (readyQueue != null) {
					readyQueue.put(item);
					r = true;
				}
			} catch (InterruptedException e) {
				Logger.logError(e);
			}
		}

		return r;
	}

	/**
	 * 获取一批已填好数据的数据片
	 */
	public final List takeReady(int milliseconds) {
		List ret = new ArrayList();

		try {
			int count = readyQueue.size();
			// With nothing ready, wait up to the timeout for a single segment, while a timeout of
			// 0 returns an empty list at once. Otherwise take at most ten of those already queued:
			// 15 ready gives a batch of 10 and leaves 5.
			if (count == 0 && milliseconds != 0) {
				Segment item = (Segment) readyQueue.poll(milliseconds, TimeUnit.MILLISECONDS);
				if (item != null)
					ret.add(item);
			} else {
				final int MAX_TAKE_COUNT = 10;
				count = Math.min(MAX_TAKE_COUNT, count);
				for (int i = 0; i < count; i++) {
					Segment item = (Segment) readyQueue.take();
					if (item != null)
						ret.add(item);
				}
			}
		} catch (InterruptedException e) {
			Logger.logError(e);
		}

		return ret;
	}
	
	/**
	 * 归还一个已用完的数据片，供复用
	 */
	public final boolean recycle(Segment item) {
		boolean r = false;
		if (item != null) {
			item.setRange(0, 0); // 先清零
			try {
				if (idleQueue != null) {
					idleQueue.put(item);
					r = true;
				}
			} catch (InterruptedException e) {
				// If interrupted while waiting for room, try once more without blocking and report
				// whether that worked.
				Logger.logError(e);
				r = idleQueue.offer(item);
			}
		}

		return r;
	}
	
	/**
	 * 数据片。一个数据片允许自用完毕后归还，以便复用。
	 */
	public static final class Segment {
		final static int SIZE = 65536;
		public long start = 0;
		public long end = 0;
		public byte[] data;

		Segment() {
			this(0, 0);
		}

		Segment(long start, long end) {
			if (this.end < this.start)
				this.end = this.start;
			data = new byte[SIZE];
		}
		
		public final long length() {
			return end - start;
		}

		/**
		 * 更新数据片的起止偏移
		 */
		public final void setRange(long start, long end) {
			// An inverted range collapses to empty: setRange(100, 50) stores [100, 100) with
			// length 0.
			if (end < start)
				end = start;
			this.start = start;
			this.end = end;
		}

		public final String toString() {
			return "[" + start + ", " + end + ")";
		}
	}
}
