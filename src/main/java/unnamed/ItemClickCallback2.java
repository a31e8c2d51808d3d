package unnamed;

/**
 * Callback that receives one item of type T.
 */
public interface ItemClickCallback2<T> {
    void accept(T data);
}
