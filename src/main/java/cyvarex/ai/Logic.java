/*
 * Derives card-ownership facts by constraint propagation over the shared CardManagement table,
 * addressed as (viewpoint player, figure, card). Figures 0 to 5 are the player seats, figure 6 is
 * the solution, and each cell holds HAS, HAS_NOT or no information. For each of the six
 * viewpoints, makeConclusions reapplies six rules until a pass adds nothing. The rules draw on the
 * suspicion and accusation history and on the per-figure card counts. The difficulty value
 * switches rules on by threshold.
 */
package cyvarex.ai;

import cyvarex.core.Core;
import cyvarex.db.Database;
import cyvarex.db.game.CardManagement;
import cyvarex.db.game.Performed;

public class Logic
{
    /**
     * Figure indices run from 0 to 6, the six seats plus CRIME, and card indices from 0 to 20;
     * every rule loop relies on these bounds.
     */
    private final static int NUM_PLAYERS = 6;
    private final static int NUM_FIGURES = 7;
    private final static int NUM_CARDS = 21;
    private final static int HAS = CardManagement.HASCARD;
    private final static int HAS_NOT = CardManagement.HASNOTCARD;
    private final static int UNKNOWN = CardManagement.NOINFORMATION;
    private final static int CRIME = 6;
    /**
     * Reset for each viewpoint in makeConclusions and incremented by setState; it is used only in
     * the progress printout.
     */
    private int newFactCounter;
    /**
     * Rules 1 and 4 run at any value of at least 0, rules 3 and 6 from 0.5, rule 2 from 0.7 and
     * rule 5 from 0.8. Ai.setDifficulty passes its level halved, so level 1 gives 0.5 and enables
     * rules 1, 3, 4 and 6.
     */
    private double difficulty = 1.0;
    private Core core;

    public Logic( Core core )
    {
        this.core = core;
    }
    public void setDifficulty( double levelLogic )
    {
    	this.difficulty = levelLogic;
    }
    
    /**
     * Always stores the value, but returns true only when the cell held neither HAS nor HAS_NOT
     * before. No rule writes the no-information value, so each true result turns one unknown cell
     * into a fact, which bounds the fixpoint loop.
     */
    private boolean setState(int player, int figure, int card, int value)
    {
        int oldval;

        oldval = core.getDatabase().getCardManagement().getCardKnowledge(
                player, figure, card);
        core.getDatabase().getCardManagement().setCardKnowledge(
                player, figure, card, value);

        // A cell that already held a fact yields false even when the new value differs, so a
        // conflict prints a warning but never keeps the loop running.
        if (oldval == HAS || oldval == HAS_NOT)
        {
            // conflict if a known fact gets a different value
            if (value != oldval)
               System.out.println("warning: logic inconsistence");
            return false;
        }
        System.out.println(new StringBuffer()
            .append("new information gained: player=")
            .append(player)
            .append(" figure=")
            .append(figure)
            .append(" card=")
            .append(card)
            .append(" value=")
            .append(value).toString());

        // we have a change from unknown to a new value = new fact
        this.newFactCounter++;
        return true;
    }

    private int getState( int player, int figure, int card )
    {
        return core.getDatabase().getCardManagement().getCardKnowledge(
                player, figure, card);
    }

    /**
     * Every seat strictly between the suspector and the answerer, walking forward with
     * wrap-around, gets HAS_NOT for all three suspected cards. Example: actor 4 and reactor 1 mark
     * seats 5 and 0; when the reactor sits right after the actor, nothing is marked.
     */
    private boolean logicRule1( int player )
    {
        boolean change = false;
        Performed susp = null;

        if(difficulty < 0.0)
        	return false;
        // Rule 1. the players between the suspector and the answerer
        // have not a single one of the three suspected cards

        // go thru entire history of game and fetch all suspicions
        int max = this.core.getDatabase().getGameFlowManagement().getNumSuspicions();
        for(int i = 0; i < max; i++)
        {
            susp = this.core.getDatabase().getGameFlowManagement().getSuspicion(i);
            int from = (susp.actor + 1) % NUM_PLAYERS;
            int to = susp.reactor; 
            // With no answerer, the walk ends back at the suspector, so all five other seats are
            // marked. The solution figure is never reached because the indices stay below
            // NUM_PLAYERS.
            if(to == -1) // nobody answered
                to = susp.actor;

            int j = from;
            while(j != to)
            {
                // The single | evaluates all three setState calls; with || the later calls would
                // be skipped once one returned true.
                change |= setState(player, j, susp.circumstances.who, HAS_NOT) |
                     setState(player, j, susp.circumstances.where, HAS_NOT) |
                     setState(player, j, susp.circumstances.how, HAS_NOT);
                j = (j + 1) % NUM_PLAYERS;
            }
        }

        return change;
    }

