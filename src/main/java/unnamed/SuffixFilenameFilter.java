package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Only files ending with one of the suffixes are accepted. With an empty
 * list, every file is rejected.
 */
final class SuffixFilenameFilter implements FilenameFilter {
    final NativeCrashHandler owner;
    final List suffixes;

    SuffixFilenameFilter(NativeCrashHandler owner, List suffixes) {
        this.owner = owner;
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String p : (List<String>) suffixes) {
            if (name.endsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
