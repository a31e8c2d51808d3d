/*
 * Groups a fragment with its application context and a camera Uri. The fragment must be attached
 * to an activity when this is built, because the constructor reads the context at once.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class FragmentHolder {
    public Uri cameraUri;
    public Context context;
    public Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.context = fragment.getActivity().getApplicationContext();
        this.fragment = fragment;
    }
}
