package cyvarex.info;

/**
 * The CyvarexInformation when a player begins his turn.
 */
public class PlayerDrawInfo extends CyvarexInfo {

    /**
     * The id of the drawing player.
     */
    public int drawingPlayerId;

    /**
     * drawingPlayerId identifies the player whose turn it is.
     */
    public PlayerDrawInfo(int drawingPlayerId) {

        // Names the player whose turn begins; DrawFinishedInfo marks the end of that turn.
        this.drawingPlayerId = drawingPlayerId;
    }
}