    /**
     * The answerer must hold at least one of the three suspected cards. So when two are already
     * HAS_NOT for that seat, the third becomes HAS. Example: seat 2 answered and is known to lack
     * who and where, so how is set to HAS for seat 2. Suspicions without an answerer are skipped.
     */
    private boolean logicRule2( int player )
    {
        boolean change = false;
        Performed susp = null;
        
        if(difficulty < 0.7)
        	return false;
        
        int max = this.core.getDatabase().getGameFlowManagement().getNumSuspicions();
        for(int i = 0; i < max; i++)
        {
            susp = this.core.getDatabase().getGameFlowManagement().getSuspicion(i);
            int to = susp.reactor; 
            if(to == -1)
                continue; // no answerer

            // check facts
            boolean c1 = getState(player, to, susp.circumstances.who) == HAS_NOT;
            boolean c2 = getState(player, to, susp.circumstances.where) == HAS_NOT;
            boolean c3 = getState(player, to, susp.circumstances.how) == HAS_NOT;
            if(c1 && c2) 
                change |= setState(player, to, susp.circumstances.how, HAS);
            else if(c1 && c3)
                change |= setState(player, to, susp.circumstances.where, HAS);
            else if(c2 && c3)
                change |= setState(player, to, susp.circumstances.who, HAS);
        }

        return change;
    }

    private boolean logicRule3( int player )
    {
        // Rule 3. if someone made an accusation (eg. who,where,how) then
        // a) either the answerer has one of these card, or
        // b) the accusation was correct and all the set cards are part
        //    of the solution

        boolean change = false;
        Performed acc = null;
        
        if(difficulty < 0.5)
        	return false;
        
        int max = this.core.getDatabase().getGameFlowManagement().getNumAccusations();
        for(int i = 0; i < max; i++)
        {
            acc = this.core.getDatabase().getGameFlowManagement().getAccusation(i);

            // An accepted accusation fixes the solution, so all three of its cards become HAS for
            // CRIME.
            if(!acc.rejected)
            {
                // not rejected, that means this player knows the solution...
                change |= setState(player, CRIME, acc.circumstances.who, HAS) |
                    setState(player, CRIME, acc.circumstances.where, HAS) |
                    setState(player, CRIME, acc.circumstances.how, HAS);
                continue;
            }

            // A rejected accusation cannot be entirely right. So if two of its cards are already
            // known to be in the solution, the third is set HAS_NOT. Example: who and how known
            // HAS for CRIME make where HAS_NOT.
            boolean c1 = getState(player, CRIME, acc.circumstances.who) == HAS;
            boolean c2 = getState(player, CRIME, acc.circumstances.where) == HAS;
            boolean c3 = getState(player, CRIME, acc.circumstances.how) == HAS;
            if(c1 && c2) 
                change |= setState(player, CRIME, acc.circumstances.how, HAS_NOT);
            else if(c1 && c3)
                change |= setState(player, CRIME, acc.circumstances.where, HAS_NOT);
            else if(c2 && c3)
                change |= setState(player, CRIME, acc.circumstances.who, HAS_NOT);
        }

        return change;
    }

    private boolean logicRule4( int player )
    {
        // Rule 4.
        // if for any card, only one player has it, then all other players
        // have not this card.
        // if for any card, all players but one exactly have not it,
        // then this player has this card...

        boolean change = false;
        int owner, nonowner;

        if(difficulty < 0.0)
        	return false;
        
        // The counts span all seven figures, so the solution counts as a holder. Example: card 3
        // known absent at seats 0 to 5 is placed in the solution.
        for(int i = 0; i < NUM_CARDS; i++)
        {
            owner = 0; nonowner = 0;
            for(int j = 0; j < NUM_FIGURES; j++)
            {
                if(getState(player, j, i) == HAS)
                    owner++;
                if(getState(player, j, i) == HAS_NOT)
                    nonowner++;
            }

            if(owner == 1)
            {
                for(int j = 0; j < NUM_FIGURES; j++)
                {
                    if(getState(player, j, i) != HAS)
                    {
                        change |= setState(player, j, i, HAS_NOT);
                    }
                }
            }
            // Six is one less than NUM_FIGURES, so exactly one figure is not yet HAS_NOT, and that
            // figure is written as HAS.
            if(nonowner == 6)
            {
                for(int j = 0; j < NUM_FIGURES; j++)
                {
                    if(getState(player, j, i) != HAS_NOT)
                    {
                        change |= setState(player, j, i, HAS);
                    }
                }
            }
        }

        return change;
    }

