/*
 * Plays a whole game with Bender as director against one test client. The client collects its
 * dealt cards, rolls and ends each of its turns at once, and answers each suspicion addressed to
 * it with the first of its cards that was named. Once the rival has joined and both are seated,
 * the menu's Close button starts the game. The test then waits for a state-0 WinnerInfo naming
 * Bender, the crime fact and the won screen, and finally checks that Disconnect logs Bender out.
 */
package cyvarex.gui;

import cyvarex.TestSupport;
import cyvarex.TestSupport.Client;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.info.CardInfo;
import cyvarex.info.CardListInfo;
import cyvarex.info.CrimeFactInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.PlayerDrawInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.PlayerRemovedInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.WinnerInfo;
import org.junit.Test;
import standin.GameServer;

import java.util.LinkedList;
import java.util.List;

import static cyvarex.TestSupport.waitFor;
import static cyvarex.TestSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A game between Bender and a small client of the test that plays by the rules: it
 * rolls, finishes its turns and answers suspicions with a card it holds.
 */
public class GameTest {

    @Test
    public void benderPlaysAGameToItsEnd() throws Exception {
        Core core = TestSupport.startCore();
        Gui gui = core.getGui();
        GameServer server = TestSupport.startServer();
        TestSupport.connect(core, server, "bender");
        gui.createSessionNow("game", null);
        waitForState(core, StateMachine.STATE_SESSION_ADMINISTRATION);

        Client rival = new Client(server.getPort(), "rival");
        List<CardInfo> hand = new LinkedList<>();
        // Runs for each info the rival receives; the dealt cards from the card list fill hand so
        // that later suspicions can be answered from them.
        rival.handler = info -> {
            if (info instanceof CardListInfo) {
                for (Object card : ((CardListInfo) info).cardList) {
                    hand.add((CardInfo) card);
                }
            } else if (info instanceof PlayerDrawInfo && ((PlayerDrawInfo) info).drawingPlayerId == rival.playerId) {
                // On its own turn the rival rolls and ends the turn at once, never suspecting or
                // accusing, so the game is decided by Bender's play.
                rival.send(new DiceRequestInfo());
                rival.send(new DrawFinishedInfo());
            } else if (info instanceof SuspicionInfo && ((SuspicionInfo) info).answererId == rival.playerId) {
                SuspicionInfo suspicion = (SuspicionInfo) info;
                // The first hand card that matches any named card is shown and the handler
                // returns, so one card at most is sent; with no match nothing is sent.
                for (CardInfo card : hand) {
                    for (CardInfo asked : new CardInfo[] {suspicion.who, suspicion.where, suspicion.how}) {
                        if (card.type == asked.type && card.item == asked.item) {
                            rival.send(new SuspicionCardInfo(rival.playerId, card.type, card.item));
                            return;
                        }
                    }
                }
            }
        };
        // The rival asks to join only after Bender's database knows it, and Bender's acceptance
        // arrives as state 0 for the rival.
        waitFor("rival known", 30, () -> core.getDatabase().getPlayerIDByName("rival") == rival.playerId);
        rival.send(new SessionJoinRequestInfo(core.getDatabase().getMySessionID()));
        rival.await(PlayerNotifyInfo.class, n -> n.playerId == rival.playerId && n.state == 0);
        waitFor("rival seated", 30, () -> TestSupport.idle(core)
                && core.getDatabase().getSessionManagement().getMySession().getNumberOfPlayers() == 2);

        // the director's Close button starts the game
        Windows.click(gui.menu1.button[9]);
        waitFor("game", 30, () -> core.getStateMachine().currentState() == StateMachine.STATE_DIRECTOR_GAME);
        waitFor("hand shown", 30, () -> gui.cards1.cardCount == 9);

        WinnerInfo winner = rival.await(WinnerInfo.class, w -> true);
        // WinnerInfos with another state are skipped; the first one with state 0 must name Bender.
        while (winner.state != 0) {
            winner = rival.await(WinnerInfo.class, w -> true);
        }
        assertEquals(core.getDatabase().getMyPlayerID(), winner.playerId);
        rival.await(CrimeFactInfo.class, c -> true);
        // The won screen is recognised by the description of its icon.
        waitFor("won screen", 30, () -> gui.show1.isShowing()
                && "gfx/credits/won.jpg".equals(((javax.swing.ImageIcon) gui.show1.picture.getIcon()).getDescription()));
        // the crime fact is shown in the cards window
        waitFor("crime fact", 30, () -> "the crime".equals(gui.cards1.inspector));
        // the director's Disconnect after the game logs out and goes back to server selection
        int me = core.getDatabase().getMyPlayerID();
        // The won screen's Ok is clicked before the menu's Disconnect button.
        Windows.click(gui.show1.ok);
        Windows.click(gui.menu1.button[10]);
        waitForState(core, StateMachine.STATE_SERVER_SELECTION);
        rival.await(PlayerRemovedInfo.class, r -> r.removedPlayerId == me);
        assertFalse(core.getCommunication().isConnected());
    }
}
