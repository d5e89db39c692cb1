package cyvarex.info;

/**
 * The CyvarexInformation when an answer to a suspicion was given.
 */
public class SuspicionAnsweredInfo extends CyvarexInfo {

    /**
     * The id of the answering player.
     */
    public int answererId;

    /**
     * answererId identifies the player who answered the suspicion.
     */
    public SuspicionAnsweredInfo(int answererId) {

        this.answererId = answererId;
    }
}
