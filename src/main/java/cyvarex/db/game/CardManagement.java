package cyvarex.db.game;

import cyvarex.db.Database;
import cyvarex.db.players.Player;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Verwaltet sämtliche Karten des Spiels
 * 
 */
public final class CardManagement {
	private Database database = null;
	/**
	 * Indexed [who][holder][card]: what player 'who' is known to know about whether 'holder' has
	 * 'card'; holder index NUM_PERSONS stands for the solution envelope.
	 */
	private int cardKnowledge[][][];
	private int nextCard = 0;
	private int outputState = 0;
	
	public static int HASCARD = 1;
	public static int HASNOTCARD = 0;
	public static int DOESNOTKNOW = 2;
	public static int NOINFORMATION = 3;
	
	public CardManagement(Database database){
		this.database = database;
		cardKnowledge = new int [Database.NUM_PERSONS][Database.NUM_PERSONS + 1][Database.NUM_CARDS];
		//[who][holder][card]
	}
	
	/* reset
	 * re-inits all variables with start positions for next game
	 */
	public void reset(){
		// My internal ID must be valid (0-5) here or the array access fails.
		int internalID = database.getSessionManagement().getMyInternalID();
		Player sessionPlayer[] = database.getSessionManagement().getMySessionPlayerList();
		
		/* reset whole card knowledge */
		for(int p=0; p<Database.NUM_PERSONS; p++){
		for(int q=0; q<Database.NUM_PERSONS+1; q++){
		for(int r=0; r<Database.NUM_CARDS; r++){
			cardKnowledge[p][q][r] = NOINFORMATION;
		}}}
		
		/* reset my card knowledge. we know, which cards are in my internalID */
		for(int q=0; q<Database.NUM_PERSONS+1; q++){
		for(int r=0; r<Database.NUM_CARDS; r++){
			cardKnowledge[internalID][q][r] = DOESNOTKNOW;
			/* set cardKnowledge to HASNOTCARD for those internalIDs which are not playing */
			if((q < Database.NUM_PERSONS) && (sessionPlayer[q] == null)){
				cardKnowledge[internalID][q][r] = HASNOTCARD;
			}
		}}
		
		/* I hold no card until I am told that I received it */
		for(int card=0; card<Database.NUM_CARDS; card++) {
			// Cleared to HASNOTCARD; receivedCard sets HASCARD as cards are dealt.
			cardKnowledge[internalID][internalID][card] = HASNOTCARD;
		}
	}
	
	/* accuseReady
	 * looks for one person, one room and one item that no player holds;
	 * stores them in circ and returns true if all three were found
	 */
	public boolean accuseReady(Circumstances circ) {
		int myInternalID = database.getSessionManagement().getMyInternalID();
		int counter = 0;
		int found = 0;

		/* we are searching for the who as the who is one single card */
		for (int card=Database.FIRST_PERSON; card<=Database.LAST_PERSON; card++) {
			// A card is taken as the solution when all six seats are known not to hold it; the
			// envelope column is not consulted.
			counter = Database.NUM_PERSONS;
			for (int internalID=0; internalID<Database.NUM_PERSONS; internalID++) {
				if (getCardKnowledge(myInternalID, internalID, card) == CardManagement.HASNOTCARD)
					counter--;
			}
			if (counter==0) {
				circ.who = card;
				found++;
				// Only the first matching card of each kind is used; circ may be partly filled
				// when false is returned.
				break;
			}
		}
		
		for (int card=Database.FIRST_ROOM; card<=Database.LAST_ROOM; card++) {
			counter = Database.NUM_PERSONS;
			for (int internalID=0; internalID<Database.NUM_PERSONS; internalID++) {
				if (getCardKnowledge(myInternalID, internalID, card) == CardManagement.HASNOTCARD)
					counter--;
			}
			if (counter==0) {
				circ.where = card;
				found++;
				break;
			}
		}
		for (int card=Database.FIRST_ITEM; card<=Database.LAST_ITEM; card++) {
			counter = Database.NUM_PERSONS;
			for (int internalID=0; internalID<Database.NUM_PERSONS; internalID++) {
				if (getCardKnowledge(myInternalID, internalID, card) == CardManagement.HASNOTCARD)
					counter--;
			}
			if (counter==0) {
				circ.how = card;
				found++;
				break;
			}
		}
		if (found < 3) return false;
		else return true;
	}
	
	/**
	 * No bounds check; IDs outside the table throw.
	 */
	public int getCardKnowledge(int who, int holder, int card){
		return(cardKnowledge[who][holder][card]);
	}
	
