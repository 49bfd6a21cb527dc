package unnamed;

/**
 * Posted on the EventBus while the activity channel goes to the Shence (Sensors) service:
 * 1 sending, 2 sent, 3 failed.
 */
public class ShenceStateEvent {
    private final int state;

    /**
     * State is stored as given; nothing here limits it to 1, 2 or 3.
     */
    public ShenceStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
