/*
 * Returns a MessageDigest for the named algorithm, or null if the platform has no provider for it.
 */
package security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Util class for creating MessageDigest instances.
 *
 */
public class MessageDigestUtil {

    @Nullable
    public static MessageDigest getDigest(@NonNull String algorithm) {
        // getInstance is tried twice; a NoSuchAlgorithmException on either attempt is swallowed.
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                if (messageDigest != null) {
                  return messageDigest;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        // Reached only when both attempts threw, so callers must handle null.
        return null;
    }
}
