package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Stateless and shared through INSTANCE. Builds an InstanceIdAdapter from the container's
 * FirebaseInstanceId.
 */
public final class InstanceIdComponentFactory implements Converter {
  public static final Converter INSTANCE = new InstanceIdComponentFactory();

  @Override
  public final Object convert(ComponentContainer container) {
    return new InstanceIdAdapter(container.getComponent(FirebaseInstanceId.class));
  }
}
