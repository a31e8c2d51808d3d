package unnamed;

/**
 * The view side a {@link Presenter} drives.
 */
public interface BaseView {
}
