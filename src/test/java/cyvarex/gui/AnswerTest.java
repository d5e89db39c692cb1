/*
 * A test client directs a session, accepts Bender and closes the session to start a two-player
 * game. It then names a card from Bender's hand in a suspicion and checks that Bender answers with
 * a card it both holds and was asked for. A kick notice must then raise a pop-up.
 */
package cyvarex.gui;

import cyvarex.TestSupport;
import cyvarex.TestSupport.Client;
import cyvarex.com.Communication;
import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.info.CardInfo;
import cyvarex.info.PlayerDrawInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionJoinInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionRequestInfo;
import org.junit.Test;
import standin.GameServer;

import java.util.ArrayList;
import java.util.List;

import static cyvarex.TestSupport.waitFor;
import static cyvarex.TestSupport.waitForState;
import static org.junit.Assert.assertTrue;

/**
 * Bender as a member of a client's game answers the client's suspicion with one of its cards,
 * then is kicked in the game.
 */
public class AnswerTest {

    @Test
    public void benderAnswersASuspicionWithACardItHolds() throws Exception {
        Core core = TestSupport.startCore();
        Gui gui = core.getGui();
        Communication com = core.getCommunication();
        GameServer server = TestSupport.startServer();

        Client rival = new Client(server.getPort(), "rival");
        // Every join request is accepted with state 0; Bender's own request is the one this test
        // needs.
        rival.handler = info -> {
            if (info instanceof SessionJoinInfo) {
                rival.send(new PlayerNotifyInfo(((SessionJoinInfo) info).requesterId, 1, -1, 0));
            }
        };
        rival.send(new SessionAddRequestInfo("duel"));
        int session = rival.await(SessionAddedInfo.class, s -> true).sessionId;
        TestSupport.connect(core, server, "bender");
        gui.joinSessionNow("duel");
        waitForState(core, StateMachine.STATE_WAIT_BEGIN);

        rival.send(new SessionCloseRequestInfo(session));
        rival.await(PlayerDrawInfo.class, d -> d.drawingPlayerId == rival.playerId);
        waitForState(core, StateMachine.STATE_GAME);
        // Nine cards shown and an idle core mean Bender's hand is complete before the loop below
        // reads it.
        waitFor("hand", 30, () -> gui.cards1.cardCount == 9 && TestSupport.idle(core));

        List<Integer> hand = new ArrayList<>();
        // getFirstCardNow and getNextCardNow walk the hand until they return -1.
        for (int card = gui.getFirstCardNow(); card != -1; card = gui.getNextCardNow()) {
            hand.add(card);
        }
        // one card of each type, one of them Bender's
        CardInfo[] asked = {new CardInfo(-1, 1, 0), new CardInfo(-1, 0, 0), new CardInfo(-1, 2, 0)};
        // The first held card replaces the asked card of its type, so at least one asked card is
        // surely in Bender's hand. For example, a held card of type 2 replaces asked[2], while the
        // other two keep item 0.
        int held = hand.get(0);
        for (int i = 0; i < 3; i++) {
            if (asked[i].type == com.getCardType(held)) {
                asked[i] = new CardInfo(-1, com.getCardType(held), com.getCardItem(held));
            }
        }
        rival.send(new SuspicionRequestInfo(asked[0], asked[1], asked[2]));
        SuspicionCardInfo shown = rival.await(SuspicionCardInfo.class, c -> true);
        // The answer comes as a type and an item; the communication module turns it into the
        // internal card ID that the hand list holds.
        int card = com.getInternalCardID(shown.type, shown.item);
        assertTrue(hand.contains(card));
        boolean wasAsked = false;
        for (CardInfo a : asked) {
            // A match needs both type and item, and |= keeps wasAsked true once any asked card has
            // matched.
            wasAsked |= a.type == shown.type && a.item == shown.item;
        }
        assertTrue(wasAsked);
        // the suspicion is shown in the cards window
        assertTrue("rival".equals(gui.cards1.inspector));

        // kicked in the game: a pop-up
        rival.send(new PlayerNotifyInfo(core.getDatabase().getMyPlayerID(), session, -1, 2));
        waitFor("pop-up", 30, () -> gui.pop1.isShowing() && Windows.text(gui.pop1.getContentPane()).contains("kicked"));
    }
}
