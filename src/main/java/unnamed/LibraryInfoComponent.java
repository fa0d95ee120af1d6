package unnamed;

public class LibraryInfoComponent {

  /**
   * Registers the name and version as one fixed StringPair instance.
   */
  public static ComponentDefinition<?> create(String name, String version) {
    return ComponentDefinition.ofInstance(StringPair.of(name, version), StringPair.class);
  }
}
