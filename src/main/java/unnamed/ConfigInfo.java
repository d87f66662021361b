package unnamed;

/**
 * One of the user's personal settings: its id, name and current value.
 */
public final class ConfigInfo {
    public String id;
    public String name;
    public String value;
}
