/*
 * Text watcher that reacts only in onTextChanged; the before and after hooks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.todo.SearchApproveFragment;

/**
 * Offers the searches for the keyword as it is typed; the keyword is trimmed first.
 */
public final class SearchApproveTextWatcher implements TextWatcher {
    final SearchApproveFragment fragment;

    public SearchApproveTextWatcher(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, so search is called for each change; whitespace-only input
        // reaches it as an empty string.
        SearchApproveFragment.search(fragment, s.toString().trim());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
