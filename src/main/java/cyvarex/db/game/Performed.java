/*
 * Describes one suspicion or accusation: its actor, the three cards, its reactor and a rejected
 * flag.
 */
package cyvarex.db.game;

public final class Performed {
	public int actor;
	public Circumstances circumstances = new Circumstances();
	public int reactor;
	public boolean rejected;
	
	public Performed(){
	}
}
