package unnamed;

/**
 * The ad settings of a medium. MediaInfoBuilder holds one, but nothing sets it and MediaInfo drops
 * it, so it carries no settings yet.
 */
public class AdConfig {
}
