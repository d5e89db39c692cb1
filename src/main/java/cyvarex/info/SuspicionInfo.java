package cyvarex.info;

/**
 * The CyvarexInformation when a player voiced a suspicion.
 */
public class SuspicionInfo extends CyvarexInfo {

    /**
     * The id of the suspecting player.
     */
    public int suspectorId;

    /**
     * The id of the player who has to answer, -1 if nobody can.
     */
    public int answererId;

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
     * suspectorId identifies the suspecting player, answererId the one who answers, who, where and how are the suspected cards.
     */
    public SuspicionInfo(int suspectorId, int answererId, CardInfo who, CardInfo where, CardInfo how) {

        // answererId is -1 when no player can show one of the three cards; suspectorId and the
        // cards are stored as given, the cards by reference.
        this.suspectorId = suspectorId;
        this.answererId = answererId;
        this.who = who;
        this.where = where;
        this.how = how;
    }
}
