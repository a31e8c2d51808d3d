package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Returns false, so editor actions fall back to the default behaviour.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {

    final ChatView presenter;

    EditorActionListener(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return false;
    }
}
