/*
 * Chooses which of its own suspected cards the AI shows when it must refute another player's
 * suspicion. It records in the shared CardManagement table that the suspector now knows the AI
 * holds that card. Among the cards it holds, it prefers ones the suspector or other players have
 * already been shown.
 */
package cyvarex.ai;

import cyvarex.core.Core;
import cyvarex.db.Database;
import cyvarex.db.game.CardManagement;

public final class AlienTurn
{
    private Core core = null;
    public AlienTurn( Core core )
    {
        this.core = core;
    }

    /**
     * Expects the AI to hold at least one of the three cards; Ai.answerSuspicion calls this only
     * after rejectPossible. The three flags start as the cards the AI holds and are then narrowed,
     * but each filter applies only when at least one flagged card passes it.
     */
    public int decideRejection( int suspector, int who, int where, int how )
    {
        boolean showWho = true, showWhere = true, showHow = true;
        // check which cards - the suspected - i own
        CardManagement cards = this.core.getDatabase().getCardManagement();
        int me = this.core.getDatabase().getSessionManagement().getMyInternalID();

        if(cards.getCardKnowledge(me, me, who) != CardManagement.HASCARD)
            showWho = false;

        if(cards.getCardKnowledge(me, me, where) != CardManagement.HASCARD)
            showWhere = false;

        if(cards.getCardKnowledge(me, me, how) != CardManagement.HASCARD)
            showHow = false;

        // prefer cards the suspector has already been shown
        if (
                (cards.getCardKnowledge(suspector, me, who) == CardManagement.HASCARD && showWho) 
                || (cards.getCardKnowledge(suspector, me, where) == CardManagement.HASCARD && showWhere) 
                || (cards.getCardKnowledge(suspector, me, how) == CardManagement.HASCARD && showHow)
           )
        {
            // restrict possibilities even more
            if(cards.getCardKnowledge(suspector, me, who) != CardManagement.HASCARD)
                showWho = false;
            if(cards.getCardKnowledge(suspector, me, where) != CardManagement.HASCARD)
                showWhere = false;
            if(cards.getCardKnowledge(suspector, me, how) != CardManagement.HASCARD)
                showHow = false;
        }
        // Narrow further to cards already shown to any other player.
        for(int p = 0; p < Database.NUM_PERSONS; p++)
        {
        	// The suspector is checked again here, and any later seat can narrow the set further.
        	// Example: the AI holds who and how, and only seat 3 has seen how, so the flag for who
        	// is cleared and how is returned.
        	if(p == me)
        		continue;
        	
        	if (
                (cards.getCardKnowledge(p, me, who) == CardManagement.HASCARD && showWho) 
                || (cards.getCardKnowledge(p, me, where) == CardManagement.HASCARD && showWhere) 
                || (cards.getCardKnowledge(p, me, how) == CardManagement.HASCARD && showHow)
           )
        	{
	            // restrict possibilities even more
	            if(cards.getCardKnowledge(p, me, who) != CardManagement.HASCARD)
	                showWho = false;
	            if(cards.getCardKnowledge(p, me, where) != CardManagement.HASCARD)
	                showWhere = false;
	            if(cards.getCardKnowledge(p, me, how) != CardManagement.HASCARD)
	                showHow = false;
        	}
        }
        // order: prefer who, then how
        if(showWho)
        {
            cards.setCardKnowledge(suspector, me, who, CardManagement.HASCARD);
            return who;
        }
        if(showHow)
        {
            cards.setCardKnowledge(suspector, me, how, CardManagement.HASCARD);
            return how;
        }

        // we must have at least one... if not, override last knowledge!
        if(cards.getCardKnowledge(me, me, where) == CardManagement.HASCARD)
        {
            cards.setCardKnowledge(suspector, me, where, CardManagement.HASCARD);
            return where;
        }

        if(cards.getCardKnowledge(me, me, who) == CardManagement.HASCARD)
        {
            cards.setCardKnowledge(suspector, me, who, CardManagement.HASCARD);
            return who;
        }

        cards.setCardKnowledge(suspector, me, how, CardManagement.HASCARD);
        return how;
    }
}
