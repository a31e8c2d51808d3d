/*
 * Adds a single empty hook, onPanelShown, to BrivoviaBizFragment for panel subclasses to override.
 */
package cn.brivovia.gamemanager.home.main;

import cn.brivovia.gamemanager.BrivoviaBizFragment;

/**
 * Base of a page shown as one panel (tab) of the home screen; onPanelShown is called when the
 * panel comes into view.
 */
public class PanelFragment extends BrivoviaBizFragment {

    public void onPanelShown() {
    }
}
