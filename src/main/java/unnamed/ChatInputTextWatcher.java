package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Detects a typed "@" to start a mention, and switches between the send and voice controls as the
 * input changes.
 */
final class ChatInputTextWatcher implements TextWatcher {
    final ChatView presenter;

    ChatInputTextWatcher(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int position, int before, int count) {
        // The text just inserted. A typed "@" appears as a single character.
        final String chunkCharSeq = sequence.toString().substring(position, position + count);

        if ("@".equals(chunkCharSeq)) {
            // An "@" inserted by the code is skipped once, then the marker is cleared.
            if (chunkCharSeq.equals(presenter.skipMention)) {
                presenter.skipMention = "";
            } else {
                // Checks the character near the "@". When it matches the mention pattern, such as
                // part of a word, the mention picker does not open.
                char target = sequence.toString().charAt(position - count > 0 ? position - count : 0);
                if (!presenter.mentionPattern.matcher(String.valueOf(target)).matches()) {
                    presenter.onMentionTyped(sequence);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable sequence) {

        // Whitespace-only input counts as empty.
        int length = sequence == null ? 0 : sequence.toString().trim().length();

        if (length == 0) {
            presenter.enableSend = false;
            if (presenter.voiceToggle != null) {
                // With a voice toggle, empty input shows voice instead of send; without one, the
                // send button is only disabled.
                presenter.sendButton.setVisibility(View.INVISIBLE);
                presenter.voiceToggle.setVisibility(View.VISIBLE);
            } else {
                presenter.sendButton.setEnabled(false);
            }
        } else if (presenter.sendButton.getVisibility() != View.VISIBLE || !presenter.sendButton.isEnabled()) {
            if (presenter.voiceToggle != null) {
                presenter.sendButton.setVisibility(View.VISIBLE);
                presenter.voiceToggle.setVisibility(View.INVISIBLE);
            } else {
                presenter.sendButton.setEnabled(true);
            }
        }
    }
}
