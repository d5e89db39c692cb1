/*
 * Builds every window of the client, keeps references to them and connects them to the core. The
 * windows call the methods ending in Now, which pass user actions on to core. Core calls the state
 * methods, which set which buttons are enabled, and the update, display and chat methods. The main
 * menu anchors the layout: board, cards, chat and info are placed at fixed offsets from its screen
 * position, so showBoard, showCards, showChat, showInfo and movedMenu must use the same offsets.
 * Before a dialog is shown, enableWindows(false) disables the main windows, and Credits turns them
 * back on through enableWindows(true).
 */
package cyvarex.gui;

import cyvarex.core.Core;
import cyvarex.db.Database;

import java.awt.Color;
import java.awt.Point;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Gui.java - Main class of the GUI.
 * 
 */

public class Gui {

	// constants for ActionMenu Management

	private final int CONNECT_BUTTON = 0;

	/**
	 * Indices passed to menu1.enableButton. The state methods below set each of them on or off.
	 */
	private final int JOIN_BUTTON = 1;

	private final int CREATE_BUTTON = 2;

	private final int QUIT_BUTTON = 3;

	private final int OPTIONS_BUTTON = 4;

	private final int REMOVE_BUTTON = 5;

	private final int LEAVE_BUTTON = 12;

	private final int DISCONNECT_BUTTON = 10;

	private final int CLOSE_BUTTON = 9;

	private Core core; // associated core

	private String version = "0.8"; // version

	// references to all gui-windows
	MainMenu menu1 = null;

	Board board1 = null;

	Cards cards1 = null;

	Chat chat1 = null;

	SessionSelect session1 = null;

	Connect connect1 = null;

	Options options1 = null;

	CreateSession create1 = null;

	InfoWindow info1 = null;

	PopUpWindow pop1 = null;

	PopUpQuestion ask1 = null;

	Credits credits1 = null;

	ShowWindow show1 = null;

	// owner of the windows that take typed input: a window gets the keyboard focus only while its
	// owning frame is showing
	JFrame owner = new JFrame("Bender");

	/**
	 * The owner frame is made visible before any window is built. Every window must exist before
	 * enableWindows(false) runs, because that call reaches board1, cards1, menu1 and info1. The
	 * constructor ends by showing event 2 while the main windows are disabled.
	 */
	public Gui(Core c) {

		System.out.println("init gui v" + version);

		core = c;

		owner.setUndecorated(true);
		owner.setVisible(true);

		// ===========create all windows
		menu1 = new MainMenu(this);
		board1 = new Board(this);
		cards1 = new Cards(this);
		chat1 = new Chat(this);
		session1 = new SessionSelect(this);
		connect1 = new Connect(this);
		options1 = new Options(this);
		create1 = new CreateSession(this);
		info1 = new InfoWindow(this);
		pop1 = new PopUpWindow(this);
		ask1 = new PopUpQuestion(this);
		credits1 = new Credits(this);
		show1 = new ShowWindow(this);

		// ===========show them
		menu1.show();
		board1.show();
		cards1.show();
		chat1.show();

		// disable all windows
		enableWindows(false);
		show1.showEvent(2);
	}

	/**
	 * Toggles the board. The cards window moves with it: it sits 575 pixels left of the menu when
	 * the board is shown and 105 pixels left when it is not. With the menu at x=600, the board
	 * goes to 130 and the cards to 25. With the board hidden, the cards go to 495.
	 */
	public void showBoard() {
		if (board1.isShowing()) {
			board1.hide();
			if (cards1.isShowing()) {
				cards1.setLocation(menu1.getLocationOnScreen().x - 105,
						menu1.getLocationOnScreen().y);

			}
		} else {
			if (cards1.isShowing()) {
				cards1.setLocation(menu1.getLocationOnScreen().x - 575,
						menu1.getLocationOnScreen().y);
			}
			board1.setLocation(menu1.getLocationOnScreen().x - 470,
					menu1.getLocationOnScreen().y);
			board1.show();
		}
	}

