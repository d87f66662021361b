package unnamed;

/**
 * A message of the inbox or a system message.
 */
public final class MessageInfo {
    public String msgId;
    public String fromId;
    public String fromName;
    public String content;
    public String dateline;
    public int status;
}
