/*
 * Hashes a string's UTF-8 bytes with SHA-256 and renders the 32-byte digest as 64 lower-case hex
 * characters, two per byte.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identifiers leave the device only as their SHA-256 hash (lower-case hex).
 */
public final class Hashing {
    private Hashing() {
    }

    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, e.g. byte 0x0a gives "0a"; a negative byte is
                // formatted as its unsigned value.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has SHA-256
            throw new IllegalStateException(e);
        }
    }
}
