/*
 * Pull-to-refresh handler registered by ListDataLoader.completeRefresh. Only the completion event
 * does work: it runs the stored callback, then removes itself from the layout's handler chain so
 * it fires once.
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class RefreshCompleteListener implements RefreshUiHandler {
    final ListDataLoader.Callback callback;
    final ListDataLoader loader;
    final PtrFrameLayout refreshLayout;

    RefreshCompleteListener(ListDataLoader loader2, ListDataLoader.Callback complete, PtrFrameLayout frame) {
        this.loader = loader2;
        this.callback = complete;
        this.refreshLayout = frame;
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
        // one-shot handler: unlink itself from the layout's handler chain
        PtrFrameLayout ptrFrameLayout = this.refreshLayout;
        RefreshUiHandler handler = this;
        HandlerNode head = ptrFrameLayout.l;
        // Nothing is unlinked when the chain is empty or its head holds no handler; the unchanged
        // head is written back.
        if (!(head == null || handler == null || head.handler == null)) {
            HandlerNode prev = null;
            HandlerNode node = head;
            while (true) {
                // Every node containing this handler is removed, not just the first; after a
                // removal node moves to the successor while prev stays put.
                if (node.contains(handler)) {
                    if (prev == null) {
                        head = node.next;
                        node.next = null;
                        node = head;
                    } else {
                        prev.next = node.next;
                        node.next = null;
                        node = prev.next;
                    }
                } else {
                    prev = node;
                    node = node.next;
                }
                if (node == null) {
                    break;
                }
            }
            // When all nodes were removed, an empty HandlerNode becomes the head, so l is never
            // left null.
            if (head == null) {
                head = new HandlerNode();
            }
        }
        ptrFrameLayout.l = head;
    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float loadMoreHeight, float refreshHeight) {
    }
}
