/*
 * Holds a single public, mutable text field that callers read and overwrite.
 */
package unnamed;

public final class TextHolder {
    public String text = "";
}
