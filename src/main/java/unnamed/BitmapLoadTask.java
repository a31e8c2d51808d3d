/*
 * Loads one bitmap through the repository on the thread that runs it, then posts the result and
 * its callback to the loader's handler so the callback runs on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapLoadTask implements Runnable {

	final String path;
	final BitmapLoader.BitmapCallback callback;

	final BitmapLoader loader;

	public BitmapLoadTask(BitmapLoader loader, String path, BitmapLoader.BitmapCallback callback) {
		this.loader = loader;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = loader.manager.loadBitmap(loader.context, path);
		// 0x999 is the only message code LoadResultHandler accepts; a null bitmap is posted just
		// the same.
		loader.handler.sendMessage(loader.handler.obtainMessage(0x999, new BitmapLoader.LoadResult(callback, bitmap)));
	}
}
