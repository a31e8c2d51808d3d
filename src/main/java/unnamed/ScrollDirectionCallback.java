/*
 * Two callbacks through which vertical scroll direction is reported.
 */
package unnamed;

public interface ScrollDirectionCallback {
    void onScrollDown();

    void onScrollUp();

}
