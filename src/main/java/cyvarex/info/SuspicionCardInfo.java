package cyvarex.info;

/**
 * The CyvarexInformation with the card shown to answer a suspicion.
 */
public class SuspicionCardInfo extends CyvarexInfo {

    /**
     * The id of the player showing the card.
     */
    public int ownerId;

    /**
     * The type of the card.
     */
    public int type;

    /**
     * The number of the card within its type.
     */
    public int item;

    /**
     * ownerId identifies the player who shows the card given by type and item.
     */
    public SuspicionCardInfo(int ownerId, int type, int item) {

        // Holds the same values as a CardInfo, with type 0 room, 1 weapon and 2 person, but flat
        // rather than nested.
        this.ownerId = ownerId;
        this.type = type;
        this.item = item;
    }
}
