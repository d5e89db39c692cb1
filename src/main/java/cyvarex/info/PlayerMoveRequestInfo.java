package cyvarex.info;

/**
 * The CyvarexInformation to move the own figure.
 */
public class PlayerMoveRequestInfo extends CyvarexInfo {

    /**
     * The target x position.
     */
    public int x;

    /**
     * The target y position.
     */
    public int y;

    /**
     * x and y are the target position.
     */
    public PlayerMoveRequestInfo(int x, int y) {

        // Only the target is sent; the moving player is the PDU's sender.
        this.x = x;
        this.y = y;
    }
}
