package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Despite the field name, only files ending with one of the suffixes are accepted. With an empty
 * list, every file is rejected.
 */
final class SuffixFilenameFilter implements FilenameFilter {
    final NativeCrashHandler owner;
    final List ignoredPostfix;

    SuffixFilenameFilter(NativeCrashHandler owner, List ignoredPostfix) {
        this.owner = owner;
        this.ignoredPostfix = ignoredPostfix;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String p : (List<String>) ignoredPostfix) {
            if (name.endsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
