package unnamed;

/**
 * Utility class that pairs the source (Request) with a particular tag (a String).
 */
public final class SourceTag {

  public final Request2 source;
  public final String tag;

  /**
   * Both fields are final, so a pair never changes once built.
   */
  public SourceTag(Request2 source, String tag, int ignored) {
    this.source = source;
    this.tag = tag;
  }
}
