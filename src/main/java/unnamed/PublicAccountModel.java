/*
 * Keeps public account info under the decimal text of the account id, in memory through
 * AbstractCacheModel and on disk through PublicAccountTable. Observers subscribe per id.
 * fetchPublicAccount gives loadModelInfo a PublicAccountExecutor that supplies the skip rule, the
 * key, a local load and a remote request, and that executor can also request a dynamic menu.
 * onDataUpdated updates memory at once and schedules PublicAccountModelUpdater to persist and
 * notify.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.model.PublicAccountInfoListener;
import cn.brivovia.im.biz.model.PublicAccountMenuListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

/**
 * 公众号模型
 */
public final class PublicAccountModel extends AbstractCacheModel<PublicAccountInfo> {
    private static PublicAccountModel instance;

    /**
     * Created on the first call and returned on every later one.
     */
    public static PublicAccountModel getInstance() {
        if (instance == null) {
            instance = new PublicAccountModel();
        }
        return instance;
    }

    private PublicAccountModel() {
        super((byte) 0);
    }

    @Override
    protected final String getTag() {
        return "ChatPublicAccountModel";
    }

    /**
     * Ids become keys through String.valueOf, e.g. 88 becomes "88", matching getKey and
     * onDataUpdated.
     */
    public final void addObserver(long id, ModelObserver<PublicAccountInfo> observer) {
        super.addListener(String.valueOf(id), observer);
    }

    public final void removeObserver(long id, ModelObserver<PublicAccountInfo> observer) {
        super.removeListener(String.valueOf(id), observer);
    }

    @Override
    public final void onDataUpdated(PublicAccountInfo accountInfo) {
        if (accountInfo != null) {
            if (debug) {
                Log.d(tag, "updatePaModel > start");
            }
            String key = String.valueOf(accountInfo.paId);
            // The same object is cached and handed to the updater, so the modifyTime that
            // updateAccount later sets on it is visible through the cache too.
            memoryCache.put(key, accountInfo);
            ThreadPools.schedule(10L, new PublicAccountModelUpdater(this, accountInfo, key));
        }
    }

    public final void fetchPublicAccount(long id, boolean update, ModelCallback<PublicAccountInfo> callback) {
        this.loadModelInfo(new PublicAccountExecutor(id), update, callback);
    }

    public final class PublicAccountExecutor extends ModelLoader {
        final long publicAccountId;
        public final PublicAccountModel model = PublicAccountModel.this;

        PublicAccountExecutor(long publicAccountId){
            this.publicAccountId = publicAccountId;
        }

        @Override
        final boolean shouldSkip() {
            // Only negative ids are skipped. Unlike the user executor, id 0 passes.
            return publicAccountId < 0;
        }

        @Override
        final String getKey() {
            return String.valueOf(publicAccountId);
        }

        @Override
        final Object loadData() {
            return SingletonRegistry.getInstance(PublicAccountTable.class).queryAccount(publicAccountId);
        }

        /**
         * Only the id goes into the request; the update flag is not sent. The same bundle is also
         * handed to PublicAccountInfoListener with this executor and the callback.
         */
        @Override
        final void fetch(boolean update, ResultCallback callback) {

            Bundle args = new Bundle();
            args.putLong("key_public_account_id", publicAccountId);

            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_fetch_public_account_info", args,
                    new PublicAccountInfoListener(this, args, callback));
        }

        /**
         * Sends the caller's bundle unchanged. PublicAccountMenuListener receives this executor,
         * the account info and the callback to handle the reply.
         */
        public final void fetchDynamicMenu(Bundle info, PublicAccountInfo publicAccountInfo, final ResultCallback<PublicAccountInfo> callback) {
            if (PublicAccountModel.this.debug) {
                Log.d(PublicAccountModel.this.tag, "fetchPublicAccountDynamicMenu >>>");
            }
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_fetch_public_account_dynamic_menu", info,
                    new PublicAccountMenuListener(this, publicAccountInfo, callback));
        }
    }
}
