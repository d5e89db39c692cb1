package cyvarex.info;

/**
 * The CyvarexInformation describing a player.
 */
public class PlayerInfo extends CyvarexInfo {

    /**
     * The id of the player.
     */
    public int playerId;

    /**
     * The name of the player.
     */
    public String name;

    /**
     * The id of the player's session, -1 if none.
     */
    public int sessionId;

    /**
     * The team of the player in the session, -1 if none.
     */
    public int teamId;

    /**
     * The number of cards in the player's hand.
     */
    public int numberOfCards;

    /**
     * The x position on the board.
     */
    public int x;

    /**
     * The y position on the board.
     */
    public int y;

    /**
     * playerId identifies the player, the other values describe him.
     */
    public PlayerInfo(int playerId, String name, int sessionId, int teamId, int numberOfCards, int x, int y) {

        // All seven values are stored unchecked. sessionId and teamId are -1 outside a session,
        // and x and y are board coordinates as in PlayerMovedInfo. numberOfCards only counts the
        // hand and lists none of its cards.
        this.playerId = playerId;
        this.name = name;
        this.sessionId = sessionId;
        this.teamId = teamId;
        this.numberOfCards = numberOfCards;
        this.x = x;
        this.y = y;
    }
}
