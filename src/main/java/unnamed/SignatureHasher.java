package unnamed;

/**
 * Base64 text of the request signature digest, sent as the X-OF-Signature header.
 */
public final class SignatureHasher {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private SignatureHasher() {
    }

    /** Base64 of the bytes held one per char (0..255) in digest. */
    public static final String base64(String digest) {
        StringBuffer sb = new StringBuffer();
        int n = digest.length();
        // Each 3 bytes become 4 chars, and a last group of 1 or 2 bytes is padded with '='. E.g.
        // 20 digest bytes give 28 chars ending in one '='.
        for (int i = 0; i < n; i += 3) {
            // & 0xff keeps only the low byte of each char.
            int b = (digest.charAt(i) & 0xff) << 16;
            if (i + 1 < n) {
                b |= (digest.charAt(i + 1) & 0xff) << 8;
            }
            if (i + 2 < n) {
                b |= digest.charAt(i + 2) & 0xff;
            }
            sb.append(ALPHABET.charAt(b >> 18 & 63)).append(ALPHABET.charAt(b >> 12 & 63));
            sb.append(i + 1 < n ? ALPHABET.charAt(b >> 6 & 63) : '=');
            sb.append(i + 2 < n ? ALPHABET.charAt(b & 63) : '=');
        }
        return sb.toString();
    }
}
