/*
 * Base for database models that run SQL writes and reads through one SQLiteDatabase helper, timing
 * each call, logging slow writes and reporting outcomes as stat events. Subclasses supply onInit,
 * which the constructor calls, and getTag for log lines. execSQL and rawQuery share a two-pass
 * loop: the first pass runs the statement, and the second pass only throws RetryLimitException. A
 * failure that is not slow enough to count as a timeout therefore ends in that exception.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Model的基类（底层实现），各种操作不应是主线程
 */
public abstract class BaseModel {
	/**
	 * 使用的数据库
	 */
	public ImDatabaseHelper dbManager = ImDatabaseHelper.getInstance();
	private ArrayList<Object> pending = new ArrayList();

	/**
	 * 构造
	 */
	public BaseModel() {
		// Runs before any subclass field initializers, so onInit must not rely on subclass fields;
		// dbManager is already set here.
		onInit();
	}

	/**
	 * 构造时调用的初始化回调
	 */
	public abstract void onInit();

	/**
	 * 返回当前Model的Tag，用作ImLog的打印
	 * @return 当前log标记
	 */
	public abstract String getTag();

	/**
	 * 执行sql
	 * @param db 操作的SQLiteDatabase数据库
	 * @param sql 将要执行的SQL语句字符串
	 * @throws TimeoutException 执行超时
	 * @throws RetryLimitException 重试次数超限的{@link BaseModel.RetryLimitException}
	 */
	public final void execSQL(SQLiteDatabase db, String sql) throws TimeoutException, RetryLimitException {
		// The cast selects the three-argument overload with null bindArgs, which takes the plain
		// db.execSQL branch and skips the thread check.
		execSQL(db, sql, (Object[]) null);
	}

	/**
	 * 执行sql
	 * @param db  操作的SQLiteDatabase数据库
	 * @param sql 将要执行的SQL语句字符串
	 * @param bindArgs 填充设定的操作参数
	 * @throws TimeoutException 执行超时
	 * @throws RetryLimitException 重试次数超限的{@link BaseModel.RetryLimitException}
	 */
	public final void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) throws TimeoutException, RetryLimitException {
		long start = System.currentTimeMillis();
		for (int retry = 0; retry <= 1; ++retry) {
			if (retry == 1) {
				throw new RetryLimitException("Retry sql execution more than " + retry + " times!");
			}

			try {

				String threadName = Thread.currentThread().getName();
				if (bindArgs == null) {
					db.execSQL(sql);
				} else {
					// DBHandler is the string MessageQueryHelper returns from getName; a write
					// with bind arguments on a thread with any other name trips DebugAssert.fail.
					if (!"DBHandler".equals(threadName)) {
						DebugAssert.fail("数据库写入操作没有在db线程中执行");
					}
					db.execSQL(sql, bindArgs);
				}

				long dur = System.currentTimeMillis() - start;
				// Writes slower than 30 ms log one caller frame: the fifth stack-trace entry, with
				// its package stripped, so a class com.a.Foo is logged as Foo.
				if (dur > 30L) {
					StackTraceElement[] stack = Thread.currentThread().getStackTrace();
					StackTraceElement stackTraceElement = stack[4];
					String className = stackTraceElement.getClassName();
					int lastIndexOfDot = className.lastIndexOf('.');
					String trimName = className.substring(lastIndexOfDot + 1);
					String logStr = trimName + "." + stackTraceElement.getMethodName() + "#" + stackTraceElement.getLineNumber();
					ImLog.info(getTag(), logStr);
				}

				StatEvent event = StatEvent.create("ext_sql_res");
				event.put("sql_result", "0");
				event.put("sql_type", "1");
				event.put("dur", String.valueOf(dur));
				// Success is only reached on the first pass, so retry_times is always 0 here.
				event.put("retry_times", "0");
				ImEventReporter.reportEvent(event);
				ImLog.info("IMWALog", "SQL Success,duration:" + dur + "ms,retry times:" + retry + ",sql type:1");
				return;
			} catch (Exception e) {
				ImLog.errorThrowable("BaseModel", "execSQL exception", e);
				long dur = System.currentTimeMillis() - start;
				ImEventReporter.reportSqlException("exec time:" + dur + "\n" + " desc: " + e.getMessage(), 1);
				// A failed write that has taken over 500 ms since start becomes a
				// TimeoutException; a faster failure falls through to the second pass and its
				// RetryLimitException.
				if (dur > 500L) {
					ImEventReporter.reportSqlFailure(retry, 1, dur, TimeoutException.class.getName());
					throw new TimeoutException("Time out when executing sql write");
				}
			}
		}
	}

	/**
	 * 执行查询
	 * @param db  操作的SQLiteDatabase数据库
	 * @param sql 将要执行的SQL语句字符串
	 * @param bindArgs 填充设定的操作参数
	 * @return 查询得到的{@link Cursor}
	 * @throws TimeoutException 执行超时
	 * @throws RetryLimitException 重试次数超限的{@link RetryLimitException}
	 */
	public final Cursor rawQuery(SQLiteDatabase db, String sql, String[] bindArgs) throws TimeoutException, RetryLimitException {
		Cursor cursor = null;
		long start = System.currentTimeMillis();

		for (int retry = 0; retry <= 1; ++retry) {
			if (retry == 1) {
				ImEventReporter.reportSqlFailure(retry, 2, System.currentTimeMillis() - start, RetryLimitException.class.getName());
				throw new RetryLimitException("Retry sql execution more than " + retry + " times!");
			}

			try {
				cursor = db.rawQuery(sql, bindArgs);
				break;
			} catch (Exception e) {
				ImLog.errorThrowable("BaseModel", "rawQuery exception", e);
				long dur = System.currentTimeMillis() - start;
				ImEventReporter.reportSqlException("exec time:" + dur + "\n" + " desc: " + e.getMessage(), 2);
				// Reads use a 100 ms threshold. A failure after 150 ms throws TimeoutException,
				// while one after 40 ms reaches the second pass, which reports the failure and
				// throws RetryLimitException.
				if (dur > 100L) {
					ImEventReporter.reportSqlFailure(retry, 2, dur, TimeoutException.class.getName());
					throw new TimeoutException("Time out when executing sql read");
				}
			}
		}
		// Only reached through the break after a successful rawQuery; the caller owns the returned
		// cursor and must close it.
		return cursor;
	}

	/**
	 * SQL执行重试次数超限时抛出的异常
	 */
	class RetryLimitException extends Exception {
		/**
		 * 构造
		 * @param detailMessage 异常描述
		 */
		public RetryLimitException(String detailMessage) {
			super(detailMessage);
		}
	}
}
