package cyvarex.info;

/**
 * The CyvarexInformation when a player rolled the dice.
 */
public class DiceInfo extends CyvarexInfo {

    /**
     * The id of the rolling player.
     */
    public int playerId;

    /**
     * The result of the dice.
     */
    public int dice;

    /**
     * playerId identifies the player who rolled dice.
     */
    public DiceInfo(int playerId, int dice) {

        // The dice value is stored as given; no range is enforced here.
        this.playerId = playerId;
        this.dice = dice;
    }
}
