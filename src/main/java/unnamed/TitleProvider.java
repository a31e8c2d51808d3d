package unnamed;

/**
 * Supplies and clears a page title.
 */
public interface TitleProvider {
    void clear();

    String getTitle();
}
