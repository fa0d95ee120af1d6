/*
 * Wraps a FirebaseInstanceId and forwards getId and getToken to it unchanged, so it can be passed
 * wherever FirebaseInstanceIdInternal is required.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

/**
 * Hands the id and token of a FirebaseInstanceId to components that ask for the internal interface.
 */
public final class InstanceIdAdapter implements FirebaseInstanceIdInternal {
    public final FirebaseInstanceId instanceId;

    public InstanceIdAdapter(FirebaseInstanceId instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public String getId() {
        return instanceId.getId();
    }

    @Override
    public String getToken() {
        return instanceId.getToken();
    }
}
