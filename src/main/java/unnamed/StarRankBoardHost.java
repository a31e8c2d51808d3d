package unnamed;

/**
 * Owner of the star home page's detail request; the request callback keeps a reference to it.
 */
public final class StarRankBoardHost {
}
