/*
 * Picks, once at class load, a per-API-level strategy that builds the object a no-argument
 * CompatWrapper wraps. On API 19 and later this is a CatalogAccessibilityProvider over a
 * ListSourceBridge, and on API 16 to 18 a ConversationAccessibilityProvider over a ListDataSource.
 * Below 16 it is nothing, so wrapped stays null. The static getters return null or false on every
 * level.
 */
package unnamed;

import android.os.Build;

import java.util.List;

public final class CompatWrapper {
    public static NodeInfoWrapper getDefault() {
        return null;
    }

    public static boolean isSupported() {
        return false;
    }

    public static List<NodeInfoWrapper> getList() {
        return null;
    }

    public static NodeInfoWrapper getCurrent() {
        return null;
    }

    public final Object wrapped;

    public CompatWrapper(Object object) {
        this.wrapped = object;
    }

    public CompatWrapper() {
        // impl is set by the static block before any constructor can run, and it gets this
        // wrapper, which the bridge objects hold along with the Impl.
        this.wrapped = impl.wrap(this);
    }

    private static Impl impl;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new ImplApi19();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new ImplApi16();
        } else {
            impl = new ImplBase();
        }
    }

    interface Impl {
        Object wrap(CompatWrapper wrapper);
    }

    static class ImplBase implements Impl {
        @Override
        public Object wrap(CompatWrapper wrapper) {
            return null;
        }
    }

    static final class ImplApi16 extends ImplBase {
        @Override
        public final Object wrap(CompatWrapper compatWrapper) {
            ListDataSource hashListDataSource = new ListDataSource(this, compatWrapper);
            return new ConversationAccessibilityProvider(hashListDataSource);
        }
    }

    static final class ImplApi19 extends ImplBase {
        @Override
        public final Object wrap(CompatWrapper compatWrapper) {
            ListSourceBridge listSourceBridge = new ListSourceBridge(this, compatWrapper);
            return new CatalogAccessibilityProvider(listSourceBridge);
        }
    }
}
