/*
 * Dismisses the jump tip's TipView when its action fires; ForumUtils.showJumpTip installs it.
 */
package unnamed;

final class JumpTipDismissAction implements TipListener {
        final TipView tipView;

        JumpTipDismissAction(TipView tipView) {
            this.tipView = tipView;
        }

        @Override
        public final void onAction() {
            tipView.dismiss();
        }
    }
