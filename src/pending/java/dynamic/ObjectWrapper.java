/*
 * Binder interface under a fixed descriptor whose Stub converts a raw IBinder into this interface.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderBase;

public interface ObjectWrapper extends IInterface
{
    abstract class Stub extends BinderBase implements ObjectWrapper
    {
        public Stub()
        {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder)
        {
            // A null binder gives null.
            if (iBinder == null)
            {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder in this process returns its local object directly.
            if (queryLocalInterface instanceof ObjectWrapper)
            {
                return (ObjectWrapper) queryLocalInterface;
            }
            // Otherwise each call wraps the binder in a new remote proxy.
            return new RemoteObjectWrapper(iBinder);
        }
    }
}
