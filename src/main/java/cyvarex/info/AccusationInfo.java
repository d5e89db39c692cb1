package cyvarex.info;

/**
 * The CyvarexInformation when a player voiced an accusation.
 */
public class AccusationInfo extends CyvarexInfo {

    /**
     * The id of the accusing player.
     */
    public int accuserId;

    /**
     * The accused person.
     */
    public CardInfo who;

    /**
     * The accused room.
     */
    public CardInfo where;

    /**
     * The accused weapon.
     */
    public CardInfo how;

    /**
     * accuserId identifies the accusing player, who, where and how are the accused cards.
     */
    public AccusationInfo(int accuserId, CardInfo who, CardInfo where, CardInfo how) {

        // Stored as given and unchecked; the three cards are kept by reference, so changing one
        // afterwards changes this accusation too.
        this.accuserId = accuserId;
        this.who = who;
        this.where = where;
        this.how = how;
    }
}
