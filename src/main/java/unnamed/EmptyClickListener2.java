package unnamed;

import android.view.View;

/**
 * Click listener that deliberately does nothing, so clicks on its view are consumed.
 */
final class EmptyClickListener2 implements View.OnClickListener {
    final CommentInputBar2 owner;

    EmptyClickListener2(CommentInputBar2 bar) {
        owner = bar;
    }

    @Override
    public final void onClick(View v) {
    }
}
