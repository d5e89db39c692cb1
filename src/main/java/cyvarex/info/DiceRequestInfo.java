package cyvarex.info;

/**
 * The CyvarexInformation to roll the dice.
 */
public class DiceRequestInfo extends CyvarexInfo {

    /**
     * Rolls the dice for the sending player.
     */
    public DiceRequestInfo() {
    }
}
