package cyvarex.info;

/**
 * The CyvarexInformation to request a single player.
 */
public class PlayerRequestInfo extends CyvarexInfo {

    /**
     * The id of the requested player.
     */
    public int playerId;

    /**
     * playerId identifies the requested player.
     */
    public PlayerRequestInfo(int playerId) {

        // Asks for one player; PlayerListRequestInfo asks for all of them.
        this.playerId = playerId;
    }
}
