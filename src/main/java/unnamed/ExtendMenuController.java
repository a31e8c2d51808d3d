/*
 * Manages the chat input bar and the panel below it, which swaps between the soft keyboard, an
 * emoticon selector and an optional sub menu, all at one height. The constructor hooks
 * InputMethodListener into the InputMethodRelativeLayout, inflateMenu must run next, and the first
 * toggle call builds the selector and sub menu. Toggles set pending flags on InputMethodListener,
 * show a padding block and hide the keyboard; once the keyboard reports closed, SwitchMenuRunnable
 * reads the flags and shows the chosen panel. Heights follow the keyboard's reported height, or
 * the 40% window estimate when a panel is switched in.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

import java.lang.ref.WeakReference;

import jiuyou.gx.R;

public final class ExtendMenuController {
    final String tag = "ExtendMenuController";
    /**
     * Hosts the padding block, the selector and the sub menu, and stays null until inflateMenu.
     * While it is null, ensureInitialized, the height setters and the runnable scheduling all do
     * nothing.
     */
    FrameLayout extendMenuLayout;
    protected EmoticonSelector emoticonSelector;
    /**
     * Exists only when inflateMenu got a SubMenuCallback, and starts GONE.
     */
    FrameLayout subMenuLayout;
    /**
     * Application context taken from the window, used for inflation, the keyboard helpers and
     * ChatMessageHandler.
     */
    Context context;
    private final LayoutInflater inflater;
    public View editBar;
    /**
     * Blank block that takes the keyboard's place while a switch is pending. ShowMenuRunnable
     * shows it when the keyboard opens, and SwitchMenuRunnable hides it once the pending choice is
     * applied.
     */
    public LinearLayout keyboardPaddingLayout;
    protected View rootView;
    protected FrameLayout bottomBarContainer;
    /**
     * Told true by ShowMenuRunnable after the keyboard opens, and false on every
     * SwitchMenuRunnable run.
     */
    public MenuVisibilityListener menuListener;
    public InputMethodListener inputMethodListener;

    private InputMethodRelativeLayout inputMethodLayout;

    /**
     * 软键盘高度
     */
    int keyboardHeight;

    protected EditText inputEditText;
    /**
     * Created in ensureInitialized only when emoticonOnly is off. It supplies the red point state
     * and the initial page, and receives page changes through EmoticonHeightListener.
     */
    ChatMessageHandler emotionAdapter;
    private View redPointView;
    private SubMenuCallback subMenuCallback;
    /**
     * Set only after a selector was found and wired up; after that, ensureInitialized returns at
     * once.
     */
    private boolean initialized;
    final boolean keyboardAdjust = false;

    /**
     * 只显示表情选择器
     */
    public boolean emoticonOnly;

    /**
     * Applied to the selector only during initialization, and only when greater than 0. It must be
     * set before the first toggle to have any effect.
     */
    public int pendingColumns = 0;

    /**
     * Same rule as pendingColumns, applied through setRows.
     */
    public int pendingRows = 0;

    /**
     * One selector is kept across controllers. It is detached from its old parent before it is
     * reused, because a view can have only one parent. It is held weakly: the selector's parent,
     * listeners and edit text belong to the screen that last used it, and a closed screen must not
     * stay in memory through them.
     */
    public static WeakReference<EmoticonSelector> sharedEmoticonSelector = new WeakReference<EmoticonSelector>(null);

    public interface MenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isShowing);
    }

    /**
     * Called from ensureInitialized with the empty full-size frame that the caller fills with its
     * own sub menu.
     */
    public interface SubMenuCallback {
        void onSubMenuCreated(FrameLayout placeholder);
    }


    public ExtendMenuController(Window window,
                                InputMethodRelativeLayout inputMethodLayout) {

        context = window.getContext().getApplicationContext();
        inflater = LayoutInflater.from(context);
        // Adjust-resize shrinks the window content instead of panning it when the keyboard opens.
        // The keyboard's visibility on entry is left as it was.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        );
        View decorView = window.getDecorView();

        // Posted so that it runs after layout, when the decor view has a real height. Run earlier,
        // getHeight() would be 0, and so would every height set from the estimate.
        decorView.post(new KeyboardHeightInitializer(this, decorView));

        this.inputMethodLayout = inputMethodLayout;
        inputMethodListener = new InputMethodListener(this);
        // Replaces any listener already set on the layout, so this controller receives all of its
        // keyboard state changes.
        this.inputMethodLayout.listener = inputMethodListener;
    }

    /**
     * @param layoutId 菜单的布局
     */
    public final View inflateMenu(int layoutId, SubMenuCallback subMenuCallback) {

        // Inflated without a parent because it is added below with its own RelativeLayout params.
        rootView = inflater.inflate(layoutId, null);
        editBar = rootView.findViewById(R.id.layout_edit_bar);
        // The layout must contain layout_edit_bar with et_input inside it, and layout_for_extend;
        // if any of them is missing, a NullPointerException is thrown here. The red point view is
        // optional.
        if (editBar == null) {
            throw new NullPointerException("can not found the EditorBar by R.id.layout_edit_bar, do you have set the id?");
        }
        inputEditText = (EditText) editBar.findViewById(R.id.et_input);
        if (inputEditText == null) {
            throw new NullPointerException("can not found the input EditText by R.id.et_input, do you have set the id?");
        }
        redPointView = editBar.findViewById(R.id.iv_emoticon_red_point);
        ViewGroup grid = ((ViewGroup) rootView.findViewById(R.id.layout_for_extend));
        if (grid == null) {
            throw new NullPointerException("can not found the layout by R.id.layout_for_extend, do you have set the id?");
        }
        // Inflating with grid as the root attaches the panel layout to grid and returns grid, so
        // the extend menu is looked up inside the returned view.
        View v = inflater.inflate(R.layout.im_view_extend_menu_with_emotion_only, grid);
        extendMenuLayout = (FrameLayout) v.findViewById(R.id.layout_extend_menu);
        keyboardPaddingLayout = ((LinearLayout) extendMenuLayout.findViewById(R.id.layout_keyboard_padding));
        this.subMenuCallback = subMenuCallback;

        RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rel_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Pinned to the bottom of the input layout, so the bar and panel sit at the bottom edge as
        // the window resizes.
        inputMethodLayout.addView(rootView, rel_btn);
        // When a view is already at index 0, that view is placed above the menu so the two don't
        // overlap. The ABOVE rule needs an id, so the menu gets im_chat_bottom_view when it has
        // none. The child's params must be RelativeLayout params.
        if (inputMethodLayout.getChildCount() > 1) {
            int viewId = rootView.getId();
            if (viewId == View.NO_ID) {
                viewId = R.id.im_chat_bottom_view;
                rootView.setId(viewId);
            }
            View fullScreenView = inputMethodLayout.getChildAt(0);
            RelativeLayout.LayoutParams fillParentParams
                    = (RelativeLayout.LayoutParams) fullScreenView.getLayoutParams();
            fillParentParams.addRule(RelativeLayout.ABOVE, viewId);

            inputMethodLayout.updateViewLayout(fullScreenView, fillParentParams);
        }
        return rootView;
    }

    /**
     * Removes children other than editBar from layout_bottom_bar_container, adds a newly inflated
     * dynamic bar set to GONE, and returns that bar. It returns null when the layout has no such
     * container. The bar is shown later through switchBottomBar.
     */
    public final ViewGroup addBottomBar() {
        bottomBarContainer = (FrameLayout) rootView.findViewById(R.id.layout_bottom_bar_container);
        if (bottomBarContainer == null) {
            Logger.warn("the layout of ExtendMenuController not support add more bottom bar");
            return null;
        }
        // This local shadows the field: from here on, this.bottomBarContainer is the container and
        // bottomBarContainer is the new bar.
        ViewGroup bottomBarContainer = (ViewGroup) inflater.inflate(R.layout.im_view_pa_dynamic_menu_bar, null);
        bottomBarContainer.setVisibility(View.GONE);
        int childCount = this.bottomBarContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.bottomBarContainer.getChildAt(i);
            if (childAt != editBar) {
                this.bottomBarContainer.removeView(childAt);
            }
        }
        this.bottomBarContainer.addView(bottomBarContainer);
        return bottomBarContainer;
    }

    /**
     * Removes the first child that is the very same view object; a view that is not in the
     * container is ignored. The container is also looked up again and stored in the field.
     */
    public final void removeBottomBar(View view) {
        bottomBarContainer = (FrameLayout) rootView.findViewById(R.id.layout_bottom_bar_container);
        if (bottomBarContainer == null) {
            Logger.warn("the layout of ExtendMenuController not support add more bottom bar");
            return;
        }
        int childCount = bottomBarContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = bottomBarContainer.getChildAt(i);
            if (childAt == view) {
                bottomBarContainer.removeView(childAt);
                break;
            }
        }
    }

    /**
     * Needs the container to hold at least two children, the edit bar plus a dynamic bar. A null
     * view brings the edit bar back and hides the other children; otherwise the edit bar is hidden
     * and view is shown.
     */
    public final void switchBottomBar(View view, boolean animate) {
        if (bottomBarContainer != null && bottomBarContainer.getChildCount() >= 2) {
            if (view == null) {
                int childCount = bottomBarContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = bottomBarContainer.getChildAt(i);
                    if (childAt != editBar) {
                        swapViews(childAt, editBar, animate);
                    }
                }
            } else {
                swapViews(editBar, view, animate);
            }
        } else {
            Logger.warn("the layout of ExtendMenuController not support more bottom bar");
        }
    }

    /**
     * When animated, the hiding view slides down from 0 to 100 px while the showing view rises
     * from 100 px to 0, both over 100 ms. Visibility changes only when SwitchAnimationListener
     * sees the end, so both views are visible during the slide.
     */
    private void swapViews(View hideView, View showView, boolean animation) {

        if (animation) {
            AnimatorSet set = new AnimatorSet();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(hideView, "translationY", new float[]{0.0F, 100.0F});
            animator1.setInterpolator(new AccelerateInterpolator());
            animator1.addListener(new SwitchAnimationListener(this, hideView, showView));
            animator1.setDuration(100);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(showView, "translationY", new float[]{100.0F, 0.0F});
            animator2.setInterpolator(new DecelerateInterpolator());
            animator2.setDuration(100);

            set.playTogether(animator1, animator2);
            set.start();
        } else {
            hideView.setVisibility(View.GONE);
            showView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the panels on first use. The sub menu is created first, if a callback was given. The
     * selector is then reused from the shared reference while it is alive, or inflated and stored
     * there. Finally the listeners, any pending grid size and the edit text are wired, and the
     * emoticons are reloaded.
     */
    private void ensureInitialized() {
        if (this.initialized || this.extendMenuLayout == null) {
            return;
        }
        if (subMenuCallback != null) {
            subMenuLayout = new FrameLayout(context);
            subMenuLayout.setVisibility(View.GONE);
            extendMenuLayout.addView(subMenuLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            subMenuCallback.onSubMenuCreated(subMenuLayout);
        }
        EmoticonSelector shared = sharedEmoticonSelector.get();
        if (shared != null) {
            ViewParent parent = shared.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(shared);
            }
            emoticonSelector = shared;
            // Added without params, so the selector keeps the params from its old parent;
            // setEmoticonHeight later edits those same params.
            extendMenuLayout.addView(shared);
        } else {
            // Inflated straight into extendMenuLayout, which is where the selector is then found
            // by view_emotion_selector.
            inflater.inflate(R.layout.im_view_extend_menu_emoticon_selector, extendMenuLayout);
            emoticonSelector = (EmoticonSelector) extendMenuLayout.findViewById(R.id.view_emotion_selector);
            sharedEmoticonSelector = new WeakReference<EmoticonSelector>(emoticonSelector);
        }
        if (emoticonSelector != null) {
            emoticonSelector.emoticonListener = new EmoticonSendListener(this);

            // In emoticon-only mode no ChatMessageHandler is created, so there is no red point, no
            // page listener and no initial page.
            if (!emoticonOnly) {
                emotionAdapter = new ChatMessageHandler(context);
                if (this.redPointView != null && emotionAdapter.hasRedPoint()) {
                    redPointView.setVisibility(View.VISIBLE);
                }
                emoticonSelector.pageListener = new EmoticonHeightListener(this);
                emoticonSelector.initialPage = emotionAdapter.getInitialPage();
            }

            if (pendingColumns > 0) {
                emoticonSelector.setColumns(pendingColumns);
            }
            if (pendingRows > 0) {
                emoticonSelector.setRows(pendingRows);
            }
            emoticonSelector.reloadEmoticons(emoticonOnly);
            if (inputEditText != null) {
                // Points the selector at this screen's edit text, replacing the edit text of
                // whichever screen used the shared selector before.
                emoticonSelector.inputEditText = inputEditText;
            }

            this.initialized = true;
        }
    }

    /**
     * Hides an open selector or sub menu and returns true. While the keyboard is open, or when no
     * panel is visible, it returns false and leaves the keyboard alone.
     */
    public final boolean dismissIfShowing() {
        if (!inputMethodListener.keyboardOpen
                && ((emoticonSelector != null && emoticonSelector.getVisibility() == View.VISIBLE)
                || (subMenuLayout != null && subMenuLayout.getVisibility() == View.VISIBLE))
                ) {
            hideMenu();
            return true;
        }
        return false;
    }

    /**
     * Reads actual visibility, so a panel that is only pending, with its flag set, does not count
     * yet.
     */
    public final boolean isShowing() {
        return inputMethodListener.keyboardOpen
                || (emoticonSelector != null && emoticonSelector.getVisibility() == View.VISIBLE)
                || (subMenuLayout != null && subMenuLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Closes one thing, in this order: the sub menu, else the selector, else the keyboard. Closing
     * a panel clears its pending flag and schedules SwitchMenuRunnable to settle the layout and
     * report the menu hidden. Closing the keyboard clears both flags and returns what
     * hideKeyboardFromWindow returns.
     */
    public final boolean hideMenu() {
        if (subMenuLayout != null && subMenuLayout.getVisibility() == View.VISIBLE) {
            inputMethodListener.pendingShowSubMenu = false;
            hideView(subMenuLayout);
        } else if (emoticonSelector != null && emoticonSelector.getVisibility() == View.VISIBLE) {
            inputMethodListener.pendingShowSelector = false;
            hideView(emoticonSelector);
        } else {
            inputMethodListener.pendingShowSelector = false;
            inputMethodListener.pendingShowSubMenu = false;
            // Requires inflateMenu to have run, because inputEditText is used here without a
            // check.
            return DisplayUtils.hideKeyboardFromWindow(context, inputEditText.getWindowToken());
        }
        return true;
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
        inputMethodListener.scheduleStateSwitch();
    }

    /**
     * Shows the sub menu by setting pendingShowSubMenu; that flag makes
     * SwitchMenuRunnable show the sub menu. If the sub menu is already open, it is swapped for the
     * keyboard.
     */
    public final void toggleSubMenu() {
        ensureInitialized();
        // A missing sub menu also takes this branch: the flag is set, but SwitchMenuRunnable then
        // has no sub menu to show.
        if (subMenuLayout == null || subMenuLayout.getVisibility() != View.VISIBLE) {
            inputMethodListener.pendingShowSubMenu = true;
            showKeyboardPadding();
        } else {
            inputMethodListener.pendingShowSubMenu = false;
            // The keyboard is requested only when the edit text accepts focus. The open sub menu
            // is closed later, when the keyboard open event runs ShowMenuRunnable.
            if (this.inputEditText != null && this.inputEditText.requestFocus()) {
                DisplayUtils.showKeyboard(this.context, this.inputEditText);
            }
        }
    }

    /**
     * Shows the emoticon selector by setting pendingShowSelector; that flag makes
     * SwitchMenuRunnable show the selector and hide the sub menu.
     */
    public final void toggleEmoticon() {
        ensureInitialized();
        if (emoticonSelector == null || emoticonSelector.getVisibility() != View.VISIBLE) {
            inputMethodListener.pendingShowSelector = true;
            showKeyboardPadding();

            // Opening the selector clears the red point that marks new emoticons.
            if ((redPointView != null) && (redPointView.getVisibility() == View.VISIBLE)) {
                redPointView.setVisibility(View.GONE);
            }
        } else {
            inputMethodListener.pendingShowSelector = false;
            if (inputEditText != null && inputEditText.requestFocus()) {
                DisplayUtils.showKeyboard(context, inputEditText);
            }
        }
    }

    /**
     * Shows the padding block, then decides how the switch is triggered. If the padding still
     * measures 0 high, every part is sized to keyboardHeight and the switch is scheduled at once.
     * If the keyboard is open, it is hidden and the method returns, so the switch is scheduled
     * later by the -2 state in InputMethodListener. Otherwise the switch is scheduled directly.
     */
    private void showKeyboardPadding() {
        if (keyboardPaddingLayout != null) {
            keyboardPaddingLayout.setVisibility(View.VISIBLE);
        }
        if (keyboardPaddingLayout != null && keyboardPaddingLayout.getHeight() == 0) {
            applyKeyboardHeight();
        } else if (inputMethodListener.keyboardOpen) {
            if (inputEditText != null) {
                DisplayUtils.hideKeyboardFromWindow(context, inputEditText.getWindowToken());
            }
            return;  // will call listener when keyboard close
        }
        inputMethodListener.scheduleStateSwitch();

    }

    /**
     * Sizes the padding, selector and sub menu to keyboardHeight, the 40% estimate from
     * KeyboardHeightInitializer. It also writes that value into keyboardHeightValue, so a
     * RefreshHeightsRunnable keeps the estimate until the keyboard reports a new height.
     */
    final void applyKeyboardHeight() {
        setKeyboardPaddingHeight(keyboardHeight);
        setEmoticonHeight(keyboardHeight);
        setSubMenuHeight(keyboardHeight);

        inputMethodListener.keyboardHeightValue = keyboardHeight;
    }

    /**
     * The height goes into the selector's own params. The layout is asked to update only while the
     * selector is its child, because another controller may have moved the shared selector into
     * its own panel.
     */
    final void setEmoticonHeight(int height) {
        if (extendMenuLayout != null && emoticonSelector != null) {
            ViewGroup.LayoutParams emoLayoutParams = emoticonSelector.getLayoutParams();
            emoLayoutParams.height = height;
            if (emoticonSelector.getParent() == extendMenuLayout) {
                extendMenuLayout.updateViewLayout(emoticonSelector, emoLayoutParams);
            }
        }
    }

    /**
     * Same pattern for the sub menu; does nothing when no SubMenuCallback was given.
     */
    final void setSubMenuHeight(int height) {
        if (extendMenuLayout != null && subMenuLayout != null) {
            ViewGroup.LayoutParams emoLayoutParams = subMenuLayout.getLayoutParams();
            emoLayoutParams.height = height;
            if (subMenuLayout.getParent() == extendMenuLayout) {
                extendMenuLayout.updateViewLayout(subMenuLayout, emoLayoutParams);
            }
        }
    }

    final void setKeyboardPaddingHeight(int keyboardHeight) {
        if (extendMenuLayout != null && keyboardPaddingLayout != null) {
            ViewGroup.LayoutParams paddingLayoutParams = keyboardPaddingLayout.getLayoutParams();
            paddingLayoutParams.height = keyboardHeight;
            if (keyboardPaddingLayout.getParent() == extendMenuLayout) {
                extendMenuLayout.updateViewLayout(keyboardPaddingLayout, paddingLayoutParams);
            }
        }
    }

    /**
     * Holds the keyboard state, the last reported height and the pending panel flags. The toggles
     * set the flags, and SwitchMenuRunnable consumes them.
     */
    public final class InputMethodListener implements InputMethodRelativeLayout.InputMethodKeyboardListener {
        final ExtendMenuController owner;
        /**
         * Checked before pendingShowSubMenu, so if both flags are set the selector is shown.
         */
        boolean pendingShowSelector;
        boolean pendingShowSubMenu;
        public boolean keyboardOpen;
        /**
         * Last height reported by the keyboard, or the estimate written by applyKeyboardHeight;
         * RefreshHeightsRunnable reads it.
         */
        int keyboardHeightValue;

        InputMethodListener(ExtendMenuController owner) {
            this.owner = owner;
        }

        /**
         * State -1 marks the keyboard open, resizes the parts to the reported height, and 10 ms
         * later shows the panel with only the padding visible. State -3 only resizes. State -2
         * marks the keyboard closed and schedules the pending switch. Any other value only stores
         * the height.
         */
        @Override
        public final void onKeyboardStateChanged(int state, int softKeyboardHeight) {
            keyboardHeightValue = softKeyboardHeight;
            switch (state) {
                case -1:
                    keyboardOpen = true;
                    if (owner.extendMenuLayout != null) {
                        // Posted without delay ahead of the 10 ms ShowMenuRunnable, so the padding
                        // already has the new height when it becomes visible.
                        postHeightUpdate();
                        owner.extendMenuLayout.postDelayed(new ShowMenuRunnable(this), 10);
                    }

                    break;
                case -3:
                    postHeightUpdate();
                    break;
                case -2:
                    keyboardOpen = false;
                    scheduleStateSwitch();
                    break;
            }
        }

        /**
         * Posted with a 10 ms delay instead of running inline. Nothing is scheduled before
         * inflateMenu has created the panel.
         */
        final void scheduleStateSwitch() {
            if (owner.extendMenuLayout != null) {
                owner.extendMenuLayout.postDelayed(new SwitchMenuRunnable(this), 10);
            }
        }

        private void postHeightUpdate() {
            if (owner.extendMenuLayout != null) {
                owner.extendMenuLayout.post(new RefreshHeightsRunnable(this));
            }
        }

    }
}
