package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

/**
 * Stateless and shared through INSTANCE. Builds a Registrar.a from the container's
 * FirebaseInstanceId.
 */
public final class InstanceIdComponentFactory implements Converter {
  public static final Converter INSTANCE = new InstanceIdComponentFactory();

  @Override
  public final Object convert(ComponentContainer container) {
    return new Registrar.a(container.getComponent(FirebaseInstanceId.class));
  }
}
