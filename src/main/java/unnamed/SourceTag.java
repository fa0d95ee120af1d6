package unnamed;

import okhttp3.Request;

/**
 * Utility class that pairs the source (Request) with a particular tag (a String).
 */
public final class SourceTag {

  public final Request source;
  public final String tag;

  /**
   * Both fields are final, so a pair never changes once built.
   */
  public SourceTag(Request source, String tag, int ignored) {
    this.source = source;
    this.tag = tag;
  }
}
