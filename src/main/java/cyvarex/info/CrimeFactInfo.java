package cyvarex.info;

/**
 * The CyvarexInformation with the solution at the end of a game.
 */
public class CrimeFactInfo extends CyvarexInfo {

    /**
     * The person of the crime.
     */
    public CardInfo who;

    /**
     * The room of the crime.
     */
    public CardInfo where;

    /**
     * The weapon of the crime.
     */
    public CardInfo how;

    /**
     * who, where and how are the cards of the solution.
     */
    public CrimeFactInfo(CardInfo who, CardInfo where, CardInfo how) {

        // Same three fields as an accusation, but here they are the solution, stored unchecked and
        // by reference.
        this.who = who;
        this.where = where;
        this.how = how;
    }
}
