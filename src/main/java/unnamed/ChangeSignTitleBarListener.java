/*
 * Title bar listener for the change-sign screen. Back either lets the fragment consume it or hides
 * the keyboard and pops; the right text button logs stats and then saves.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignTitleBarListener extends BaseBackListener {
    final ChangeSignFragment fragment;

    public ChangeSignTitleBarListener(ChangeSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // When handleBack returns true the fragment has handled back itself, so the keyboard stays
        // and nothing is popped.
        if(!ChangeSignFragment.handleBack(this.fragment)) {
            UiHelper.hideKeyboard(ChangeSignFragment.getSignEditText(this.fragment));
            this.fragment.popIfForeground();
        }

    }

    @Override
    public final void onTextRightClick() {
        StatManager.getInstance().recordEvent("btn_cfmsign", "bjzl_jbzl");
        if(ChangeSignFragment.hasSignChanged(this.fragment)) {
            // The save event is logged only when the sign differs, but the save below runs either
            // way.
            StatManager.getInstance().recordEvent("btn_cfmsave", "bjzl_all");
        }

        ChangeSignFragment.saveSign(this.fragment);
    }
}
