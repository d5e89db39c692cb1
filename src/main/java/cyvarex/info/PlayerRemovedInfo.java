package cyvarex.info;

/**
 * The CyvarexInformation when a player logged out.
 */
public class PlayerRemovedInfo extends CyvarexInfo {

    /**
     * The id of the removed player.
     */
    public int removedPlayerId;

    /**
     * removedPlayerId identifies the player who logged out.
     */
    public PlayerRemovedInfo(int removedPlayerId) {

        // Marks a logout; a lost connection is reported by PlayerLostInfo instead.
        this.removedPlayerId = removedPlayerId;
    }
}
