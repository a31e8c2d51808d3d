/*
 * Immutable holder for one emoticon page cell with three public final fields; text-only cells
 * leave type and imagePath null.
 */
package unnamed;

/**
 * One cell of an emoticon page: an emoticon (its type, code text and icon path), or a cell with
 * only a text, such as the "[delete]" key and the "!###!" filler.
 */
public final class EmoticonItem {
    public final EmoticonType type;
    public final String text;
    public final String imagePath;

    public EmoticonItem(EmoticonType type, String text, String imagePath) {
        this.type = type;
        this.text = text;
        this.imagePath = imagePath;
    }

    /**
     * Cells made here have no icon path to load.
     */
    public EmoticonItem(String text) {
        this(null, text, null);
    }
}
