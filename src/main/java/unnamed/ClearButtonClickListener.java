package unnamed;

import android.view.View;

/**
 * Asks for confirmation before clearing the history.
 */
final class ClearButtonClickListener implements View.OnClickListener {
    final HistoryTagsPresenter owner;

    ClearButtonClickListener(HistoryTagsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HistoryTagsPresenter historyTagsPresenter = this.owner;
        MessageBoxDialog messageBoxDialog = new MessageBoxDialog(historyTagsPresenter.rootView.getContext());
        messageBoxDialog.setTitle("清空");
        // As in every message box, the negative button confirms, so the confirming action
        // is wired through onResult rather than onPositiveClick.
        messageBoxDialog.setPositiveText("取消");
        messageBoxDialog.setNegativeText("确定");
        messageBoxDialog.setMessageHtml("是否清空历史记录？");
        messageBoxDialog.callback = new ClearConfirmListener(historyTagsPresenter);
        messageBoxDialog.setOnDismissListener(new HistoryDismissListener(historyTagsPresenter));
        messageBoxDialog.showWithOptions(true, false);
    }
}
