package cyvarex.db.game;

/**
 * HOW + WHERE + WHO == Beschuldigung
 */
public final class Circumstances {
	/**
	 * Each field holds a card ID within the stated range, not an index from zero.
	 */
	public int who;   // [0 ; 5] see Database
	public int where; // [6 ; 14] see Database
	public int how;   // [15 ; 20] see Database
}
