package cyvarex.info;

/**
 * The CyvarexInformation to voice an accusation.
 */
public class AccusationRequestInfo extends CyvarexInfo {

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
     * who, where and how are the accused cards.
     */
    public AccusationRequestInfo(CardInfo who, CardInfo where, CardInfo how) {

        // Stored as given; nothing checks that who, where and how carry the types 2, 0 and 1 that
        // CardInfo names.
        this.who = who;
        this.where = where;
        this.how = how;
    }
}
