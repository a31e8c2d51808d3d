/*
 * Holds ActionListener, which turns an ActionSheet confirm event into a BaseAction call by passing
 * the confirmed item's text to execute.
 */
package unnamed;

/**
 * Menu items backed by a BaseAction.
 */
public final class MenuActionBuilder {

    /**
     * Runs the action with the chosen item's data; a null action does nothing.
     */
    public static final class ActionListener implements ActionSheet.ConfirmListener {
        final BaseAction action;

        public ActionListener(BaseAction action) {
            this.action = action;
        }

        @Override
        public final void onConfirm(ActionSheet item) {
            // A listener built with a null action accepts the confirm event and does nothing.
            if (action != null) {
                action.execute(item.text);
            }
        }
    }
}
