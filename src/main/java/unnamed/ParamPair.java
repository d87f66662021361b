package unnamed;

/**
 * One key=value parameter of a request, as sorted for the signature.
 */
public final class ParamPair {
    public String key;
    public String value;
}
