/*
 * Holds the 25×26 board grid read from rules/board.txt, the WayElement grid and room list supplied
 * by other code, and a cached board position for each internal ID. init() reads the file once, and
 * reset() places every piece on its start marker from that grid. getRoom and getPlayerInRoom
 * depend on setRoomReference and setBoardReference having been called first.
 */
package cyvarex.db.game;

import cyvarex.ai.WayElement;
import cyvarex.db.Database;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Verwaltung des Spielbrettes
 *
 */
public final class BoardManagement {
	private Database database = null;
 	/**
 	 * Grids are indexed [x][y], with x from 0 to 24 for columns and y from 0 to 25 for rows.
 	 */
 	private char board[][] = new char[25][26];
 	private WayElement boardReference[][] = new WayElement[25][26];
 	private WayElement roomReference[] = new WayElement[Database.NUM_ROOMS];
 	private int boardWidth;
	private int boardHeight;
	/**
	 * Holds a room card ID, or NONE after reset; this class only stores it.
	 */
	private int enteredRoom;
	/* [] internalID */
	private int playerXPos[] = new int[Database.NUM_PERSONS];
	private int playerYPos[] = new int[Database.NUM_PERSONS];

	public BoardManagement(Database database){
		this.database = database;
	}
	
	/**
	 * Recognises the two secret-passage pairs in both directions: card 10 with 6, and card 14 with
	 * 12.
	 */
	public boolean checkSecret (int fromRoom, int toRoom) {
		if (fromRoom==Database.KUECHE && toRoom==Database.ARBEITSZIMMER)
			return true;
		if (fromRoom==Database.ARBEITSZIMMER && toRoom==Database.KUECHE)
			return true;
		if (fromRoom==Database.WINTERGARTEN && toRoom==Database.SALON)
			return true;
		if (fromRoom==Database.SALON && toRoom==Database.WINTERGARTEN)
			return true;
		return false;
	}
	
	public boolean init(){
		System.out.println("Reading Cyvarex board...");
		if(!readBoard("rules/board.txt")){
			System.out.println("error reading board");
			return(false);
		}
		System.out.println("Done");
		return(true);
	}
	
	/* reset
	 * re-inits all variables with start positions for next game
	 */
	public void reset(){
		enteredRoom = Database.NONE;
		
		for (int y=0; y<26; y++){
			for (int x=0; x<25; x++){
				// Marker '5' maps to internal ID 0, '6' to 1, '1' to 2, '2' to 3, '3' to 4 and '4'
				// to 5. A repeated marker keeps its last match in row-then-column order, and a
				// missing marker leaves the old position.
				if (board [x] [y] == '5') {
					playerXPos[0] = x;
					playerYPos[0] = y;
				}
				if (board [x] [y] == '6') {
					playerXPos[1] = x;
					playerYPos[1] = y;
				}
				if (board [x] [y] == '1') {
					playerXPos[2] = x;
					playerYPos[2] = y;
				}
				if (board [x] [y] == '2') {
					playerXPos[3] = x;
					playerYPos[3] = y;
				}
				if (board [x] [y] == '3') {
					playerXPos[4] = x;
					playerYPos[4] = y;
				}
				if (board [x] [y] == '4') {
					playerXPos[5] = x;
					playerYPos[5] = y;
				}
			}
		}		
		
	}

	private boolean readBoard(String filename){
		BufferedReader in = null;
		FileReader fr = null;
		String line = null;
		boardHeight = 26;
		boardWidth = 25;
		
		try {
			fr = new FileReader(filename);
			in = new BufferedReader(fr);
		}
		catch (FileNotFoundException e) 	{
			return(false);
		}
		
		try {
			// Line y of the file becomes row y, and only its first 25 characters are used.
			for(int y=0; y<boardHeight; y++) {
				line  = in.readLine();
				for(int x=0; x<boardWidth; x++) {
					board[x][y]=line.charAt(x);
				}
			}
		}
		catch (IOException e) { 
			return(false);
		}
		finally {
			try { in.close(); } catch (IOException e) { }
		}
		return(true);
	}
	
	public char[][] getBoard(){
		return (board);
	}
	
	public void setBoardReference(WayElement[][] bRef) {
		// Copies the entries element by element into this object's own 25×26 array, so bRef must
		// be at least that size.
		for(int x=0; x<25; x++) {
			for(int y=0; y<26; y++) {
				boardReference[x][y] = bRef[x][y];
			}
		}
	}

	public void setRoomReference(WayElement[] rRef) {
		for(int x=0; x<Database.NUM_ROOMS; x++){
			roomReference[x] = rRef[x];
		}
	}
	
	public int getPlayerInRoom(int internalID){
		// The position comes from the session's Player record, not from playerXPos/playerYPos.
		WayElement cur = boardReference
		[database.getSessionManagement().getMySessionPlayerByInternalID(internalID).getXPos()]
		 [database.getSessionManagement().getMySessionPlayerByInternalID(internalID).getYPos()];
		if (cur.getRoom() == true) {
			return (cur.getWhichroom());
		} else return (Database.NONE);
	}
	
	public void setEnteredRoom(int room) {
		enteredRoom=room;
	}
	
	public int getEnteredRoom(){
		return(enteredRoom);
	}
	
	public WayElement getRoom(int room) {
		// Searches linearly by room card ID and returns null when no reference matches.
		for(int i=0; i<Database.NUM_ROOMS; i++) {
			if (roomReference[i].getWhichroom() == room) 
				return (roomReference[i]);
		}
		return (null);
	}
	
	public void setPlayerPos(int internalID, int xPos, int yPos){
		// IDs outside 0 to 5 are ignored; the matching getters return -1 for them.
		if((internalID < 0) || (internalID > 5)){
			return;
		}
		playerXPos[internalID] = xPos;
		playerYPos[internalID] = yPos;
	}
	
	public int getPlayerXPos(int internalID){
		if((internalID < 0) || (internalID > 5)){
			return(-1);
		}
		return(playerXPos[internalID]);
	}

	public int getPlayerYPos(int internalID){
		if((internalID < 0) || (internalID > 5)){
			return(-1);
		}
		return(playerYPos[internalID]);
	}

}
