/*
 * A pull-style XML reader over a Reader, with one character of push-back in peeked. Each next()
 * clears the attributes and text of the last event. It then reads up to one start tag, end tag,
 * text run or declaration and returns its code, also stored in eventType. A <tag/> produces a
 * start event and then an end event on the following call, which reads no input. Comments and
 * other <! constructs are skipped. CDATA comes back as raw text, while ordinary text and attribute
 * values have entities decoded. hmacSha1 is a separate static helper that uses only the Sha1
 * class.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * A small pull reader of the server's XML answers: next() steps to the next start tag, end tag or
 * text. It also holds hmacSha1, the keyed SHA-1 of the request signature.
 */
public final class XmlReader {
    /** 1 end of document, 2 start tag, 3 end tag, 4 text, 8 declaration or processing instruction. */
    public int eventType;
    public String tagName;
    public int attrCount;
    private String[] attrNames = new String[4];
    private String[] attrValues = new String[4];
    private String text;
    private Reader in;
    /**
     * -2 marks an empty push-back slot, because -1 already means end of stream.
     */
    private int peeked = -2;
    // set by <tag/>: the next call reports its end tag
    private boolean emptyTag;

    public XmlReader(Reader reader) {
        in = reader;
    }

    /**
     * Reads the next event; text of white space only between tags and comments are skipped.
     */
    public final int next() throws IOException {
        // Cleared first so that getAttribute and getText never report the previous event's data.
        attrCount = 0;
        text = null;
        // tagName still holds the start tag's name, so the end event carries the right name.
        if (emptyTag) {
            emptyTag = false;
            return eventType = 3;
        }
        while (true) {
            int c = read();
            if (c == -1) {
                return eventType = 1;
            }
            // Text runs up to the next '<'. That '<' is pushed back so the loop's next pass reads
            // it as a tag.
            if (c != '<') {
                StringBuffer sb = new StringBuffer();
                while (c != -1 && c != '<') {
                    sb.append((char) c);
                    c = read();
                }
                peeked = c;
                String s = decode(sb.toString());
                // Text is decoded before the blank test. Blank runs are skipped, and non-blank
                // runs are returned untrimmed.
                if (s.trim().length() > 0) {
                    text = s;
                    return eventType = 4;
                }
                continue;
            }
            c = read();
            if (c == '?') {
                skipTo("?>");
                return eventType = 8;
            } else if (c == '!') {
                // Only '[' counts as CDATA. skipTo then consumes the rest of the marker, and the
                // content is returned without entity decoding.
                if (read() == '[') {
                    skipTo("CDATA[");
                    text = readTo("]]>");
                    return eventType = 4;
                }
                // Other <! constructs produce no event, and the loop goes on to the next item.
                skipTo(">");
            } else if (c == '/') {
                // End tags carry no attributes, so the rest up to '>' is taken as the name.
                tagName = readTo(">").trim();
                return eventType = 3;
            } else {
                // The first letter of the name was already read, so it is pushed back for
                // readName.
                peeked = c;
                readStartTag();
                return eventType = 2;
            }
        }
    }

    private void readStartTag() throws IOException {
        tagName = readName();
        while (true) {
            int c = skipSpace();
            if (c == '>' || c == -1) {
                return;
            }
            // Consumes the '>' that follows '/'.
            if (c == '/') {
                read();
                emptyTag = true;
                return;
            }
            peeked = c;
            String name = readName();
            // white space and '=' up to the opening quote
            int q = read();
            while (q != '"' && q != '\'' && q != -1) {
                q = read();
            }
            // Arrays double when full: the fifth attribute grows them from 4 to 8.
            if (attrCount == attrNames.length) {
                String[] n = new String[attrCount * 2];
                String[] v = new String[attrCount * 2];
                System.arraycopy(attrNames, 0, n, 0, attrCount);
                System.arraycopy(attrValues, 0, v, 0, attrCount);
                attrNames = n;
                attrValues = v;
            }
            attrNames[attrCount] = name;
            attrValues[attrCount++] = decode(readTo(String.valueOf((char) q)));
        }
    }

    /** Skips white space and returns the next char. */
    private int skipSpace() throws IOException {
        int c = read();
        while (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
            c = read();
        }
        return c;
    }

