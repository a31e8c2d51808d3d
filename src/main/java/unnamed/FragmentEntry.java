/*
 * Keeps one container's page back stack and the page currently attached to that container.
 * FragmentStack creates one per container and drives it. It calls show to push pages, remove to
 * drop pages by class, showTopOrClear after popping, and release to tear everything down. Pages
 * learn of visibility changes through onHidden and onShown, and learn that they left the stack
 * through onHide.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * The back stack of one container of a {@link FragmentWindow}: the pages opened in it, the top
 * one (listener) showing its view in the container.
 */
public final class FragmentEntry {
    final FragmentStack stack;
    final FrameLayout container;
    /** The window the container belongs to. */
    public final FragmentWindow fragment;
    /**
     * The last element is the top. The shown page is normally that top, but show without push can
     * display a page that is not in the stack.
     */
    public final Stack<FragmentListener> windowStack = new Stack<FragmentListener>();
    /** The page whose view is in the container; null while the stack is empty. */
    public FragmentListener listener;

    FragmentEntry(FragmentStack stack, FrameLayout container) {
        this.stack = stack;
        this.container = container;
        this.fragment = stack.currentWindow;
    }

    /**
     * Puts page's view into the container in place of the current page's. With push the page is
     * added to the back stack first; args, when given, become its arguments; resume lets it
     * re-read them. A replaced page that is no longer in the back stack is released (onHide).
     */
    public void show(FragmentListener page, boolean push, Bundle args, boolean resume) {
        FragmentListener previous = listener;
        // A page takes the visibility of the one it replaces; the first page that of the window.
        boolean visible = previous != null ? !previous.hidden : stack.isWindowShowing();
        if (push) {
            windowStack.push(page);
        }
        if (args != null) {
            page.requestBundle = args;
        }
        // Showing the page that is already shown skips the view swap, but args, resume and onShown
        // still apply to it.
        if (previous != page) {
            if (previous != null) {
                previous.onHidden(fragment);
                container.removeView(previous.contentView);
                // A replaced page that is still in the stack only loses its view and keeps it for
                // later. One shown without being pushed, or already taken off the stack, is
                // released here.
                if (!windowStack.contains(previous)) {
                    previous.onHide(fragment);
                }
            }
            // The view is made on the first show and reused afterwards, for example when a page
            // returns to the top after a pop.
            if (page.contentView == null) {
                page.contentView = page.createContentView();
            }
            container.addView(page.contentView);
            listener = page;
        }
        if (resume) {
            page.onResumeWindow();
        }
        // onShown runs only when visible is true, so a page opened into a hidden window stays
        // hidden until the window is shown.
        if (visible) {
            page.onShown(fragment);
        }
    }

    /** Takes every page of class cls off the back stack; the new top is shown if the top went. */
    void remove(Class<? extends FragmentListener> cls) {
        Iterator<FragmentListener> it = windowStack.iterator();
        while (it.hasNext()) {
            FragmentListener page = it.next();
            // The shown page is skipped here so that it is not released while its view is still
            // attached; the step below swaps it out instead.
            if (page.getClass() == cls && page != listener) {
                it.remove();
                page.onHide(fragment);
            }
        }
        if (listener != null && listener.getClass() == cls) {
            // The top is taken off first, so showTopOrClear shows the page beneath it. show then
            // calls onHide on the old top, because it is no longer in the stack.
            windowStack.remove(listener);
            showTopOrClear();
        }
    }

    /** Shows the top of the back stack, or empties the container when there is none. */
    void showTopOrClear() {
        if (!windowStack.isEmpty()) {
            // No push, args or resume: the page already in the stack is simply put back into the
            // container.
            show(windowStack.lastElement(), false, null, false);
        } else if (listener != null) {
            FragmentListener previous = listener;
            // listener is cleared before the callbacks run, so a page reacting to onHidden or
            // onHide sees the container as empty.
            listener = null;
            previous.onHidden(fragment);
            container.removeView(previous.contentView);
            previous.onHide(fragment);
        }
    }

    /** Releases every page, top first; the container is left empty. */
    public void release() {
        FragmentListener top = listener;
        // The stack is copied and cleared first so that showTopOrClear takes its empty branch and
        // releases the shown page.
        ArrayList<FragmentListener> pages = new ArrayList<FragmentListener>(windowStack);
        windowStack.clear();
        showTopOrClear();
        for (int i = pages.size() - 1; i >= 0; i--) {
            // The shown page was already released by showTopOrClear, so it is skipped to avoid a
            // second onHide.
            if (pages.get(i) != top) {
                pages.get(i).onHide(fragment);
            }
        }
    }
}
