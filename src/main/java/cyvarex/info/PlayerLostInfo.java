package cyvarex.info;

/**
 * The CyvarexInformation when a player lost his connection.
 */
public class PlayerLostInfo extends CyvarexInfo {

    /**
     * The id of the lost player.
     */
    public int lostPlayerId;

    /**
     * lostPlayerId identifies the player whose connection was lost.
     */
    public PlayerLostInfo(int lostPlayerId) {

        // Marks a lost connection, unlike the logout of PlayerRemovedInfo; PlayerReAddRequestInfo
        // brings the player back.
        this.lostPlayerId = lostPlayerId;
    }
}
