package cyvarex.info;

/**
 * The CyvarexInformation to log out.
 */
public class PlayerRemoveRequestInfo extends CyvarexInfo {

    /**
     * Logs out the sending player.
     */
    public PlayerRemoveRequestInfo() {
    }
}
