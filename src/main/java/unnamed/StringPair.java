/*
 * Abstract pair of two strings whose instances come from the of factory; both getters are declared
 * non-null.
 */
package unnamed;

import javax.annotation.Nonnull;

public abstract class StringPair {

    /**
     * Factory method
     */
    public static StringPair of(String first, String second) {
        return new StringPairImpl(first, second);
    }

    @Nonnull
    public abstract String getFirst();

    @Nonnull
    public abstract String getSecond();


}
