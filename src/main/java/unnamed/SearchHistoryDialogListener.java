/*
 * Handles the outcome of the clear-history message box. onResult deletes the stored board search
 * history preference and refreshes the history adapter, then refocuses the search box and shows
 * the keyboard. onPositiveClick only refocuses the search box and shows the keyboard.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

public final class SearchHistoryDialogListener implements MessageBoxDialog.MessageBoxCallback {
    final ForumSearchBoardFragment fragment;

    public SearchHistoryDialogListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean isYes) {

        SettingsManager.getInstance().getPreferences().remove("prefs_key_board_search_history");
        // Refreshed after the preference is removed, so the adapter reloads an empty history.
        ForumSearchBoardFragment.getHistoryAdapter(fragment).refresh();
        ForumSearchBoardFragment.getSearchInput(fragment).requestFocus();
        ToastUtil.showKeyboard(fragment.getActivity());
    }

    @Override
    public final void onPositiveClick() {
        ForumSearchBoardFragment.getSearchInput(fragment).requestFocus();
        ToastUtil.showKeyboard(fragment.getActivity());
    }
}
