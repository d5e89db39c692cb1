package cyvarex;

import cyvarex.info.CyvarexInfo;

import java.io.Serializable;

/**
 * The unit written to and read from the server's stream: a CyvarexInformation and the sending
 * player.
 */
public class CyvarexPDU implements Serializable {

    /**
     * The id of the sending player, -1 if not logged in.
     */
    public int playerId;

    /**
     * The transported information.
     */
    private CyvarexInfo info;

    /**
     * playerId identifies the sender of info.
     */
    public CyvarexPDU(int playerId, CyvarexInfo info) {

        // Both values are stored as given and unchecked, so a null info or an unknown id reaches
        // the receiver unchanged.
        this.playerId = playerId;
        this.info = info;
    }

    public CyvarexInfo getCyvarexInfo() {
        return info;
    }
}
