package cyvarex.info;

/**
 * The CyvarexInformation when a player finished his turn.
 */
public class DrawFinishedInfo extends CyvarexInfo {

    /**
     * Sent by the drawing player and answered by the server.
     */
    public DrawFinishedInfo() {
    }
}
