/*
 * Contract for a page that can add or remove itself as a favourite and report which state it is
 * in.
 */
package unnamed;

/**
 * Favourite add and remove hooks, plus a check whether the page is already a favourite.
 */
public interface FavoriteHandler {
    void addFavorite();

    void removeFavorite();

    boolean isFavorited();
}
