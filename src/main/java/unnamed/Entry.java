package unnamed;

/**
 * A player or score row of the community server: the user, a leaderboard line or a challenge standing.
 */
public final class Entry {
    /**
     * PlayerPage requests a player's news and games with this uid.
     */
    public String uid;
    public String ub;
    public String name;
    public int score;
    public int rank;
    public String points;
    public String avatarUrl;
    public String province;
    public String city;
    public String mood;
    public String completeDate;
    public String achievementNum;
}
