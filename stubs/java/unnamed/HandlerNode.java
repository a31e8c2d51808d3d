/*
 * Stand-in for the UI-handler chain of the app's modified pull-to-refresh copy (ultra-ptr's PtrUIHandlerHolder):
 * one node per RefreshUiHandler, linked through next; a call on the head reaches every handler in the chain
 * (a handler may unlink itself while it is called).
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HandlerNode implements RefreshUiHandler {
    public RefreshUiHandler handler;
    public HandlerNode next;

    public boolean contains(RefreshUiHandler other) {
        return handler != null && handler == other;
    }

    /** Adds the handler at the end of the chain that starts at head, once. */
    public static void addHandler(HandlerNode head, RefreshUiHandler other) {
        if (head == null || other == null) {
            return;
        }
        if (head.handler == null) {
            head.handler = other;
            return;
        }
        HandlerNode node = head;
        while (true) {
            if (node.contains(other)) {
                return;
            }
            if (node.next == null) {
                break;
            }
            node = node.next;
        }
        HandlerNode added = new HandlerNode();
        added.handler = other;
        node.next = added;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        for (HandlerNode node = this, following; node != null; node = following) {
            following = node.next;
            if (node.handler != null) {
                node.handler.onUIReset(frame);
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        for (HandlerNode node = this, following; node != null; node = following) {
            following = node.next;
            if (node.handler != null) {
                node.handler.onUIRefreshPrepare(frame);
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        for (HandlerNode node = this, following; node != null; node = following) {
            following = node.next;
            if (node.handler != null) {
                node.handler.onUIRefreshBegin(frame);
            }
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        for (HandlerNode node = this, following; node != null; node = following) {
            following = node.next;
            if (node.handler != null) {
                node.handler.onUIRefreshComplete(frame);
            }
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
            int lastPos, float ratio, float percent) {
        for (HandlerNode node = this, following; node != null; node = following) {
            following = node.next;
            if (node.handler != null) {
                node.handler.onUIPositionChange(frame, isUnderTouch, status, currentPos, lastPos, ratio, percent);
            }
        }
    }
}
