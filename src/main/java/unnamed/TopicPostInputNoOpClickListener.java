/*
 * The helper reference it stores is never read, and onClick has an empty body, so no action
 * follows a click.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that deliberately does nothing, so clicks on its view are consumed.
 */
final class TopicPostInputNoOpClickListener implements View.OnClickListener {
    final TopicPostEditHelper owner;

    TopicPostInputNoOpClickListener(TopicPostEditHelper bar) {
        owner = bar;
    }

    @Override
    public final void onClick(View v) {
    }
}
