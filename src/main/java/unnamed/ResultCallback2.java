package unnamed;

/**
 * Single untyped result callback; each implementer casts the result itself.
 */
public interface ResultCallback2 {
    public abstract void onResult(Object result);
}
