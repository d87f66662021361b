package unnamed;

/**
 * A leaderboard or leaderboard category (parent is the category it belongs to), or a game level.
 */
public final class LeaderboardInfo {
    /**
     * For a preset level, LevelLoadThread sends this id as the level of the challenge.
     */
    public String leaderboardId;
    public String parent;
    public String title;
    public String type;
}
