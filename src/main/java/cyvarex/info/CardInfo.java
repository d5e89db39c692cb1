package cyvarex.info;

/**
 * The CyvarexInformation describing a single card.
 */
public class CardInfo extends CyvarexInfo {

    /**
     * The id of the player holding the card, -1 if not given.
     */
    public int ownerId;

    /**
     * The type of the card: 0 room, 1 weapon, 2 person.
     */
    public int type;

    /**
     * The number of the card within its type.
     */
    public int item;

    /**
     * ownerId identifies the holder, type and item the card.
     */
    public CardInfo(int ownerId, int type, int item) {

        // For example, weapon number 3 held by player 2 is CardInfo(2, 1, 3); an ownerId of -1
        // leaves the holder open.
        this.ownerId = ownerId;
        this.type = type;
        this.item = item;
    }
}
