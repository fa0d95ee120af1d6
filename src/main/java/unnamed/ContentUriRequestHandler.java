package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import com.squareup.picasso.Picasso;

/** A {@link RequestHandler} that opens {@code content} URIs through the {@link ContentResolver}. */
public class ContentUriRequestHandler extends RequestHandler {

  public final Context context;

  public ContentUriRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(ImageRequest data) {
    // The scheme match is case-sensitive. A URI without a scheme is rejected.
    return "content".equals(data.uri.getScheme());
  }

  @Override public RequestHandler.a load(ImageRequest request, int networkPolicy) throws IOException {
    InputStream is = openStream(request);
    // Content URIs are always reported as a disk source.
    return new RequestHandler.a(is, Picasso.LoadedFrom.DISK);
  }

  public InputStream openStream(ImageRequest request) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    // Throws FileNotFoundException when the URI cannot be opened. The returned stream is passed on
    // to the result unclosed.
    return contentResolver.openInputStream(request.uri);
  }
}
