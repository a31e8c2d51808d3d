/*
 * Accepts a name only if the whole name is "cpu" plus one digit, so cpu0 to cpu9 pass while cpu10
 * and cpufreq do not.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String filename) {
        return Pattern.matches("cpu[0-9]", filename);
    }
}
