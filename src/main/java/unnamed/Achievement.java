package unnamed;

/**
 * An achievement of the game: its title, text, points and whether and when the user unlocked it.
 */
public final class Achievement {
    public String title;
    public String description;
    public int points;
    public boolean unlocked;
    /**
     * Text form of the date the user unlocked the achievement.
     */
    public String unlockDate;
}
