/*
 * Callable that linkifies a TextView's current text through the formatter and posts a
 * LinkifyUpdate to the main thread to apply the result; it always returns null, so its Future
 * signals only completion.
 */
package unnamed;

import android.widget.TextView;

import java.util.concurrent.Callable;

public final class LinkifyTask implements Callable<Object> {
    final CommentTextFormatter helper;
    final TextView view;
    final int requestId;

    public LinkifyTask(CommentTextFormatter helper, TextView view, int requestId) {
        this.helper = helper;
        this.view = view;
        this.requestId = requestId;
    }

    @Override
    public final Object call() {
        CharSequence result = helper.linkify(view.getContext(), view.getText());
        ThreadPools.postToMain(new LinkifyUpdate(this, result));
        return null;
    }
}
