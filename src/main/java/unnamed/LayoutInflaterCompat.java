/*
 * Installs a LayoutFactory on a LayoutInflater, using a strategy chosen once by SDK level in the
 * static initializer. API 21 and up set a Factory2 wrapper directly. API 11 to 20 also force the
 * Factory2 field through LayoutFactory2Helper. Older levels set a plain Factory wrapper. A null
 * factory is passed on as null rather than wrapped.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;

public final class LayoutInflaterCompat
{
    static FactoryImpl impl;

    static 
    {
        // For example, SDK 19 selects Api11Impl and SDK 9 selects BaseImpl.
        int version = Build.VERSION.SDK_INT;
        if (version >= 21)
            impl = new Api21Impl();
        else if (version >= 11)
            impl = new Api11Impl();
        else
            impl = new BaseImpl();
    }

    public static void installFactory(LayoutInflater inflater, LayoutFactory factory)
    {
        impl.installFactory(inflater, factory);
    }

    static final class Api21Impl extends Api11Impl
    {
        @Override
        public final void installFactory(LayoutInflater inflater, LayoutFactory factory)
        {
            inflater.setFactory2(factory != null ? new LayoutFactory2Helper.LayoutFactory2Wrapper(factory) : null);
        }
    }

    static class Api11Impl extends BaseImpl
    {
        @Override
        public void installFactory(LayoutInflater inflater, LayoutFactory factory)
        {
            LayoutFactory2Helper.LayoutFactory2Wrapper wrapper = null;
            if (factory != null)
                wrapper = new LayoutFactory2Helper.LayoutFactory2Wrapper(factory);
            inflater.setFactory2(wrapper);
            // After setFactory2 the factory is read back. If it is already a Factory2, that object
            // is forced into the Factory2 field; otherwise the new wrapper is.
            LayoutInflater.Factory f = inflater.getFactory();
            if ((f instanceof LayoutInflater.Factory2))
                LayoutFactory2Helper.forceSetFactory2(inflater, (LayoutInflater.Factory2)f);
            else
                LayoutFactory2Helper.forceSetFactory2(inflater, wrapper);
        }
    }

    static class BaseImpl implements FactoryImpl
    {
        @Override
        public void installFactory(LayoutInflater inflater, LayoutFactory factory)
        {
            inflater.setFactory(factory != null ? new LayoutFactoryHelper.LayoutFactoryWrapper(factory) : null);
        }
    }

    static interface FactoryImpl
    {
        public abstract void installFactory(LayoutInflater layoutInflater, LayoutFactory layoutFactory);
    }
}
