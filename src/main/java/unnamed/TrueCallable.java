/*
 * Callable whose call always returns Boolean.TRUE, since the final ready field is set true in the
 * constructor.
 */
package unnamed;

import java.util.concurrent.Callable;

final class TrueCallable implements Callable
{

    final boolean ready;
    final U3Sdk owner;

    TrueCallable(U3Sdk u3Sdk) {
        owner = u3Sdk;
        ready = true;
    }

    public final Object call()
    {
        return Boolean.valueOf(ready);
    }
}
