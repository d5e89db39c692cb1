/*
 * Keeps two ordered logs of Performed records, one for suspicions and one for accusations,
 * appended in the order they are reported. Entries are read and removed by index, starting at 0
 * for the oldest. reset() empties both logs at game start.
 */
package cyvarex.db.game;

import cyvarex.db.Database;

import java.util.LinkedList;

public final class GameFlowManagement {
	private Database database = null;
	private LinkedList accusationList = new LinkedList();
	private LinkedList suspicionList = new LinkedList();
	
	public GameFlowManagement(Database database){
		this.database = database;
	}
	
	public void reset(){
		accusationList.clear();
		suspicionList.clear();
	}
	
	public void addSuspicion(Performed suspicion){
		suspicionList.add(suspicion);
	}
	
	public Performed getSuspicion(int index){
		return((Performed)suspicionList.get(index));
	}
	
	public void removeSuspicion(int index){
		suspicionList.remove(index);
	}
	
	public int getNumSuspicions(){
		return(suspicionList.size());
	}
	
	public void addAccusation(Performed accusation){
		accusationList.add(accusation);
	}
	
	public Performed getAccusation(int index){
		return((Performed)accusationList.get(index));
	}
	
	public void removeAccusation(int index){
		accusationList.remove(index);
	}
	
	public int getNumAccusations(){
		return(accusationList.size());
	}	
}
