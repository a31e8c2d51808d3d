/*
 * Takes one result as an Object; SilentInstallByPathTask passes a boxed Boolean.
 */
package unnamed;

/**
 * Single untyped result callback; each implementer casts the result itself.
 */
public interface SilentInstallResultCallback {
    public abstract void onResult(Object result);
}
