/*
 * Callbacks of the clear-history message box on the search screen. onResult removes the stored
 * search history, refreshes the history list, and refocuses the input with the keyboard shown.
 * onPositiveClick only refocuses the input and shows the keyboard.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchBarListener implements MessageBoxDialog.MessageBoxCallback {
    final SearchPostFragment fragment;
    public SearchBarListener(SearchPostFragment caller) {
        fragment = caller;
    }

    @Override
    public final void onResult(boolean confirm) {
        // With the key removed, SaveSearchHistoryTask starts a new array on its next save.
        SettingsManager.getInstance().getPreferences().remove("prefs_key_post_search_history");
        SearchPostFragment.accessHistoryAdapter(fragment).refresh();
        SearchPostFragment.accessSearchInput(fragment).requestFocus();
        ToastUtil.showKeyboard(SearchPostFragment.accessAppContext(fragment));
    }

    @Override
    public final void onPositiveClick() {
        SearchPostFragment.accessSearchInput(fragment).requestFocus();
        ToastUtil.showKeyboard(SearchPostFragment.accessApplication(fragment));
    }
}
