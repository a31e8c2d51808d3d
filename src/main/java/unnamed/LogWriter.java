/*
 * Turns character writes into debug log lines under a fixed tag. Characters collect in a buffer
 * until a newline, which logs the buffer and clears it. flush and close log any partial line, and
 * empty lines are never logged; for example, writing a, newline, b logs a and keeps b until a
 * flush.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    private StringBuilder buffer;
    private final String tag;

	public LogWriter(String tag) {
		buffer = new StringBuilder(128);
		this.tag = tag;
	}

	@Override
	public final void close() {
		flushLine();
	}

	@Override
	public final void flush() {
		flushLine();
	}

	@Override
	public final void write(char[] buffer, int offset, int count) {
		int index = 0;
		while (index < count) {
			char ch = buffer[offset + index];
			if (ch == '\n') {
				flushLine();
			} else {
				this.buffer.append(ch);
			}
			index++;
		}
	}

	private void flushLine() {
		if (buffer.length() > 0) {
			Log.d(tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}
}
