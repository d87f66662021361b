package unnamed;

/**
 * A challenge of the community server, or the status and message of an answer to sending one.
 */
public final class Challenge {
    public String challengerId;
    public String content;
    public String challengerUid;
    public int challengerType;
    public String leaderboardId;
    /**
     * status and message are filled only in the answer to sending a challenge.
     */
    public String status;
    public String message;
}
