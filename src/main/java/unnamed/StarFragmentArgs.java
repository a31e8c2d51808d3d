/*
 * Writes a user's ucid and display name into a bundle and installs that bundle as a wrapped
 * fragment's arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public final class StarFragmentArgs {
    public static void putUserArguments(Bundle bundle, BaseFragmentWrapper baseFragmentWrapper, long ucid, String userName) {
        // A null bundle is replaced by a fresh one; a bundle passed in is changed in place and
        // keeps its other keys.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong("ucid", ucid);
        bundle.putString("bundle_star_user_name", userName);
        baseFragmentWrapper.setBundleArguments(bundle);
    }
}
