/*
 * Database accessor for friend data, opened on the shared game database helper of the application.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

public class FriendDataStore extends DbAccessor {
    protected FriendDataStore() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }
}
