/*
 * Routes IM commands by number. The constructor builds the message and conversation handlers,
 * points the session's sender at the message handler, then binds the numbers in COMMANDS to this
 * broker, so both handlers exist before any command can arrive. handle offers each command to the
 * message handler, then to the conversation handler, and logs a warning when neither takes it. The
 * database handler joins later through setDbMessageHandler, and onStart initializes both handlers.
 */
package unnamed;

/**
 * Routes the IM commands: 1 to 6 and 42 go to the message handler, 7 to 19 to the conversation
 * handler, both run on the main looper; 20 to 41 go to the database handler on its own thread.
 */
public final class ChatBroker extends MultiHandler<ImMessageBuilder> {
    /**
     * Bound in the constructor and returned as is by getMessageTypes, so both see this same array.
     */
    private static final int[] COMMANDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 42};

    public MessageBroker context;
    public BizMessageHandler messageHandler;
    public ConversationDispatcher conversationHandler;

    public ChatBroker(StartupOptions startupOptions, MessageBroker broker) {
        this.context = broker;
        this.messageHandler = new BizMessageHandler(startupOptions, this);
        this.conversationHandler = new ConversationDispatcher(startupOptions, this);
        // What the session receives (new messages, send results) goes to the message handler.
        broker.session.sender = messageHandler;
        bindTypes(COMMANDS, this);
    }

    @Override
    public final String getName() {
        return "ChatBroker";
    }

    @Override
    public final int[] getMessageTypes() {
        return COMMANDS;
    }

    /**
     * The database handler takes the commands it declares (20 to 41).
     */
    @SuppressWarnings("unchecked")
    public final void setDbMessageHandler(MessageQueryHelper dbHandler) {
        addHandler(dbHandler);
    }

    /**
     * Queues a command for the handler that takes it.
     */
    public final void handleCommand(int cmd, ImMessageBuilder builder) {
        send(cmd, builder);
    }

    /**
     * Queues a command sent by one of the handlers to another.
     */
    public final void dispatchCommand(int cmd, ImMessageBuilder builder) {
        // Takes the same path as handleCommand; the two names only tell the callers apart.
        send(cmd, builder);
    }

    @Override
    public final void onStart() {
        // Started after login set the uid, so both handlers load the data of that user.
        messageHandler.onInit();
        conversationHandler.onInit();
    }

    @Override
    public final void handle(int cmd, ImMessageBuilder builder) {
        // A command that both handlers accept reaches only the message handler, because the second
        // tryHandle runs only when the first one returns false.
        if (!messageHandler.tryHandle(cmd, builder) && !conversationHandler.tryHandle(cmd, builder)) {
            ImLog.warn("ChatBroker", "Unhandled command: " + cmd);
        }
    }
}