	/**
	 * Uses the same offsets as showBoard, chosen by whether the board is showing at the moment the
	 * cards window opens.
	 */
	public void showCards() {
		if (cards1.isShowing()) {
			cards1.hide();
		} else {
			if (board1.isShowing()) {
				cards1.setLocation(menu1.getLocationOnScreen().x - 575,
						menu1.getLocationOnScreen().y);
			} else {
				cards1.setLocation(menu1.getLocationOnScreen().x - 105,
						menu1.getLocationOnScreen().y);
			}
			cards1.show();
		}
	}

	/**
	 * The chat sits directly under the menu, 105 pixels lower, at the same x.
	 */
	public void showChat() {
		if (chat1.isShowing()) {
			chat1.hide();
		} else {
			chat1.setLocation(menu1.getLocationOnScreen().x,
					menu1.getLocationOnScreen().y + 105);
			chat1.show();
		}
	}

	/**
	 * The info window sits 255 pixels right of the menu.
	 */
	public void showInfo() {
		if (info1.isShowing()) {
			info1.hide();
		} else {
			info1.setLocation(menu1.getLocationOnScreen().x + 255,
					menu1.getLocationOnScreen().y);
			info1.show();
		}

	}

	// window moved...
	public void movedMenu() {
		// Applies the offsets of the show methods again after the menu moves. The two cards checks
		// are exclusive, so exactly one position applies when the cards window is showing.
		if (chat1.isShowing())
			chat1.setLocation(menu1.getLocationOnScreen().x, menu1
					.getLocationOnScreen().y + 105);

		if (board1.isShowing())
			board1.setLocation(menu1.getLocationOnScreen().x - 470, menu1
					.getLocationOnScreen().y);

		if (cards1.isShowing() && board1.isShowing())
			cards1.setLocation(menu1.getLocationOnScreen().x - 575, menu1
					.getLocationOnScreen().y);

		if (cards1.isShowing() && !board1.isShowing())
			cards1.setLocation(menu1.getLocationOnScreen().x - 105, menu1
					.getLocationOnScreen().y);

		if (info1.isShowing()) {
			info1.setLocation(menu1.getLocationOnScreen().x + 255, menu1
					.getLocationOnScreen().y);
		}

		// All four windows are repainted, including hidden ones.
		chat1.repaint();
		board1.repaint();
		cards1.repaint();
		info1.repaint();
	}

	/**
	 * Takes the leftmost visible left edge and the rightmost anchor (info if shown, else the menu)
	 * and averages them.
	 */
	public Point getCenterPosition() {
		// calculate and return center of visible windows
		Point pos = new Point();

		int left;
		int right;

		left = menu1.getLocationOnScreen().x;
		right = menu1.getLocationOnScreen().x;

		if (info1.isShowing())
			right = info1.getLocationOnScreen().x;

		if (board1.isShowing())
			left = board1.getLocationOnScreen().x;

		// Cards overrides board because, when both are shown, cards lies further left (x-575
		// against x-470).
		if (cards1.isShowing())
			left = cards1.getLocationOnScreen().x;

		// Example with the menu at 600, info at 855, board at 130 and cards at 25: left=25,
		// right=855, x=440. The point is then capped at 500/400 so dialogs stay near the top-left
		// of the screen.
		pos.x = (left + right) / 2;
		pos.y = menu1.getLocationOnScreen().y + 115;

		if (pos.x > 500)
			pos.x = 500;
		if (pos.y > 400)
			pos.y = 400;

		return pos;
	}

	/**
	 * Each goto...Now dialog opener disables the main windows first, so they take no input while
	 * the dialog is up.
	 */
	void gotoServerSelectionNow() {
		// show connect
		enableWindows(false);
		connect1.setLocation(getCenterPosition());
		connect1.show();
	}

	public void gotoOptionsNow() {
		// show options
		enableWindows(false);
		options1.setLocation(getCenterPosition());
		options1.show();
	}

