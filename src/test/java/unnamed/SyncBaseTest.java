/*
 * Subclasses SyncBase with plain "name:time" strings so that sync() can run on fixed local and
 * remote lists. Each change handed to applyChanges is recorded as "operation item actionType". One
 * test checks the full change list for a mixed case; the other checks that no change reaches
 * applyChanges when the lists match or the remote list is null.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Merging the stored and the sd-card account lists: the newer copy wins, unmatched items are inserted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncBaseTest {

    /** Items are "name:time"; the same name is the same account, the later time the newer copy. */
    static final class NameSync extends SyncBase<String> {
        final ArrayList<String> applied = new ArrayList<>();
        boolean called;

        NameSync(String[] local, String[] remote) {
            localItems = new ArrayList<>(Arrays.asList(local));
            // A null remote array leaves remoteItems null, which is the case the second test
            // relies on.
            remoteItems = remote == null ? null : new ArrayList<>(Arrays.asList(remote));
        }

        @Override
        protected void prepareSnapshot() {
        }

        @Override
        protected void applyChanges(ArrayList<SyncItem<String>> changes) {
            called = true;
            for (SyncItem<String> c : changes) {
                applied.add(c.operation + " " + c.item + " " + c.actionType);
            }
        }

        @Override
        protected boolean isSameItem(String s1, String s2) {
            // Only the name before the colon decides identity, so a:1 and a:2 are one account.
            return s1.split(":")[0].equals(s2.split(":")[0]);
        }

        @Override
        protected int compare(String s1, String s2) {
            // Orders by the number after the colon; a positive result means s1 is the newer copy.
            return Integer.compare(Integer.parseInt(s1.split(":")[1]), Integer.parseInt(s2.split(":")[1]));
        }
    }

    @Test
    public void newerCopyWinsAndUnmatchedItemsAreInserted() {
        NameSync sync = new NameSync(new String[]{"a:1", "b:5", "c:3"}, new String[]{"a:2", "b:4", "d:7"});
        sync.sync();
        // Traced: a is local 1 against remote 2, so the remote copy is newer and a:2 is updated
        // with action 1. b is local 5 against remote 4, so b:5 is updated with action 0. c is only
        // local and is inserted with 0; d is only remote and is inserted with 1. Here 1 goes with
        // the remote copy and 0 with the local one, and the list follows local order, then remote
        // leftovers.
        assertEquals(Arrays.asList("update a:2 1", "update b:5 0", "insert c:3 0", "insert d:7 1"), sync.applied);
    }

    @Test
    public void equalCopiesOrNoRemoteListChangeNothing() {
        NameSync same = new NameSync(new String[]{"a:1"}, new String[]{"a:1"});
        same.sync();
        NameSync noRemote = new NameSync(new String[]{"a:1"}, null);
        noRemote.sync();
        // Neither sync may call applyChanges at all, not even with an empty list.
        assertEquals(false, same.called || noRemote.called);
    }
}
