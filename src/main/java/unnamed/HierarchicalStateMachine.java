/*
 * Runs a tree of LoadState objects on one Looper: states are registered with optional parents,
 * start queues an init message that enters the initial state's chain, and every later message goes
 * through SmHandler.handleMessage. The active chain is a list from root to deepest state, and a
 * message is offered to the deepest state first, then upward until one processMessage returns
 * true. transitionTo and deferMessage only record what to do; performTransitions applies them
 * after the current message, exiting and entering only the states that differ, then puts deferred
 * messages back at the head of the queue. Everything runs on the looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 层级状态机：消息先交给当前状态，处理不了的依次交给父状态；transitionTo 在消息处理完后生效，
 * 退出到共同父状态为止，再逐级进入目标状态，随后把延迟的消息放回队首
 */
public class HierarchicalStateMachine {
    /**
     * A private sentinel: a message counts as the init message only when what is -1 and obj is
     * this exact object, so an ordinary message with what -1 still goes to the states.
     */
    private static final Object INIT_OBJ = new Object();

    public SmHandler smHandler;

    private final String name;

    boolean debug;

    protected HierarchicalStateMachine(String name, Looper looper) {
        this.name = name;
        this.smHandler = new SmHandler(looper, this);
    }

    public final void addState(LoadState state) {
        smHandler.addState(state, null);
    }

    public final void addChildState(LoadState state, LoadState parent) {
        smHandler.addState(state, parent);
    }

    public final void setInitialState(LoadState state) {
        smHandler.initialState = state;
    }

    /**
     * Takes effect only after the current message has been handled; if it is called twice during
     * one message, only the last destination is kept.
     */
    public final void transitionTo(LoadState state) {
        smHandler.destState = state;
    }

    /** The message is handled again, ahead of the queue, after the next state change. */
    public final void deferMessage(Message msg) {
        // A copy is stored because the looper recycles the original once handleMessage returns;
        // stored messages are resent only when a transition runs.
        smHandler.deferredMessages.add(Message.obtain(msg));
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(smHandler, what);
    }

    public final void sendMessage(int what) {
        smHandler.sendEmptyMessage(what);
    }

    public final void sendMessage(int what, Object obj) {
        smHandler.sendMessage(Message.obtain(smHandler, what, obj));
    }

    public final void sendEmptyMessage(int what) {
        smHandler.sendEmptyMessage(what);
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Enters the initial state (and its parents) before any queued message is handled. */
    public final void start() {
        // Goes to the front so the states are entered before any message already queued;
        // initialState is read when this message is handled, not when start is called.
        smHandler.sendMessageAtFrontOfQueue(Message.obtain(smHandler, -1, INIT_OBJ));
    }

    public static final class SmHandler extends Handler {
        final HierarchicalStateMachine machine;
        final HashMap<LoadState, StateInfo> states = new HashMap<LoadState, StateInfo>();
        /**
         * Root first, current (deepest) state last; only performTransitions changes it.
         */
        final ArrayList<StateInfo> activeStates = new ArrayList<StateInfo>();
        final ArrayList<Message> deferredMessages = new ArrayList<Message>();
        LoadState initialState;
        LoadState destState;

        SmHandler(Looper looper, HierarchicalStateMachine machine) {
            super(looper);
            this.machine = machine;
        }

        /**
         * Returns null until the init message has been handled.
         */
        public static LoadState getCurrentState(SmHandler handler) {
            int size = handler.activeStates.size();
            return size == 0 ? null : handler.activeStates.get(size - 1).state;
        }

        /**
         * Example: addChildState(B, A) with A unknown first creates A as a root, then B under A.
         * Adding a known state again reuses its StateInfo but replaces its parent, so a later
         * addState(B) makes B a root.
         */
        final StateInfo addState(LoadState state, LoadState parent) {
            StateInfo parentInfo = null;
            if (parent != null) {
                parentInfo = states.get(parent);
                if (parentInfo == null) {
                    parentInfo = addState(parent, null);
                }
            }
            StateInfo info = states.get(state);
            if (info == null) {
                info = new StateInfo();
                info.state = state;
                states.put(state, info);
            }
            info.parent = parentInfo;
            return info;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == -1 && msg.obj == INIT_OBJ) {
                destState = initialState;
            } else {
                int i = activeStates.size() - 1;
                // Stops at the first state whose processMessage returns true; i ends at -1 when
                // none handles the message.
                while (i >= 0 && !activeStates.get(i).state.processMessage(msg)) {
                    i--;
                }
                if (i < 0 && machine.debug) {
                    Logger.debug(machine.name + " unhandled message " + msg.what);
                }
            }
            // Runs after every message, the init one included, so a transitionTo made inside
            // processMessage is applied before the next message.
            performTransitions();
        }

        private void performTransitions() {
            // This is a loop because enter or exit may call transitionTo again; each pass applies
            // one destination.
            while (destState != null) {
                LoadState dest = destState;
                destState = null;
                ArrayList<StateInfo> target = new ArrayList<StateInfo>();
                // Walks parent links up from the destination and inserts each at the front, so
                // target reads from root to destination; a destination that was never registered
                // gives an empty target, so every active state exits.
                for (StateInfo info = states.get(dest); info != null; info = info.parent) {
                    target.add(0, info);
                }
                int common = 0;
                // Comparing by identity works because each state has exactly one StateInfo.
                // Example: active [A, B, C] and destination D under A give target [A, D] and
                // common 1.
                while (common < activeStates.size() && common < target.size()
                        && activeStates.get(common) == target.get(common)) {
                    common++;
                }
                // Continuing the example, C exits and then B, deepest first.
                for (int i = activeStates.size() - 1; i >= common; i--) {
                    activeStates.remove(i).state.exit();
                }
                // D is entered next; states enter from the outermost, each added to activeStates
                // before its enter call. A transition to the current state exits and enters
                // nothing.
                for (int i = common; i < target.size(); i++) {
                    activeStates.add(target.get(i));
                    target.get(i).state.enter();
                }
                if (machine.debug) {
                    Logger.debug(machine.name + " -> " + dest.getName());
                }
                // Walking backwards while pushing each message to the front keeps their order:
                // [m1, m2] pushes m2, then m1, so m1 runs first.
                for (int i = deferredMessages.size() - 1; i >= 0; i--) {
                    sendMessageAtFrontOfQueue(deferredMessages.get(i));
                }
                deferredMessages.clear();
            }
        }
    }

    /**
     * There is one per registered state; parent is null for a root.
     */
    static final class StateInfo {
        LoadState state;
        StateInfo parent;
    }
}
