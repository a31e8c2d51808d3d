/*
 * Dismisses the given TipView when its action fires; showForumTipOnce attaches it to the forum
 * tip.
 */
package unnamed;

final class TipDismissAction implements TipListener {
        final TipView tipView;

        TipDismissAction(TipView tipView) {
            this.tipView = tipView;
        }

        @Override
        public final void onAction() {
            tipView.dismiss();
        }
    }
