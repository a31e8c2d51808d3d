/*
 * Wraps a caller's ModelCallback so it can also observe one public account id in
 * PublicAccountModel. The two-argument constructor registers it under that id, and every event
 * goes to the held callback, with updates delivered as onSuccess. unsubscribe removes it, clears
 * the callback and resets the stored id to 0.
 */
package unnamed;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

public final class PublicAccountListener implements ModelObserver<PublicAccountInfo>, ModelCallback<PublicAccountInfo> {
    public long publicAccountId;
    public ModelCallback<PublicAccountInfo> listener;

    @Override
    public final void onSuccess(PublicAccountInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    @Override
    public final void onError(PublicAccountInfo info) {
        if (this.listener != null) {
            this.listener.onError(info);
        }
    }

    @Override
    public final void onUpdated(PublicAccountInfo info) {
        if (this.listener != null) {
            this.listener.onSuccess(info);
        }
    }

    public PublicAccountListener() {
    }

    public PublicAccountListener(long paId, ModelCallback<PublicAccountInfo> modelCallback) {
        this.publicAccountId = paId;
        this.listener = modelCallback;

        // Fields are assigned before registering, so an event raised during registration already
        // finds the callback.
        PublicAccountModel.getInstance().addObserver(paId, this);
    }

    /**
     * Removal uses the id passed in, not publicAccountId, so callers must pass the id they
     * subscribed with.
     */
    public final void unsubscribe(long paId) {
        PublicAccountModel.getInstance().removeObserver(paId, this);
        this.listener = null;
        this.publicAccountId = 0;
    }
}
