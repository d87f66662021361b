/*
 * Percent-encodes a string in form style. Letters, digits and - _ . * = pass through unchanged and
 * a space becomes '+'. Every other character is converted to bytes in the requested charset and
 * each byte is written as '%' plus two uppercase hex digits. An unsupported charset falls back to
 * the device's microedition.encoding property, or to UTF-8 if that property is blank. When nothing
 * had to change, the input string itself is returned.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder {

    /**
     * Indexed by char code; only codes below 256 are looked up, and the static block sets the safe
     * ones.
     */
    private static boolean[] safeChars = new boolean[256];
    private static String defaultEncoding = "";


    private UrlEncoder() {
    }


    public static final String encode(String input, String enc) {

        // Stays false while every character is copied as is, which lets encode return the input
        // unchanged.
        boolean needToChange = false;
        OutputStreamWriter out = null;
        StringBuffer stringbuffer = new StringBuffer(input.length());
        ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
        // After any character is copied as is, the next character that needs encoding gets a new
        // writer with no state left from earlier output.
        boolean wroteUnencodedChar = false;
        try {
            out = new OutputStreamWriter(baos, enc);
        }
        catch (UnsupportedEncodingException ex) {
            enc = defaultEncoding;
            try {
                out = new OutputStreamWriter(baos, defaultEncoding);
            }
            catch (UnsupportedEncodingException ex1) {
            }
        }

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c >= 256 || safeChars[c] == false) {
                try {
                    if (wroteUnencodedChar == true) {
                        wroteUnencodedChar = false;

                        out = new OutputStreamWriter(baos, enc);
                    }
                    if (out != null) {
                        out.write(c);
                    }
                    // A high surrogate is written together with the low surrogate after it, so the
                    // charset encodes the whole code point. Example: in UTF-8, U+1F600 becomes
                    // %F0%9F%98%80.
                    if (c >= 0xd800 && c <= 0xdbff) {
                        if ((i + 1) < input.length()) {
                            int d = input.charAt(i + 1);
                            if (d >= 0xdc00 && d <= 0xdfff) {
                                out.write(d);
                                i++;
                            }
                        }
                    }
                    out.flush();
                }
                catch (IOException ex) {
                    // If writing fails, that character's bytes are discarded and it adds nothing
                    // to the result.
                    baos.reset();
                    continue;

                }
                byte[] bytes = baos.toByteArray();

                // Each byte gives two hex digits, high nibble first. Masking with 0xF after the
                // shift strips sign extension from negative bytes. Example: 'é' in UTF-8 is C3 A9;
                // the nibble 12 maps to 'c', and subtracting 32 makes 'C', giving %C3%A9.
                for (int j = 0; j < bytes.length; j++) {

                    stringbuffer.append('%');
                    char ch = toHexDigit(bytes[j] >> 4 & 0xF, 16);
                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }
                    stringbuffer.append(ch);
                    ch = toHexDigit(bytes[j] & 0xF, 16);
                    if (isAsciiLetter(ch)) {
                        ch -= 32;
                    }
                    stringbuffer.append(ch);
                }
                baos.reset();
                needToChange = true;
            }
            else {
                // A space is in the safe table but still counts as a change, because '+' replaces
                // it.
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                stringbuffer.append(c);
                wroteUnencodedChar = true;
            }
        }

        return (needToChange ? stringbuffer.toString() : input);
    }


    private static boolean isAsciiLetter(char c) {

        return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    }


    /**
     * 48 + i gives '0' to '9', and 87 + i gives 'a' to 'f' for 10 to 15. Values outside 0 to 15
     * give char 0.
     */
    private static char toHexDigit(int i, int radix) {

        if (i >= 16 || i < 0) {
            return (char) 0;
        }
        else if (i < 10) {
            return (char) (48 + i);
        }
        else {
            return (char) (87 + i);
        }
    }

    static {
        for (int i = 'a'; i <= 'z'; ++i) {
            safeChars[i] = true;
        }
        for (int i = 'A'; i <= 'Z'; ++i) {
            safeChars[i] = true;
        }
        for (int i = '0'; i <= '9'; ++i) {
            safeChars[i] = true;
        }
        safeChars[' '] = true;
        safeChars['-'] = true;
        safeChars['_'] = true;
        safeChars['.'] = true;
        safeChars['*'] = true;
        safeChars['='] = true;

        // A missing or blank device property leaves UTF-8 as the fallback charset.
        defaultEncoding = System.getProperty("microedition.encoding");
        if (defaultEncoding == null || defaultEncoding.trim().length() == 0) {
            defaultEncoding = "UTF-8";
        }
    }
}