	public void gotoCreateSessionNow() {
		// show create
		enableWindows(false);
		create1.setLocation(getCenterPosition());
		create1.show();
	}

	public void gotoLeaveSessionNow() {
	}

	public void gotoSessionSelectionNow() {
		// show session selection

		updateSessionList();
		enableWindows(false);
		session1.setLocation(getCenterPosition());
		session1.show();
	}

	// ===========pop message
	public void popMessage(String text) {
		pop1.setLocation(getCenterPosition());
		enableWindows(false);
		pop1.pop(text);
	}

	// ==========pop question
	public boolean askQuestion(String text) {
		ask1.setLocation(getCenterPosition());
		enableWindows(false);
		return ask1.ask(text);
	}

	// ==========Close Session
	void gotoCloseSessionNow() {
		core.closeSession();
	}

	// ===========Remove Session
	void gotoRemoveSessionNow() {
		core.removeSession();
	}

	public void disconnectServerNow() {
		core.disconnectFromServer();
	}

	public void createSessionNow(String session, String[] players) {
		core.createSession(session, players);

	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric or empty port, before core
	 * is reached.
	 */
	public void connectToServerNow(String server, String port, String user,
			String password) {
		core.connectToServer(server, Integer.parseInt(port), user, password);
	}

	public void joinSessionNow(String session) {
		core.joinSession(session);
	}

	public void invitePlayerNow(String name) {
		core.invitePlayer(name);
	}

	public void kickPlayerNow(String name) {
		core.kickPlayer(name);
	}

	public void gotoQuitNow() {
		core.quit();
	}

	// state methods
	public void gotoServerSelection() {
		chat1.setInviteEnabled(false);
		info1.setInfosEnabled(false);
		chat1.setKillEnabled(false);
		menu1.setDisconnectEnabled(false);
		menu1.setCloseSessionEnabled(false);
		menu1.setLeaveEnabled(false);
		menu1.enableButton(CONNECT_BUTTON, true);
		menu1.enableButton(REMOVE_BUTTON, false);
		menu1.enableButton(QUIT_BUTTON, true);
		menu1.enableButton(OPTIONS_BUTTON, true);
		menu1.enableButton(CREATE_BUTTON, false);
		menu1.enableButton(JOIN_BUTTON, false);
		menu1.enableButton(DISCONNECT_BUTTON, false);
		menu1.enableButton(CLOSE_BUTTON, false);
		menu1.enableButton(LEAVE_BUTTON, false);
	}

	public void gotoSessionSelection() {
		chat1.setInviteEnabled(false);
		info1.setInfosEnabled(true);
		chat1.setKillEnabled(false);
		menu1.setDisconnectEnabled(true);
		menu1.setCloseSessionEnabled(false);
		menu1.setLeaveEnabled(false);
		menu1.enableButton(CONNECT_BUTTON, false);
		menu1.enableButton(REMOVE_BUTTON, false);
		menu1.enableButton(QUIT_BUTTON, true);
		menu1.enableButton(OPTIONS_BUTTON, true);
		menu1.enableButton(CREATE_BUTTON, true);
		menu1.enableButton(JOIN_BUTTON, true);
		menu1.enableButton(DISCONNECT_BUTTON, true);
		menu1.enableButton(CLOSE_BUTTON, false);
		menu1.enableButton(LEAVE_BUTTON, false);
	}

	public void gotoSessionAdministration() {
		chat1.setInviteEnabled(true);
		info1.setInfosEnabled(true);
		chat1.setKillEnabled(true);
		menu1.setDisconnectEnabled(true);
		menu1.setCloseSessionEnabled(true);
		menu1.setLeaveEnabled(false);
		menu1.enableButton(CONNECT_BUTTON, false);
		menu1.enableButton(REMOVE_BUTTON, true);
		menu1.enableButton(QUIT_BUTTON, true);
		menu1.enableButton(OPTIONS_BUTTON, true);
		menu1.enableButton(CREATE_BUTTON, false);
		menu1.enableButton(JOIN_BUTTON, false);
		menu1.enableButton(DISCONNECT_BUTTON, true);
		menu1.enableButton(CLOSE_BUTTON, true);
		menu1.enableButton(LEAVE_BUTTON, false);
	}

	public void gotoSessionWaitBegin() {
		chat1.setInviteEnabled(false);
		info1.setInfosEnabled(true);
		chat1.setKillEnabled(false);
		menu1.setDisconnectEnabled(true);
		menu1.setCloseSessionEnabled(false);
		menu1.setLeaveEnabled(false);
		menu1.enableButton(CONNECT_BUTTON, false);
		menu1.enableButton(REMOVE_BUTTON, false);
		menu1.enableButton(QUIT_BUTTON, true);
		menu1.enableButton(OPTIONS_BUTTON, true);
		menu1.enableButton(CREATE_BUTTON, false);
		menu1.enableButton(JOIN_BUTTON, false);
		menu1.enableButton(DISCONNECT_BUTTON, true);
		menu1.enableButton(CLOSE_BUTTON, false);
		menu1.enableButton(LEAVE_BUTTON, false);
	}

	/**
	 * Unlike the other state methods, this one leaves the chat invite setting as the previous
	 * state left it.
	 */
	public void gotoGame(boolean administrator) {
		info1.setInfosEnabled(true);

		if (administrator)
			chat1.setKillEnabled(true);
		else
			chat1.setKillEnabled(false);

		menu1.setCloseSessionEnabled(false);
		menu1.setDisconnectEnabled(true);
		menu1.setLeaveEnabled(false);
		menu1.enableButton(CONNECT_BUTTON, false);
		// REMOVE is enabled here and turned off again below for non-administrators, so in the end
		// only an administrator gets it.
		menu1.enableButton(REMOVE_BUTTON, true);
		menu1.enableButton(QUIT_BUTTON, true);
		menu1.enableButton(OPTIONS_BUTTON, true);
		menu1.enableButton(CREATE_BUTTON, false);
		menu1.enableButton(JOIN_BUTTON, false);
		menu1.enableButton(DISCONNECT_BUTTON, true);
		menu1.enableButton(CLOSE_BUTTON, false);
		menu1.enableButton(LEAVE_BUTTON, false);

		if (administrator == false)
			menu1.enableButton(REMOVE_BUTTON, false);

		// The board learns which player is the local one. displayLostGame and displayWonGame reset
		// this to -1.
		board1.setMyInternal(core.getDatabase().getMyInternalID());
	}

	/**
	 * Events 1 (lost) and 0 (won) are shown the same way as the start event, as a dialog at the
	 * center position with the main windows disabled.
	 */
	public void displayLostGame() {
		show1.setLocation(getCenterPosition());
		enableWindows(false);
		show1.showEvent(1);
		board1.setMyInternal(-1);
	}

	public void displayWonGame() {
		show1.setLocation(getCenterPosition());
		enableWindows(false);
		show1.showEvent(0);
		board1.setMyInternal(-1);
	}

	/**
	 * Only board, cards, menu and info are switched. The chat stays usable while a dialog is open.
	 * Re-enabling brings the menu to the front.
	 */
	public void enableWindows(boolean res) {
		board1.setEnabled(res);
		cards1.setEnabled(res);
		menu1.setEnabled(res);
		info1.setEnabled(res);

		if (res)
			menu1.toFront();
	}

	public void updateSessionList() {
		info1.sessionListUpdate();
		session1.sessionListUpdate();
	}

	public String getFirstSessName() {
		return core.getDatabase().getFirstSessionName();
	}

	public String getNextSessName() {
		return core.getDatabase().getNextSessionName();
	}

	public void updatePlayerList() {
		info1.playerListUpdate();
		chat1.playerListUpdate();
	}

	public String getFirstPlayerName() {
		return core.getDatabase().getFirstPlayerName();
	}

	public String getNextPlayerName() {
		return core.getDatabase().getNextPlayerName();
	}

	/**
	 * The UI level is one-based and the AI's is zero-based: state 1 becomes difficulty 0.
	 */
	public void submitDifficulty(int state) {
		System.out.println("Bender's Difficulty change to " + state);
		core.getAi().setDifficulty(state - 1 );
	}

	public void reportErrorMessage(String text) {
		displayText(text, Color.red, true);
	}

	public void printDebug(String text) {
		displayText(text, Color.yellow, true);
	}

	/**
	 * Private messages are shown in blue and session messages in black, both as "sender: message"
	 * and not as system text.
	 */
	public void receivedPrivateChatMessage(String sender, String message) {
		StringBuffer buffer = new StringBuffer(sender);
		buffer.append(": ");
		buffer.append(message);

		displayText(buffer.toString(), Color.blue, false);
	}

	public void receivedSessionChatMessage(String sender, String message) {
		StringBuffer buffer = new StringBuffer(sender);
		buffer.append(": ");
		buffer.append(message);

		displayText(buffer.toString(), Color.black, false);
	}

	public void sendSessionChatMessage(String receiver, String message) {
		core.sendSessionChatMessage(receiver, message);
	}

	public void sendSessionChatMessage(String message) {
		core.sendSessionChatMessage(message);
	}

	public void sendAllSessionsChatMessage(String message) {
		core.sendAllSessionsChatMessage(message);
	}

	public void sendServerChatMessage(String message) {
		core.sendServerChatMessage(message);
	}

	public void sendPrivateChatMessage(String receiver, String message) {
		core.sendPrivateChatMessage(receiver, message);
	}

	public void sendChatMessage(String message) {
		core.sendSessionChatMessage(message);
	}

	/**
	 * Every chat line gets a "> " prefix and a newline. A session message "hi" from bob becomes ">
	 * bob: hi\n".
	 */
	public void displayText(String text, Color color, boolean system) {
		StringBuffer buffer = new StringBuffer("> ");
		buffer.append(text);
		buffer.append('\n');
		chat1.setText(buffer.toString(), color, system);
	}

	// get where to paint player i, null if the position is unknown
	public Point getPlayerPosNow(int i) {
		Point out = new Point();

		Database d = core.getDatabase();

		out.x = d.getPlayerXPos(i);
		out.y = d.getPlayerYPos(i);

		if (out.x == -1 || out.y == -1)
			return null;

		return out;
	}

	public void updatePositions() {
		board1.updatePositions();
	}

	// get the first card in the card list
	public int getFirstCardNow() {
		return core.getDatabase().getCardManagement().getFirstCard();
	}

	// get the next card in the card list
	public int getNextCardNow() {

		return core.getDatabase().getCardManagement().getNextCard();
	}

	public String requestPlayerInfo(String name) {
		return core.getDatabase().getPlayerInfo(name);
	}

	public String requestSessionInfo(String name) {
		return core.getDatabase().getSessionInfo(name);
	}

	public void repaintBoard() {
		board1.repaint();
	}

	public void displayCurrentSuspicion(String name, int n, int w, int r) {
		cards1.suspicionChanged(name, n, w, r);
	}

	public void ownCardsChanged() {
		cards1.ownCardsChanged();
	}

	public void playCredits() {
		credits1.playCredits();

	}

	// dirty function to realize sleep
	public void delay(int d) {
		long before, now;

		before = (new Date()).getTime();
		while (true) {
			now = (new Date()).getTime();
			if (now - before < d)
				;
			else
				break;
		}
	}

	/**
	 * Disposes each listed window, releasing its native resources. Calling show() on one of them
	 * afterwards would recreate them.
	 */
	public void deinit() {
		menu1.dispose();
		chat1.dispose();
		cards1.dispose();
		board1.dispose();
		session1.dispose();
		connect1.dispose();
		options1.dispose();
		create1.dispose();
		info1.dispose();
		pop1.dispose();
		ask1.dispose();
		credits1.dispose();
	}

}
