/*
 * Final state: entering it calls the Core's shutdown. It overrides no event methods, so every
 * request from State has no effect here.
 */
package cyvarex.core.states;

import cyvarex.core.Core;
import cyvarex.core.StateMachine;

public class StateShutdown extends State {

    private Core core;
    private StateMachine stateMachine;
    private String stateName = "SHUTDOWN";

    public StateShutdown(Core core) {
        this.core = core;
        this.stateMachine = core.getStateMachine();
    }


    public String getStateName() {
        return this.stateName;
    }


    public void enterState(State preState) {

        // StateInit comes here when the Core's init fails.
        core.shutdown();
    }


    public void leaveState(State postState) {

    }

}
