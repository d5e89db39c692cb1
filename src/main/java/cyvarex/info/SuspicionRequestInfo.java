package cyvarex.info;

/**
 * The CyvarexInformation to voice a suspicion.
 */
public class SuspicionRequestInfo extends CyvarexInfo {

    /**
     * The suspected person.
     */
    public CardInfo who;

    /**
     * The suspected room.
     */
    public CardInfo where;

    /**
     * The suspected weapon.
     */
    public CardInfo how;

    /**
     * who, where and how are the suspected cards.
     */
    public SuspicionRequestInfo(CardInfo who, CardInfo where, CardInfo how) {

        // Built like AccusationRequestInfo; on the receiving side, only the class tells a
        // suspicion from an accusation.
        this.who = who;
        this.where = where;
        this.how = how;
    }
}
