package unnamed;

/**
 * A game row of the community server: a game of the game list or of a player's page.
 */
public final class FriendEntry {
    public String productName;
    public String imageUrl;
    public String userNum;
    /**
     * PlayerPage opens this through the platform when the row's download link is sent.
     */
    public String detailsUrl;
}
