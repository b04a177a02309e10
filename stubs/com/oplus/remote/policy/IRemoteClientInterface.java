// Stands in for the maker's battery service client (AIDL, in the oplus battery app, which this host
// does not have): only the binder conversion the callers use.
package com.oplus.remote.policy;

import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteClientInterface extends IInterface {
    String DESCRIPTOR = "com.oplus.remote.policy.IRemoteClientInterface";

    abstract class Stub {
        /** The service's interface, or null when the binder is not the battery service's. */
        public static IRemoteClientInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteClientInterface ? (IRemoteClientInterface) local : null;
        }
    }
}
