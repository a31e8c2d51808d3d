/*
 * Loads a MultiImageChooser's image path list off the UI thread, then hands it to the chooser's
 * image adapter. doInBackground asks the chooser's selection provider for the paths, and
 * onPostExecute, on the UI thread, updates the empty view and the adapter. With no provider the
 * result is null and nothing is changed.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.util.List;

public final class LoadImagesTask extends AsyncTask<Object, Object, Object> {
    final MultiImageChooser chooser;

    public LoadImagesTask(MultiImageChooser multiImageChooser) {
        super();
        chooser = multiImageChooser;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (MultiImageChooser.getSelectionProvider(chooser) != null) {
            return MultiImageChooser.getSelectionProvider(chooser).getImagePaths();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        List<String> paths = (List<String>) object;
        if (paths != null) {
            // An empty list hides the empty view's first child, if the empty view is a ViewGroup
            // that has one; the empty list still goes to the adapter below.
            if (paths.size() == 0 && chooser.getEmptyView() instanceof ViewGroup) {
                ViewGroup emptyView = (ViewGroup) chooser.getEmptyView();
                if (emptyView.getChildAt(0) != null) {
                    emptyView.getChildAt(0).setVisibility(View.GONE);
                }
            }
            if (MultiImageChooser.getImageAdapter(chooser) != null) {
                MultiImageChooser.ImageAdapter imageAdapter = MultiImageChooser.getImageAdapter(chooser);
                // The list reference itself is stored, then notifyDataSetChanged makes the
                // adapter's views refresh.
                imageAdapter.paths = paths;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
}
