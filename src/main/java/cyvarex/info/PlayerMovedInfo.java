package cyvarex.info;

/**
 * The CyvarexInformation when a player moved.
 */
public class PlayerMovedInfo extends CyvarexInfo {

    /**
     * The id of the moving player.
     */
    public int playerId;

    /**
     * The new x position.
     */
    public int x;

    /**
     * The new y position.
     */
    public int y;

    /**
     * playerId identifies the player now standing on x and y.
     */
    public PlayerMovedInfo(int playerId, int x, int y) {

        // Unlike PlayerMoveRequestInfo, this names the mover as well as the new position.
        this.playerId = playerId;
        this.x = x;
        this.y = y;
    }
}
