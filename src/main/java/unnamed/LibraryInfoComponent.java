/*
 * Wraps a name and version pair as a component registered under StringPair.
 */
package unnamed;

import com.google.firebase.components.Component;

public class LibraryInfoComponent {

  public static Component<?> create(String name, String version) {
    return Component.of(StringPair.of(name, version), StringPair.class);
  }
}
