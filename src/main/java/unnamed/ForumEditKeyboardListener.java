/*
 * Reacts to the edit screen's input-method layout changes by resizing and switching the panels
 * below the editor. Status -3 derives a panel height from the reported sizes. When that height
 * differs from the stored one, it is applied to the keyboard padding, main layout and emotion
 * selector before the padding is shown. Status -2 picks the panel to reveal from flags on the
 * fragment, checked in a fixed order. All state lives on the fragment and is read and written
 * through its static accessors.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class ForumEditKeyboardListener implements InputMethodRelativeLayout.LayoutChangeListener {
    final ForumEditFragment fragment;

    public ForumEditKeyboardListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChanged(int status, int w, int h) {
        // The w argument is stored as the window height on every call, before either status branch
        // runs.
        ForumEditFragment.setWindowHeight(fragment, w);

        int[] locations = new int[2];
        ForumEditFragment.getInputMethodLayout(fragment).getLocationOnScreen(locations);
        // A zero count means no baseline yet, so the first call records the layout's current top
        // on screen. Later calls measure how far it has shifted from that baseline.
        if (ForumEditFragment.getPendingCount(fragment) == 0) {
            ForumEditFragment.setPendingCount(fragment, locations[1]);
        }

        if (-3 == status) {
            // Panel height is the gap between h and w, minus how far the layout has moved from its
            // baseline. For example, h 1920, w 1200, top 180 and baseline 150 give 1920 - 1200 -
            // 30 = 690.
            int gRequest = h - w - (locations[1] - ForumEditFragment.getPendingCount(fragment));

            // Heights are rewritten only when the computed value changes, so repeated callbacks
            // with the same sizes skip the relayout and the gallery open.
            if (ForumEditFragment.getGalleryRequest(fragment) != gRequest) {
                ForumEditFragment.setGalleryRequest(fragment, gRequest);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ForumEditFragment.getKeyboardPadding(fragment).getLayoutParams();
                params.height = ForumEditFragment.getGalleryRequest(fragment);

                ForumEditFragment.getEditPanel(fragment).updateViewLayout(ForumEditFragment.getKeyboardPadding(fragment), params);

                params = (LinearLayout.LayoutParams) ForumEditFragment.getMainLayout(fragment).getLayoutParams();
                params.height = ForumEditFragment.getGalleryRequest(fragment);

                ForumEditFragment.getEditPanel(fragment).updateViewLayout(ForumEditFragment.getMainLayout(fragment), params);

                params = (LinearLayout.LayoutParams) ForumEditFragment.getEmotionSelector(fragment).getLayoutParams();
                params.height = ForumEditFragment.getGalleryRequest(fragment);

                // The selector's inner pager is sized separately from its layout params, so both
                // are set to the same value.
                ForumEditFragment.getEmotionSelector(fragment).setViewPagerHeight(ForumEditFragment.getGalleryRequest(fragment));

                ForumEditFragment.getEditPanel(fragment).updateViewLayout(ForumEditFragment.getEmotionSelector(fragment), params);

                fragment.openGallery();

                fragment.updateEditorLayout();
            }
            // Whether or not the height changed, the padding takes the panel slot while the
            // emotion selector and main layout are hidden.
            ForumEditFragment.getEditPanel(fragment).setVisibility(View.VISIBLE);
            ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
            ForumEditFragment.getMainLayout(fragment).setVisibility(View.GONE);
            ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.VISIBLE);

            fragment.updateEditorLayout();
        }
        else if (-2 == status) {
            // Only the first set flag is acted on and cleared, in the order emotion, gallery,
            // added image. With none set, every panel is hidden.
            if (ForumEditFragment.isEmotionShown(fragment)) {
                ForumEditFragment.clearEmotionShown(fragment);

                ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.VISIBLE);
                ForumEditFragment.getMainLayout(fragment).setVisibility(View.GONE);
                ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
            }
            else if (ForumEditFragment.isGalleryShown(fragment)) {
                ForumEditFragment.clearGalleryShown(fragment);

                ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
                ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
                // Selected gallery images keep the main layout visible. With none, focus moves to
                // the content editor and the keyboard is shown for whichever editor holds focus.
                if (ForumEditFragment.getGalleryMenu(fragment) != null && ForumEditFragment.getGalleryMenu(fragment).selectedUris.size() > 0) {
                    ForumEditFragment.getMainLayout(fragment).setVisibility(View.VISIBLE);
                }
                else {
                    ForumEditFragment.getMainLayout(fragment).setVisibility(View.GONE);
                    ForumEditFragment.getContentEdit(fragment).requestFocus();

                    if (ForumEditFragment.getTitleEdit(fragment).isFocused()) {
                        ToastUtil.showKeyboard(ForumEditFragment.getTitleEdit(fragment).getContext(), ForumEditFragment.getTitleEdit(fragment));
                    }
                    if (ForumEditFragment.getContentEdit(fragment).isFocused()) {
                        ToastUtil.showKeyboard(ForumEditFragment.getTitleEdit(fragment).getContext(), ForumEditFragment.getContentEdit(fragment));
                    }
                }
            }
            else if (ForumEditFragment.isImageAdded(fragment)) {
                ForumEditFragment.clearImageAdded(fragment);

                // An added image only toggles the keyboard through the application context; panel
                // visibility is left as it is.
                ToastUtil.toggleKeyboard(fragment.app);
            }
            else {
                ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
                ForumEditFragment.getMainLayout(fragment).setVisibility(View.GONE);
                ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);

                fragment.updateEditorLayout();
            }
        }
    }
}
