/*
 * Runs the publisher's image upload on a pool thread, over the image list chosen in its
 * constructor.
 */
package unnamed;

final class ImageLoadTask implements Runnable {
    final ThemePublisher owner;

    ImageLoadTask(ThemePublisher service) {
        owner = service;
    }

    @Override
    public final void run() {
        owner.uploadImages(owner.imageUrls);
    }
}
