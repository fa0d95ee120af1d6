/*
 * A Picasso request handler for content URIs. canHandleRequest claims requests whose URI scheme is
 * exactly "content". load then opens the URI through the context's ContentResolver and hands the
 * stream to Picasso, marked as loaded from disk.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A {@link RequestHandler} that opens {@code content} URIs through the {@link ContentResolver}. */
public class ContentUriRequestHandler extends RequestHandler {

  public final Context context;

  public ContentUriRequestHandler(Context context) {
    this.context = context;
  }

  /**
   * The comparison is case-sensitive, and a URI with no scheme yields false.
   */
  @Override public boolean canHandleRequest(Request data) {
    return "content".equals(data.uri.getScheme());
  }

  /**
   * networkPolicy is not used. A URI that cannot be opened surfaces as the FileNotFoundException
   * from openInputStream.
   */
  @Override public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
    InputStream is = openStream(request);
    return new RequestHandler.Result(is, Picasso.LoadedFrom.DISK);
  }

  public InputStream openStream(Request request) throws FileNotFoundException {
    ContentResolver contentResolver = context.getContentResolver();
    return contentResolver.openInputStream(request.uri);
  }
}
