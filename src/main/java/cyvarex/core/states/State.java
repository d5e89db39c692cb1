package cyvarex.core.states;

/**
 * Base of every state machine state. Every event method is a no-op here, so a state reacts only to
 * the events it overrides and silently ignores all others.
 */
public abstract class State {

	/*klasse zum definieren von dem gemeinsamen verhalten von allen statemachine-zustaenden*/

	public abstract String getStateName();
	/**
	 * Called with the state being left; may be null or any state, and the shown states never read
	 * it.
	 */
	public abstract void enterState(State preState);
	/**
	 * Called with the state about to be entered; every shown state leaves this empty.
	 */
	public abstract void leaveState(State postState);

	/**
	 * implementiert connectToServer
	 */
	public void connectToServer(String servername, int port, String nickname, String password) {}

	/**
	 * implementiert disconnectFromServer
	 */
    public void disconnectFromServer() {}

    /**
	 * implementiert connectionLost
	 */
    public void connectionLost(){ }

    /**
	 * implementiert joinSession
	 */
    public void joinSession(int sessionID) {}

    /**
	 * implementiert createSession
	 */
    public void createSession(String sessionname, String[] acceptList) {}

    /**
	 * implementiert closeSession
	 */
    public void closeSession() {}

    /**
	 * implementiert removeSession
	 */
    public void removeSession() {}

    /**
     * wird vom thread aufgerufen, wenn ein spieler der session beitreten moechte
     * accepted oder rejected den spieler
     * @param id
     * @param nick
     */
    public void sessionJoinRequest(int id, String nick) {}

    /**
     * wird vom thread aufgerufen, wenn man in eine session eingeladen wird
     * @param sessionID
     * @param sessionName
     * @param inviterID
     * @param inviterName
     */
    public void invited(int sessionID, String sessionName, int inviterID, String inviterName) {}

    /**
     * wird vom communicationthread aufgerufen, wenn man aus der session gekickt wird
     * @param kickerID
     * @param kickerName
     */
    public void kicked(int kickerID, String kickerName) {}

	/**
     * wird aufgerufen, wenn man am zug ist
     */
    public void makeTurn() {}

}
