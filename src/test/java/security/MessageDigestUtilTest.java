/*
 * getDigest returns a MessageDigest for a standard algorithm name, such as SHA-256 with its
 * 32-byte output, and returns null instead of throwing for an unknown name.
 */
package security;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import org.junit.Test;

public class MessageDigestUtilTest {

    @Test
    public void knownAlgorithmGivesDigestUnknownGivesNull() {
        MessageDigest digest = MessageDigestUtil.getDigest("SHA-256");
        assertEquals("SHA-256", digest.getAlgorithm());
        assertEquals(32, digest.digest(new byte[] {1}).length);
        assertNull(MessageDigestUtil.getDigest("NO-SUCH-DIGEST"));
    }
}
