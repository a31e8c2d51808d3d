/*
 * Generic callback that delivers one result of type D.
 */
package unnamed;

public interface ResultListener<D> {
    void onResult(D result);
}
