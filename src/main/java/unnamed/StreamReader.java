/*
 * Implementations read the entry from in; its length arrives separately as size.
 */
package unnamed;

import java.io.InputStream;

/**
 * Reads one entry that ZipExtractor.readEntry found in an archive; in holds exactly size bytes.
 */
public interface StreamReader {

    void readVersionText(InputStream in, int size);
}
