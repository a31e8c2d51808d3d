/*
 * A singleton created on first use that holds four public final lists. Callers fill and clear the
 * lists' contents, but the lists themselves are never replaced. The cities/ids and store/session
 * pairs must be kept index-aligned by whoever writes them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The area lists the location picker works on, shared by its load task and page: the provinces
 * and their ids (index-aligned), and the cities of the province picked last and their ids.
 */
public final class AreaDataHolder {
    private static AreaDataHolder instance;

    /** Provinces */
    public final List<CityInfo> cities = new ArrayList<CityInfo>();
    /** Province ids, in the order of cities */
    public final List<String> ids = new ArrayList<String>();
    /** Cities of the province picked last */
    public final List<CityInfo> store = new ArrayList<CityInfo>();
    /** City ids, in the order of store */
    public final List<String> session = new ArrayList<String>();

    /**
     * Only creation is synchronized; the ArrayLists themselves have no locking.
     */
    public static synchronized AreaDataHolder getInstance() {
        if (instance == null) {
            instance = new AreaDataHolder();
        }
        return instance;
    }
}