	/* knowledge, can be:
	 *  - CardManagement.HASCARD
	 *  - CardManagement.HASNOTCARD
	 *  - CardManagement.DOESNOTKNOW
	 */
	public void setCardKnowledge(int who, int holder, int card, int knowledge){
		cardKnowledge[who][holder][card] = knowledge;
	}
	
	public int getNumCards(int internalID){
		Player player;
		
		/* "player IDs" beyond the last player are holding 3 cards */
		if(internalID >= Database.NUM_PERSONS) {
			return(3);
		}
		
		player = database.getSessionManagement().getMySessionPlayerByInternalID(internalID);
		if(player != null){
			return(player.getNumberOfCards());
		}
		// Empty seats hold 0 cards.
		return(0);
	}
	
	/* rejectPossible
	 * derives whether we can reject some suspicion or not
	 */
	public boolean rejectPossible(int who, int where, int how){
		int myInternalID = database.getSessionManagement().getMyInternalID();
		
		if(getCardKnowledge(myInternalID, myInternalID, who) == CardManagement.HASCARD){
			return(true);
		}
		if(getCardKnowledge(myInternalID, myInternalID, where) == CardManagement.HASCARD){
			return(true);			
		}
		if(getCardKnowledge(myInternalID, myInternalID, how) == CardManagement.HASCARD){
			return(true);			
		}
		return(false);
	}
	
	public int getFirstCard(){
		nextCard = 0;
		return(getNextCard());
	}
	
	public int getNextCard(){
		int cardID = 0;
		int i = 0;
		int myInternalID = database.getSessionManagement().getMyInternalID();
		
		if(myInternalID == -1){
			return(-1);
		}
		
		nextCard++;
		i = 0;
		cardID = -1;
		while(i < nextCard){
			i++;
			cardID++;
			if(cardID > Database.LAST_ITEM){
				return(-1);
			}
			while(cardKnowledge[myInternalID][myInternalID][cardID] != CardManagement.HASCARD){
				cardID++;
				if(cardID > Database.LAST_ITEM){
					return(-1);
				}
			}			
		}
		return(cardID);
	}
	
	public boolean dumpKnowledge(){
		String filename;
		BufferedWriter out = null;
		Player player;

		// The counter in the name gives each dump a new file, e.g. p2kdump0.txt then p2kdump1.txt.
		filename = "p" + database.getSessionManagement().getMyInternalID() + "kdump" + outputState + ".txt";
		
		try {
			out = new BufferedWriter(new FileWriter(filename));
			
			for(int p=0; p<Database.NUM_PERSONS; p++){
				out.write("Knowledge of player ", 0, 20);
				// '0' + p writes one digit character, valid while IDs stay below 10.
				out.write('0' + p);
				out.write(" (", 0, 2);
				player = database.getSessionManagement().getMySessionPlayerByInternalID(p);
				if(player != null){
					out.write(player.getName(), 0, player.getName().length());
				}
				out.write(")", 0, 1);
				out.write(':');
				out.newLine();
				out.newLine();
				// Header gives two digits per card for the 21 cards, matching the
				// space-plus-symbol cells written below.
				out.write("  |000102030405060708091011121314151617181920", 0, 45);
				out.newLine();
				out.write("--+------------------------------------------", 0, 45);
				out.newLine();				
				for(int q=0; q<Database.NUM_PERSONS+1; q++){
					out.write('0' + q);
					out.write(' ');
					out.write('|');
					for(int r=0; r<Database.NUM_CARDS; r++){
						out.write(' ');
						if(cardKnowledge[p][q][r] == CardManagement.HASCARD){
							out.write('+');
						}
						if(cardKnowledge[p][q][r] == CardManagement.HASNOTCARD){
							out.write('-');
						}
						if(cardKnowledge[p][q][r] == CardManagement.DOESNOTKNOW){
							out.write('0');
						}
						if(cardKnowledge[p][q][r] == CardManagement.NOINFORMATION){
							out.write('?');
						}
					}
					out.newLine();
				}
				out.newLine();
			}
			outputState++;
			// On an exception the writer is closed and the counter is not advanced.
			out.close();
			System.out.println("Dumped cardKnowledge to " + filename + ".");
		} catch(IOException e){
			System.out.println("Failed to dump cardKnowledge");
			try { if (out != null) out.close(); } catch (IOException c) { }
			return(false);
		}
		return(true);
	}
}