    private String readName() throws IOException {
        StringBuffer sb = new StringBuffer();
        int c = read();
        // A name ends at white space or any control character (anything at or below a space), and
        // at '>', '/' or '='. That terminator is pushed back for the caller.
        while (c != -1 && c != '>' && c != '/' && c != '=' && c > ' ') {
            sb.append((char) c);
            c = read();
        }
        peeked = c;
        return sb.toString();
    }

    private String readTo(String end) throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = read()) != -1) {
            sb.append((char) c);
            // The end marker is cut off the result. If the marker never appears, everything up to
            // the end of the stream is returned.
            if (sb.length() >= end.length() && sb.toString().endsWith(end)) {
                sb.setLength(sb.length() - end.length());
                break;
            }
        }
        return sb.toString();
    }

    private void skipTo(String end) throws IOException {
        readTo(end);
    }

    private int read() throws IOException {
        int c = peeked;
        if (c != -2) {
            peeked = -2;
            return c;
        }
        return in.read();
    }

    /**
     * The five named entities and decimal or hex character references are replaced, and unknown
     * entities are kept as written. For example, "x&amp;y&#65;" becomes "x&yA". An '&' with no
     * later ';' is copied as it is. A reference with bad digits, such as "&#x;", throws
     * NumberFormatException from parseInt.
     */
    private static String decode(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.substring(0, amp));
        while (amp < s.length()) {
            char c = s.charAt(amp);
            int semi = s.indexOf(';', amp);
            if (c != '&' || semi < 0) {
                sb.append(c);
                amp++;
                continue;
            }
            String e = s.substring(amp + 1, semi);
            if (e.equals("lt")) {
                sb.append('<');
            } else if (e.equals("gt")) {
                sb.append('>');
            } else if (e.equals("amp")) {
                sb.append('&');
            } else if (e.equals("quot")) {
                sb.append('"');
            } else if (e.equals("apos")) {
                sb.append('\'');
            } else if (e.startsWith("#x")) {
                sb.append((char) Integer.parseInt(e.substring(2), 16));
            } else if (e.startsWith("#")) {
                sb.append((char) Integer.parseInt(e.substring(1)));
            } else {
                sb.append('&').append(e).append(';');
            }
            amp = semi + 1;
        }
        return sb.toString();
    }

    /** Value of the named attribute of the current start tag, or null. */
    public final String getAttribute(String name) {
        for (int i = 0; i < attrCount; i++) {
            if (attrNames[i].equals(name)) {
                return attrValues[i];
            }
        }
        return null;
    }

    /** Text of the current text event; "" when the element just read has none. */
    public final String getText() {
        return text == null ? "" : text;
    }

    /**
     * HMAC-SHA1 of text (UTF-8) under key: the 20 digest bytes as chars 0..255, for SignatureHasher.
     */
    public static final String hmacSha1(String text, String key) {
        // Keyed hash: a key longer than 64 bytes is first hashed, then zero-padded to one 64-byte
        // block. The inner hash covers key XOR 0x36 followed by the message. The outer hash covers
        // key XOR 0x5c followed by the 20-byte inner result.
        try {
            Sha1 sha = new Sha1();
            byte[] k = key.getBytes("UTF-8");
            if (k.length > 64) {
                k = sha.hash(k);
            }
            byte[] msg = text.getBytes("UTF-8");
            byte[] inner = new byte[64 + msg.length];
            byte[] outer = new byte[64 + 20];
            for (int i = 0; i < 64; i++) {
                byte b = i < k.length ? k[i] : 0;
                inner[i] = (byte) (b ^ 0x36);
                outer[i] = (byte) (b ^ 0x5c);
            }
            System.arraycopy(msg, 0, inner, 64, msg.length);
            System.arraycopy(sha.hash(inner), 0, outer, 64, 20);
            byte[] mac = sha.hash(outer);
            StringBuffer sb = new StringBuffer(20);
            for (int i = 0; i < mac.length; i++) {
                // & 0xff turns a signed byte such as -1 into the char 255, matching the & 0xff
                // applied in base64.
                sb.append((char) (mac[i] & 0xff));
            }
            return sb.toString();
        } catch (java.io.UnsupportedEncodingException e) {
            // Only thrown if the platform lacks UTF-8.
            throw new RuntimeException(e.toString());
        }
    }
}
