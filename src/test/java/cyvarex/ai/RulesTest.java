package cyvarex.ai;

import cyvarex.TestSupport;
import cyvarex.core.Core;
import cyvarex.db.Database;
import cyvarex.db.game.CardManagement;
import cyvarex.db.game.Circumstances;
import cyvarex.db.sessions.SessionManagement;
import cyvarex.gui.Windows;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the game rests on: Logic's deductions, the card shown to answer a suspicion, when
 * an accusation is ready, and the room a move heads for. A session of three players, we are
 * internal player 0.
 */
public class RulesTest {

    /**
     * One Core serves every test in the class; the per-test data is written by newGame.
     */
    private static Core core;
    private static Database db;
    private static CardManagement cards;

    @BeforeClass
    public static void start() {
        // Started once, because starting a Core can wait up to 40 s for SERVER_SELECTION.
        core = TestSupport.startCore();
        db = core.getDatabase();
        cards = db.getCardManagement();
    }

    /**
     * Players 1, 2 and 3 sit on internal ids 0, 1 and 2 of session 1; we are player 1.
     */
    @Before
    public void newGame() {
        // Six team slots, -1 where empty; three of them get filled.
        int[] teamMates = {-1, -1, -1, -1, -1, -1};
        for (int internal = 0; internal < 3; internal++) {
            // GAMEORDER maps an internal id to a team id, and the player id is internal + 1, so
            // player 1 is internal 0.
            int teamId = SessionManagement.GAMEORDER[internal];
            teamMates[teamId] = internal + 1;
            db.addPlayer(internal + 1, "p" + (internal + 1), 1, teamId, 6, 0, 0);
        }
        db.addSession(1, "s", 1, 1, teamMates);
        // Names p1 as our own player, making player 1 the one the AI plays.
        db.enteredServer("p1");
        db.infoGameStart();
        // Our six cards, matching the 6 given to each player; the tests below rely on which of
        // them we hold.
        for (int card : new int[] {Database.FRAEULEIN_GLORIA, Database.KUECHE, Database.DOLCH, Database.SEIL,
                Database.HALLE, Database.SALON}) {
            db.receivedCard(card);
        }
    }

    /**
     * A fresh Logic on each call, so only the database carries knowledge from one conclusion to
     * the next.
     */
    private void conclude() {
        new Logic(core).makeConclusions();
    }

