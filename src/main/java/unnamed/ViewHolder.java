/*
 * Holds a root view and looks up its child views by id, cast to the type the caller expects.
 */
package unnamed;

import android.view.View;

public class ViewHolder {

    public View rootView;

    public ViewHolder(View view) {
        rootView = view;
    }

    public final <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }
}
