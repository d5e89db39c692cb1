/*
 * Start state that runs the Core's init when entered. If init succeeds, the machine moves on to
 * server selection; if it fails, it goes to shutdown.
 */
package cyvarex.core.states;

import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateInit extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "INITIALISATION";

    public StateInit(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }

    public String getStateName() {
        return this.stateName;
    }

    public void enterState(State preState) {

        // The transition happens inside enterState, so this state is only passed through and never
        // waited in.
        if (core.init()) {
            core.getStateMachine().gotoState(StateMachine.STATE_SERVER_SELECTION);
        }
        else {
            core.getStateMachine().gotoState(StateMachine.STATE_SHUTDOWN);
        }
    }

    public void leaveState(State postState) {

    }
}
