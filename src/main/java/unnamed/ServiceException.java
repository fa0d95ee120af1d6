/*
 * Firebase exception subclass that carries only a message.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.FirebaseException;

@KeepForSdk
public class ServiceException extends FirebaseException {
  @KeepForSdk
  public ServiceException(String message) {
    super(message);
  }
}
