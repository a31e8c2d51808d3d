/*
 * Reacts to keyboard state changes reported by an input method layout on the posts detail screen.
 * State -1 sizes a padding view to the bottom send bar's height. State -3 takes top minus left as
 * the keyboard height, resizes the keyboard padding and emotion selector when that height changed,
 * and scrolls the list so a saved anchor stays in view. State -2 either keeps the emotion selector
 * shown or hides both panels and shows the reply input.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.PtrListView;

public final class KeyboardHeightListener implements InputMethodLinearLayout.OnKeyboardStateChangedListener {
    final PostsDetailFragment fragment;
    public KeyboardHeightListener(PostsDetailFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onKeyboardStateChanged(int state, int left, int top) {
        if (-1 == state) {
            PostsDetailFragment.getPaddingLayout(fragment).setMinimumHeight(PostsDetailFragment.getBottomSendLayout(fragment).getHeight());
        }
        if (-3 == state) {
            // The views are resized only when the new height differs from the stored one. For
            // example, top 1800 and left 1200 give 600, and the resize happens only if 600 is new.
            if (PostsDetailFragment.getSelectedPos(fragment) != top - left) {
                PostsDetailFragment.setSelectedPos(fragment, top - left);
                PostsDetailFragment.getKeyboardPadding(fragment).setMinimumHeight(PostsDetailFragment.getSelectedPos(fragment));
                PostsDetailFragment.getEmotionSelector(fragment).setMinimumHeight(PostsDetailFragment.getSelectedPos(fragment));
                PostsDetailFragment.getEmotionSelector(fragment).setViewPagerHeight(PostsDetailFragment.getSelectedPos(fragment));
            }
            // The saved positions are filled by a comment click in PostItemClickListener before
            // the keyboard opens. They are used once and then set to null, so later keyboard
            // events do not scroll again.
            if (PostsDetailFragment.getSavedPositions(fragment) != null) {
                // The scroll distance is the saved on-screen y of the clicked view minus top, plus
                // the send bar height, the keyboard height and three quarters of the anchor
                // height, applied over 100 ms. Integer division comes first, so an anchor of 50
                // adds 50/4*3 = 36.
                PostsDetailFragment.getPostsList(fragment).listView.smoothScrollBy(
                        PostsDetailFragment.getSavedPositions(fragment)[1] - top + PostsDetailFragment.getBottomSendLayout(fragment).getHeight() +
                                PostsDetailFragment.getSelectedPos(fragment) +
                                PostsDetailFragment.getAnchorView(fragment).getHeight() / 4 * 3,
                        100);
                PostsDetailFragment.setSavedPositions(fragment, (int[])null);
            }
        } else if (-2 == state) {
            // While the emotion selector is visible it stays shown, and only the keyboard padding
            // is hidden.
            if (PostsDetailFragment.getEmotionSelector(fragment).getVisibility() == View.VISIBLE) {
                PostsDetailFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
                PostsDetailFragment.getEmotionSelector(fragment).setVisibility(View.VISIBLE);
            } else {
                // Otherwise both panels are hidden and the reply input is shown again.
                PostsDetailFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
                PostsDetailFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
                PostsDetailFragment.getPostsList(fragment);
                PtrListView.noOpSecond();
                PostsDetailFragment.showReplyInput(fragment);
            }
        }
    }
}
