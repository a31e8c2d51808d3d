package unnamed;

/**
 * Marks an image view whose display matrix is driven by a {@link PhotoViewAttacher}.
 */
public interface IPhotoView {
}
