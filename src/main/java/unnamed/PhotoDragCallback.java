/*
 * A single callback with no arguments, fired after a photo drag.
 */
package unnamed;

/**
 * Told when the user has dragged a photo of the photo wall to a new place.
 */
public interface PhotoDragCallback {
    void onPhotoArranged();
}
