/*
 * Static helpers that each write a warning through Logger and send one statistics event to
 * WaStatReporter under the ctPerf category. The event is so_load_fail for a single library, or
 * so_missing for an incomplete library directory.
 */
package unnamed;

import java.io.File;

/**
 * Reports native libraries that could not be loaded or were not extracted completely.
 */
public final class MissingLibraryLogger {
    private MissingLibraryLogger() {
    }

    /**
     * A library failed to load.
     */
    public static void report(String libName) {
        Logger.warn("native library not loaded: " + libName);
        StatEvent event = StatEvent.create("so_load_fail");
        event.put("so_name", libName);
        WaStatReporter.report("ctPerf", event);
    }

    /**
     * The extracted library directory is missing or holds another number of files than expected.
     */
    public static void log(boolean dirExists, File[] libs) {
        // Names are joined with commas and no trailing separator. For example, a.so and b.so give
        // "a.so,b.so", while a null array gives an empty string and a count of 0.
        StringBuilder names = new StringBuilder();
        if (libs != null) {
            for (File lib : libs) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(lib.getName());
            }
        }
        Logger.warn("native libraries incomplete: dir=" + dirExists + " libs=" + names);
        StatEvent event = StatEvent.create("so_missing");
        event.put("dir_exists", String.valueOf(dirExists));
        event.put("so_count", String.valueOf(libs == null ? 0 : libs.length));
        event.put("so_names", names.toString());
        WaStatReporter.report("ctPerf", event);
    }
}
