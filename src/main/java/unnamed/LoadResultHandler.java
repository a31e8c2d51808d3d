/*
 * Passes LoadResult messages posted by BitmapLoadTask to their callbacks on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LoadResultHandler implements Handler.Callback {


    final BitmapLoader loader;


    LoadResultHandler(BitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message codes and payloads are ignored.
        if (0x999 != msg.what) {
            return false;
        }
        if (!(msg.obj instanceof BitmapLoader.LoadResult)) {
            return false;
        }
        BitmapLoader.LoadResult result = (BitmapLoader.LoadResult) msg.obj;
        if (result.callback != null) {
            result.callback.onBitmapLoaded(result.bitmap);
        }
        // Returning false even after delivery lets the Handler also run its own handleMessage, as
        // Handler.Callback defines.
        return false;
    }
}
