/*
 * An immutable pair of non-null strings, with value equality against any StringPair.
 */
package unnamed;

import javax.annotation.Nonnull;

/**
 * The value class behind StringPair.of: two strings, equal when both are.
 */
public final class StringPairImpl extends StringPair {
    public final String first;
    public final String second;

    public StringPairImpl(String first, String second) {
        // Both parts are checked up front, so equals, hashCode and toString never meet null.
        if (first == null || second == null) {
            throw new NullPointerException("Null first or second");
        }
        this.first = first;
        this.second = second;
    }

    @Nonnull
    @Override
    public String getFirst() {
        return first;
    }

    @Nonnull
    @Override
    public String getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // Compared through the getters, so any StringPair holding the same two strings is equal.
        if (!(o instanceof StringPair)) {
            return false;
        }
        StringPair that = (StringPair) o;
        return first.equals(that.getFirst()) && second.equals(that.getSecond());
    }

    @Override
    public int hashCode() {
        // The first hash is xored with 1000003 and multiplied by it, then xored with the second;
        // swapped strings usually hash differently.
        return (first.hashCode() ^ 1000003) * 1000003 ^ second.hashCode();
    }

    @Override
    public String toString() {
        return "StringPair{first=" + first + ", second=" + second + "}";
    }
}
