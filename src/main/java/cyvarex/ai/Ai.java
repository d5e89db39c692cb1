package cyvarex.ai;

import cyvarex.core.Core;
import cyvarex.db.game.CardManagement;
import cyvarex.db.game.Circumstances;

/**
 * Holds the AI's handlers; deinit drops only the turn handlers, so logic and ways stay usable
 * afterwards.
 */
public final class Ai
{
    // our AI knows 3 tasks: 
    // - make a valid turn
    // - answer suspicion
    // - observe the consequences of a suspicion made by someone else
    private OwnTurn ownTurn = null;
    private AlienTurn alienTurn = null;
    private Core core = null;
    private Logic logic = null;
    private Ways ways = null;
    private int difficulty = 2;
    public Ai( Core core )
    {
        System.out.println("Bender Artifical Intelligence starting up... ");
        this.core = core;
        if(core.getLogLevel() > 7)
            System.out.println("Activating action handler... ");
        this.ownTurn = new OwnTurn( this.core );
        if(core.getLogLevel() > 7)
            System.out.println("Activating reaction handler... ");
        this.alienTurn = new AlienTurn( this.core );
        if(core.getLogLevel() > 7)
            System.out.println("Activating logic handler...");
        this.logic = new Logic( this.core );
        if(core.getLogLevel() > 7)
            System.out.println("Activating wayfinding handler...");
        this.ways = new Ways( this.core );
        System.out.println("Done");
    }
    public boolean deinit()
    {
        System.out.println("Bender Artifical Intelligence shutting down... ");
        this.ownTurn = null;
        this.alienTurn = null;
        System.out.println("Done");
        return true;
    }
    // difficulty affects how much the AI uses deep logical deductions
    public void setDifficulty(int newLevel)
    {
    	difficulty = newLevel;
    	this.ownTurn.setDifficulty(newLevel);
    	// Logic gets half the level, so level 2 gives 1.0, which passes every rule threshold (the
    	// highest is 0.8), while level 1 gives 0.5 and skips rules 2 and 5.
    	this.logic.setDifficulty(newLevel / 2.0);
    }
    public Ways getWays()
    {
        return this.ways;
    }
    // the starting function, this is called when it is Bender's turn
    public boolean makeTurn()
    {
        // Filled in by accuseReady only when an accusation is possible; its fields are read only
        // on that branch.
        Circumstances circ = new Circumstances(); // as result after the turn...
        int me = this.core.getDatabase().getSessionManagement().getMyInternalID();
        
        if(this.core.getLogLevel() > 7)
        	System.out.println(
    			new StringBuffer()
    				.append("Ai.makeTurn: Making turn of player ")
    				.append(me).toString());

        // reach all conclusions
        this.logic.makeConclusions();
        // ...update suspicion history
        this.ownTurn.reviseSuspicions();
        // phase 1: double check if another room indicates more gain than the current position
        // a) update board
        int x = this.core.getDatabase().getSessionManagement().getMySessionPlayerByInternalID(me).getXPos();
        int y = this.core.getDatabase().getSessionManagement().getMySessionPlayerByInternalID(me).getYPos();
        // Reads the position fresh each turn, because the board is rebuilt around where this
        // player stands now.
        this.ways.setGameBoard( x, y );
        if(this.core.getLogLevel() >= 8)
            this.ways.dumpBoard();

        // b) compute gain in each room
        this.ownTurn.computeRoomCosts();
        this.ownTurn.computeRoomGains();
        
        // c) compute desired room
        int desireRoom = this.ownTurn.decideRoom();
        // d) use shortest path to reach this room
        if(!this.ownTurn.computeMove(desireRoom))
        	// may not be able to reach it
            return false;
        // e) perform the suspicion in this room
        if(!this.ownTurn.trySuspect())
            return false;

        // PHASE 2: try an accuse
        this.logic.makeConclusions();
        
        if(this.core.getDatabase().getCardManagement().accuseReady( circ ))
        {
        	if(!this.core.sendAccuse(circ.who, circ.where, circ.how))
        		return false;
        }
        else
            // nothing left
        	this.core.finishTurn();
        return true;
    }

    /**
     * Answers another player's suspicion: shows a card if this player can reject, otherwise
     * confirms.
     */
    public boolean answerSuspicion(int testingID, int who, int where, int how)
    {
        if(this.core.getLogLevel() > 7)
        	System.out.println(
    			new StringBuffer()
    				.append("Ai.answerSuspicion: Suspector: ")
			    	.append(testingID)
			    	.append(" Suspected: ")
			    	.append(who).append(" ")
			    	.append(where).append(" ")
			    	.append(how).toString());
        // Conclusions are refreshed first so rejectPossible sees current knowledge.
        this.logic.makeConclusions();
        if(this.core.getDatabase().getCardManagement().rejectPossible(who, where, how))
            return this.core.rejectSuspicion(this.alienTurn.decideRejection(testingID, who, where, how));

        if(this.core.getLogLevel() > 7)
        	System.out.println("Ai.answerSuspicion: confirmed");

        return this.core.confirmSuspicion();
    }

    /**
     * Records only the case where a card was shown to this player; the suspicion itself is kept
     * elsewhere.
     */
    public void evaluateSuspicion(int who, int what, int where, int rejectID, int rejectCard)
    {
    	int me = this.core.getDatabase().getSessionManagement().getMyInternalID();
    	CardManagement mgr = 
    		this.core.getDatabase().getCardManagement(); 

    	if(this.core.getLogLevel() > 7)
    		System.out.println(
    			new StringBuffer()
    				.append("Ai.evaluateSuspicion: suspicion: ")
    				.append(who).append(" ")
    				.append(what).append(" ")
    				.append(where).append(" answerer: ")
    				.append(rejectID).append(" card shown: ")
    				.append(rejectCard).toString());

        // nobody answered: nothing to record
        if( rejectID != -1 )
        {
            // This player now knows the answerer holds the card, and the answerer's own view is
            // marked as holding it too.
            mgr.setCardKnowledge(me, rejectID, rejectCard, CardManagement.HASCARD);
            mgr.setCardKnowledge(rejectID, rejectID, rejectCard, CardManagement.HASCARD);
        }
    }
}