    /**
     * Uses each figure's hand size from getNumCards, including the solution's. Once that many HAS
     * cells are known, every other card becomes HAS_NOT. Once NUM_CARDS minus that many HAS_NOT
     * cells are known, the rest become HAS. A figure with 0 cards matches the first case at once.
     */
    private boolean logicRule5( int player )
    {
        boolean change = false;
        int owner, nonowner, numcards, numcards_max;

        if(difficulty < 0.8)
        	return false;
        
        for(int figure = 0; figure < NUM_FIGURES; figure++)
        {
            // for given figure case #cards of a player x
            numcards = core.getDatabase().getCardManagement().getNumCards(figure);
            // The number of cards the figure does not hold; for example 21 - 3 = 18, so 18 known
            // HAS_NOT cells put the remaining 3 cards in its hand.
            numcards_max = NUM_CARDS - numcards;
            owner = 0; nonowner = 0;
            for(int card = 0; card < NUM_CARDS; card++)
            {
                // count HAS_NOT and HAS values
                int state = getState(player, figure, card);
                if(state == HAS)
                    owner++;
                if(state == HAS_NOT)
                    nonowner++;
            }

            if(owner == numcards)
            {
                // we have owned all cards of this figure
                // so that that rest is HAS_NOT
                for(int card = 0; card < NUM_CARDS; card++)
                    if(getState(player, figure, card) != HAS)
                    {
                        change |= setState(player, figure, card, HAS_NOT);
                    }
            }
            else if(nonowner == numcards_max)
            {
                // we have not owned all other cards so the rest
                // is HAS...
                for(int card = 0; card < NUM_CARDS; card++)
                    if(getState(player, figure, card) != HAS_NOT)
                    {
                        change |= setState(player, figure, card, HAS);
                    }
            }
        }
        return change;
    }

    /**
     * The solution holds exactly one card of each group. So within a group, one HAS rules out the
     * rest, and all-but-one HAS_NOT forces the last card to HAS. The fixed counts 8, 5 and 5 are
     * one below the group sizes only when the Database ranges span 9, 6 and 6 cards.
     */
    private boolean logicRule6( int player )
    {
        boolean change = false;
        int owner, nonowner;

        if(difficulty < 0.5)
        	return false;
        
        // for the crime (the solution) exactly one card of each group is set

        // a) cards 6..14
        owner = 0; nonowner = 0;
        for(int i = Database.FIRST_ROOM; i <= Database.LAST_ROOM; i++)
        {
            if(getState(player, CRIME, i) == HAS)
                owner++;
            if(getState(player, CRIME, i) == HAS_NOT)
                nonowner++;
        }

        if(owner == 1)
        {
            for(int i = Database.FIRST_ROOM; i <= Database.LAST_ROOM; i++)
                if(getState(player, CRIME, i) != HAS)
                    change |= setState(player, CRIME, i, HAS_NOT);
        }
        // Example: eight rooms known to be absent from the solution put the ninth room in it.
        if(nonowner == 8)
        {
            for(int i = Database.FIRST_ROOM; i <= Database.LAST_ROOM; i++)
                if(getState(player, CRIME, i) != HAS_NOT)
                    change |= setState(player, CRIME, i, HAS);
        }

        // b) cards 0..5
        owner = 0; nonowner = 0;
        for(int i = Database.FIRST_PERSON; i <= Database.LAST_PERSON; i++)
        {
            if(getState(player, CRIME, i) == HAS)
                owner++;
            if(getState(player, CRIME, i) == HAS_NOT)
                nonowner++;
        }

        if(owner == 1)
        {
            for(int i = Database.FIRST_PERSON; i <= Database.LAST_PERSON; i++)
                if(getState(player, CRIME, i) != HAS)
                    change |= setState(player, CRIME, i, HAS_NOT);
        }
        if(nonowner == 5)
        {
            for(int i = Database.FIRST_PERSON; i <= Database.LAST_PERSON; i++)
                if(getState(player, CRIME, i) != HAS_NOT)
                    change |= setState(player, CRIME, i, HAS);
        }

        // c) cards 15..20
        owner = 0; nonowner = 0;
        for(int i = Database.FIRST_ITEM; i <= Database.LAST_ITEM; i++)
        {
            if(getState(player, CRIME, i) == HAS)
                owner++;
            if(getState(player, CRIME, i) == HAS_NOT)
                nonowner++;
        }

        if(owner == 1)
        {
            for(int i = Database.FIRST_ITEM; i <= Database.LAST_ITEM; i++)
                if(getState(player, CRIME, i) != HAS)
                    change |= setState(player, CRIME, i, HAS_NOT);
        }
        if(nonowner == 5)
        {
            for(int i = Database.FIRST_ITEM; i <= Database.LAST_ITEM; i++)
                if(getState(player, CRIME, i) != HAS_NOT)
                    change |= setState(player, CRIME, i, HAS);
        }

        return change;
    }

