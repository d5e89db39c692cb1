package cyvarex.info;

/**
 * The CyvarexInformation to request the list of players.
 */
public class PlayerListRequestInfo extends CyvarexInfo {

    /**
     * Requests a PlayerListInfo.
     */
    public PlayerListRequestInfo() {
    }
}
