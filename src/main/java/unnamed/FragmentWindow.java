/*
 * A window that owns a FragmentStack and relays window events to its fragment entries. Commands go
 * straight to the stack. Show, re-show and hide events are passed to the base class first and then
 * to each entry's listener. Closing releases every entry and empties the stack. The frame given at
 * creation is kept as the root view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashSet;

public abstract class FragmentWindow extends WindowBase {
    private final FragmentStack windowFragmentManager = new FragmentStack(this);

    FrameLayout rootView;
    public final Context context;

    public FragmentWindow(FloatWindowManager swm, int id) {
        super(swm, id);
        context = swm.service;
    }

    public FragmentStack getWindowFragmentManager() {
        return windowFragmentManager;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        rootView = frame;
    }

    @Override
    public boolean onReceiveCommand(Class target, int command, Bundle data) {
        // Reports true whatever the stack does with the command, so every command counts as
        // handled by this window.
        windowFragmentManager.sendCommand(target, command, data);
        return true;
    }

    @Override
    public boolean onShown(FloatDialogHost fromWindow, Bundle storedBundle) {
        // The base result is computed first and returned unchanged; listeners only observe the
        // event and cannot alter it.
        boolean active = super.onShown(fromWindow, storedBundle);
        FragmentStack wfm = windowFragmentManager;

        // Iterating a copy keeps the loop valid if a listener changes the entry map during its
        // callback, and the set means an entry stored under two keys is notified only once.
        for (FragmentEntry entry : new HashSet<FragmentEntry>(wfm.entries.values())) {

            if (entry.listener != null)
                entry.listener.onShown(entry.fragment);
        }
        return active;
    }

    @Override
    public void onReShown(FloatDialogHost fromWindow, Bundle storedBundle) {
        super.onReShown(fromWindow, storedBundle);
        FragmentStack wfm = windowFragmentManager;

        for (FragmentEntry entry : new HashSet<FragmentEntry>(wfm.entries.values())) {

            if (entry.listener != null)
                entry.listener.onReShown(entry.fragment);
        }
    }

    @Override
    public boolean onHidden(FloatDialogHost toWindow) {
        boolean active = super.onHidden(toWindow);
        FragmentStack wfm = windowFragmentManager;

        for (FragmentEntry entry : new HashSet<FragmentEntry>(wfm.entries.values())) {

            if (entry.listener != null)
                entry.listener.onHidden(entry.fragment);
        }
        return active;
    }

    @Override
    public boolean onClosed(FloatDialogHost toWindow) {
        boolean handled = super.onClosed(toWindow);
        FragmentStack wfm = windowFragmentManager;
        // Releases a copy of the entries so the loop stays valid if release touches the map, then
        // clears the map so that a later show notifies no released entry.
        for (FragmentEntry entry : new HashSet<FragmentEntry>(wfm.entries.values())) {
            entry.release();
        }
        wfm.entries.clear();
        return handled;
    }

}
