/*
 * Filters file names for native libraries.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts native libraries (names ending in .so), to tell whether a U3 debug update dir holds any.
 */
final class SoFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        // Only the name is checked, case-sensitively; dir is ignored.
        return name.endsWith(".so");
    }
}