    @Test
    public void playersBetweenSuspectorAndAnswererLackTheThreeCards() {
        // player 3 (internal 2) suspects, player 2 (internal 1) answers: internal 0 lies between
        db.infoSuspicionAnswered(3, Database.FRAU_WEISS, Database.BIBLIOTHEK, Database.HEIZUNGSROHR, 2);
        // we (internal 0) suspect, player 3 (internal 2) answers: internal 1 lies between
        db.infoSuspicionAnswered(1, Database.REVEREND_GRUEN, Database.ARBEITSZIMMER, Database.LEUCHTER, 3);
        conclude();
        for (int card : new int[] {Database.REVEREND_GRUEN, Database.ARBEITSZIMMER, Database.LEUCHTER}) {
            // Holder 1 lay between suspector and answerer, so he lacks all three; holder 2
            // answered, so none of them is ruled out for him.
            assertEquals(CardManagement.HASNOTCARD, cards.getCardKnowledge(0, 1, card));
            assertNotEquals(CardManagement.HASNOTCARD, cards.getCardKnowledge(0, 2, card));
        }
        // nobody answered ours: the others lack them, so the ones we lack are the solution
        db.infoSuspicionAnswered(1, Database.BARONIN_VON_PORZ, Database.KUECHE, Database.PISTOLE, -1);
        conclude();
        // Holder 6 is the solution: a card nobody holds, ourselves included, must be part of it.
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.BARONIN_VON_PORZ));
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.PISTOLE));
        // We hold the kitchen, so it is ruled out of the solution even though nobody answered.
        assertEquals(CardManagement.HASNOTCARD, cards.getCardKnowledge(0, 6, Database.KUECHE));
    }

    /**
     * Through the program's own path: the accusation and its result as MessageListener hands them on.
     */
    private void accusation(int who, int where, int how, boolean correct) {
        core.infoAccusation(2, who, where, how);
        core.infoAccusationResult(2, 1, correct);
        // Waits for idle rather than a fixed time, so that conclude never runs before the
        // accusation is recorded.
        TestSupport.waitFor("accusation recorded", 30, () -> TestSupport.idle(core));
    }

    @Test
    public void onlyACorrectAccusationIsTakenForTheSolution() {
        // A wrong accusation must leave its cards open in the solution column.
        accusation(Database.PROFESSOR_BLOOM, Database.WINTERGARTEN, Database.ROHRZANGE, false);
        conclude();
        assertNotEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.PROFESSOR_BLOOM));
        assertNotEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.WINTERGARTEN));

        accusation(Database.OBERST_VON_GATOW, Database.SPEISEZIMMER, Database.HEIZUNGSROHR, true);
        conclude();
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.OBERST_VON_GATOW));
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.SPEISEZIMMER));
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.HEIZUNGSROHR));
    }

    @Test
    public void aRejectedAccusationRulesOutItsThirdCardWhenTwoAreTheSolution() {
        // nobody answered our suspicion: the person and the weapon we lack are the solution
        db.infoSuspicionAnswered(1, Database.BARONIN_VON_PORZ, Database.KUECHE, Database.PISTOLE, -1);
        // With the person and the weapon known to be the solution, this accusation can only be
        // wrong in its room, so the library is ruled out.
        accusation(Database.BARONIN_VON_PORZ, Database.BIBLIOTHEK, Database.PISTOLE, false);
        conclude();
        assertEquals(CardManagement.HASNOTCARD, cards.getCardKnowledge(0, 6, Database.BIBLIOTHEK));
    }

    @Test
    public void theWayOfANewTurnGoesRoundAFigureThatMovedIntoIt() {
        Ways ways = core.getAi().getWays();
        // the room we stand in was entered from no field
        ways.setGameBoard(1, 11);
        assertNull(db.getBoardManagement().getRoom(Database.SPEISEZIMMER).getLastEnteredFrom());
        // from (7,8) the dining room's nearer door lies 4 steps west along row 8
        ways.setGameBoard(7, 8);
        assertEquals(4, ways.getRoomDistance(Database.SPEISEZIMMER));
        // a figure on (5,8) closes that way; the other door is 6 steps away
        db.infoPlayerMove(2, 5, 8);
        ways.setGameBoard(7, 8);
        assertEquals(6, ways.getRoomDistance(Database.SPEISEZIMMER));
        // a figure on (8,12) closes that door too: turn after turn a move of 1 ends beside the way
        // closed first
        db.infoPlayerMove(3, 8, 12);
        // Repeated for a second turn; the end must stay (6,8) and not shift toward the other
        // closed way.
        for (int turn = 0; turn < 2; turn++) {
            ways.setGameBoard(7, 8);
            WayElement end = ways.getLastWayElement(Database.SPEISEZIMMER, 1);
            assertEquals("(6,8)", "(" + end.getX() + "," + end.getY() + ")");
        }
    }

    @Test
    public void theDifficultyChosenInTheOptionsReachesTheAi() {
        accusation(Database.OBERST_VON_GATOW, Database.SPEISEZIMMER, Database.HEIZUNGSROHR, true);
        // Fry - Easy: the AI's logic leaves accusations aside
        Windows.chooseDifficulty(core.getGui(), 1);
        // answerSuspicion runs the AI's logic at the chosen difficulty, and the assertion reads
        // its effect on the solution column.
        core.getAi().answerSuspicion(1, Database.FRAU_WEISS, Database.BIBLIOTHEK, Database.PISTOLE);
        assertNotEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.OBERST_VON_GATOW));
        // Bender - Hardcore
        Windows.chooseDifficulty(core.getGui(), 3);
        core.getAi().answerSuspicion(1, Database.FRAU_WEISS, Database.BIBLIOTHEK, Database.PISTOLE);
        assertEquals(CardManagement.HASCARD, cards.getCardKnowledge(0, 6, Database.OBERST_VON_GATOW));
    }

    @Test
    public void aRejectionShowsOnlyACardWeHoldPreferringOneAlreadyShown() {
        // decideRejection returns the card we show to the given suspector, drawn only from the
        // cards we hold.
        AlienTurn alienTurn = new AlienTurn(core);
        // we hold only the room
        assertEquals(Database.KUECHE, alienTurn.decideRejection(1, Database.FRAU_WEISS, Database.KUECHE, Database.PISTOLE));
        // we hold the person and the weapon: the person first
        assertEquals(Database.FRAEULEIN_GLORIA,
                alienTurn.decideRejection(1, Database.FRAEULEIN_GLORIA, Database.BIBLIOTHEK, Database.DOLCH));
        // the suspector was shown the weapon before: show it again
        cards.setCardKnowledge(2, 0, Database.SEIL, CardManagement.HASCARD);
        assertEquals(Database.SEIL, alienTurn.decideRejection(2, Database.FRAEULEIN_GLORIA, Database.BIBLIOTHEK, Database.SEIL));
    }

    @Test
    public void anAccusationIsReadyOnceOneCardOfEachKindIsHeldByNobody() {
        Circumstances circ = new Circumstances();
        // With only our own cards known, no card of any kind is yet ruled out for all holders.
        assertFalse(cards.accuseReady(circ));
        // Holders 0 to 5 are the players; holder 6, the solution column, is left open here.
        for (int holder = 0; holder < 6; holder++) {
            cards.setCardKnowledge(0, holder, Database.REVEREND_GRUEN, CardManagement.HASNOTCARD);
            cards.setCardKnowledge(0, holder, Database.MUSIKZIMMER, CardManagement.HASNOTCARD);
        }
        // A person and a room alone are not enough while the weapon is still missing.
        assertFalse(cards.accuseReady(circ));
        for (int holder = 0; holder < 6; holder++) {
            cards.setCardKnowledge(0, holder, Database.PISTOLE, CardManagement.HASNOTCARD);
        }
        // accuseReady fills circ with the three cards it found.
        assertTrue(cards.accuseReady(circ));
        assertEquals(Database.REVEREND_GRUEN, circ.who);
        assertEquals(Database.MUSIKZIMMER, circ.where);
        assertEquals(Database.PISTOLE, circ.how);
    }

    @Test
    public void aRoomOnTheWayIsNeverTheRoomWeStandIn() {
        // we stand on the door of the music room; the kitchen, whose card we hold, gains less, and
        // no other room lies within 2 steps. The move may not head for the room we stand in.
        core.getAi().getWays().setGameBoard(16, 4);
        conclude();
        OwnTurn ownTurn = new OwnTurn(core);
        // Both steps run before reviseRoom, which reads the suspicions and room gains they leave
        // behind.
        ownTurn.reviseSuspicions();
        ownTurn.computeRoomGains();
        assertEquals(Database.KUECHE, ownTurn.reviseRoom(Database.KUECHE, 2));
    }
}
