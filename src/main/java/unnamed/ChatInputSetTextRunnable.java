/*
 * Fills ChatView's input box, writing ChatView's fields and views directly, so it has to run on
 * the main thread where Android views may be touched.
 */
package unnamed;

import android.text.Spannable;

import jiuyou.gx.R;

/**
 * Fills the input with text that has highlighted links, keeps the plain text in the tag, and puts
 * the cursor at the end.
 */
public final class ChatInputSetTextRunnable implements Runnable {

    final ChatView presenter;
    final String text;
    final boolean enableSend;

    public ChatInputSetTextRunnable(ChatView presenter, String text, boolean enableSend) {
        this.presenter = presenter;
        this.text = text;
        this.enableSend = enableSend;
    }

    @Override
    public final void run() {
        // Null text leaves the input and the send flag unchanged.
        if (text == null) return;
        presenter.enableSend = enableSend;
        // Links in the text are drawn in the color_308 resource colour.
        final int color = presenter.inputEditText.getResources().getColor(R.color.color_308);
        final Spannable spannable = HtmlLinks.parseHtmlLinks(text, color, null);
        presenter.inputEditText.setText(spannable);
        // The tag keeps the text before it was turned into spans.
        presenter.inputEditText.setTag(text);
        // The cursor moves only if the input got focus.
        if (presenter.inputEditText.requestFocus()) {
            // The length comes from the spannable rather than from text, because a parsed anchor
            // is shorter than its HTML, as with a mention that shows only as "@NAME".
            presenter.inputEditText.setSelection(spannable.length());
        }
    }
}
