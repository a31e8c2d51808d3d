/*
 * Names compare by characters, not by number: crash_2 is greater than crash_10 because 2 follows
 * 1, so crash_2 comes first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, descending.
 */
final class ReverseFileNameSorter implements Comparator {
    final NativeCrashHandler owner;
    
    ReverseFileNameSorter(NativeCrashHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public int compare(Object left, Object right) {
        return (-((File)left).getName().compareTo(((File)right).getName()));
    }
};