    /**
     * Prints, at log level 8 and above, every suspicion as suspector, answerer (-1 for none) and
     * its three cards. It then prints the card count of figures 0 to 6, the last being the
     * solution.
     */
    private void preDump()
    {
        int max = this.core.getDatabase().getGameFlowManagement().getNumSuspicions();
        System.out.println(new StringBuffer()
                .append("number of suspicions=")
                .append(max).toString());
        for(int i = 0; i < max; i++)
        {
            Performed susp = this.core.getDatabase().getGameFlowManagement().getSuspicion(i);

            System.out.println(new StringBuffer()
                .append("suspicion #")
                .append(i)
                .append(" susp=")
                .append(susp.actor)
                .append(" answ=")
                .append(susp.reactor)
                .append(" circ=")
                .append(susp.circumstances.who)
                .append("/")
                .append(susp.circumstances.where)
                .append("/")
                .append(susp.circumstances.how).toString());
        }

        // and number of cards per player..
        for(int player = 0; player <= CRIME; player++)
        {
            System.out.println(new StringBuffer()
               .append("player ")
               .append(player)
               .append(" has ")
               .append(this.core.getDatabase().getCardManagement().getNumCards(player))
               .append(" cards").toString());
        }
    }

    /**
     * The rules only read and write cells of the viewpoint being solved, so each viewpoint is
     * independent of the order of players. Ai calls this before planning a turn, again before
     * trying an accusation, and before answering a suspicion.
     */
    public void makeConclusions()
    {
        // conclude the facts for every player
        System.out.println("bender logic: thinking...");
        System.out.println(new StringBuffer().append(" level=").append(difficulty).toString());

        if(this.core.getLogLevel() >= 8)
            preDump();
        
        for(int player = 0; player < NUM_PLAYERS; player++)
        {
            // Reset here so the printed count covers only this viewpoint.
            this.newFactCounter = 0;
            System.out.print(new StringBuffer()
                .append(" player ")
                .append(player)
                .toString());

            // '|' so that every rule is applied in each pass;
            // repeat until no rule finds a new fact
            do
            {
                // Prints one dot per pass. The loop ends after a pass in which every rule returned
                // false; since each productive pass fixes at least one of the 7 x 21 = 147 cells,
                // it runs at most 148 passes.
                System.out.print(".");
            } while( 
                  logicRule1(player) | // rule 1
                  logicRule2(player) | // rule 2
                  logicRule3(player) | // rule 3
                  logicRule4(player) | // rule 4
                  logicRule5(player) | // rule 5
                  logicRule6(player)   // rule 6
            ); 	

            // we have made some conclusions, dump facts for this player
            System.out.println(new StringBuffer()
                .append("done (")
                .append(newFactCounter)
                .append(" new facts)").toString());
        }

        // The full knowledge table is printed only at log level 8 or higher.
        if(this.core.getLogLevel() >= 8)
            this.core.getDatabase().getCardManagement().dumpKnowledge();

        System.out.println("bender logic: finished");
    }
}
