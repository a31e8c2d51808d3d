package unnamed;

/**
 * Marks a page's data provider, used for PageConfig.dataProvider.
 */
public interface DataProvider {
}
