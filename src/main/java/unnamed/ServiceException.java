package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class ServiceException extends BaseException {
  @KeepForSdk
  public ServiceException(String message) {
    super(message);
  }
}
