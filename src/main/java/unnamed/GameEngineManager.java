package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.AdContainerHolder;

/**
 * The app's side of the game engine. It tracks what the game waits for before it may run (the
 * game itself, the account, the channel and the remote config), polls on the main looper until
 * all are ready and then tells the game, forwards pause/resume, and runs scripts in the game on
 * the UI thread.
 */
public class GameEngineManager {
    /** The script the game receives once everything it waits for is ready. */
    public static final String ALL_READY_SCRIPT = "xm_jsbridge_initback('success')";
    /**
     * All-ready is noticed about 200 ms at most after the last flag is set.
     */
    private static final long POLL_INTERVAL_MS = 200;
    private static GameEngineManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean gameReady;
    private boolean accountReady;
    private boolean channelReady;
    private boolean configReady;
    private boolean readyNotified;
    private boolean polling;
    /**
     * Starts true: the app counts as in front until told otherwise.
     */
    private boolean foreground = true;
    private boolean visible;

    /**
     * Runs on the main looper and reposts itself until all four flags are set, then stops.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (isAllReady()) {
                // Set before the script runs, so a later startReadyPolling stays idle and the game
                // is told once.
                polling = false;
                readyNotified = true;
                AppLogUtils.info("GameEngineManager: all ready");
                evaluateJs(ALL_READY_SCRIPT);
            } else {
                mainHandler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    public static GameEngineManager getInstance() {
        if (instance == null) {
            instance = new GameEngineManager();
        }
        return instance;
    }

    /** Clears the game's own state for a new game screen. */
    public void initReadyStates() {
        // Only the game's flag resets; account, channel and config stay ready across game screens.
        gameReady = false;
        readyNotified = false;
        polling = false;
        // Drops a pending poll so an old screen's task cannot notify the new game.
        mainHandler.removeCallbacks(pollTask);
    }

    /** The game may start: the engine starts in the game container. */
    public void setGameReady() {
        gameReady = true;
        GameEngine.getInstance().start(AdContainerHolder.getInstance().getGameContainer());
    }

    public void setAccountReady() {
        accountReady = true;
    }

    public void setChannelReady() {
        channelReady = true;
    }

    public void setConfigReady() {
        configReady = true;
    }

    public boolean isAccountReady() {
        return accountReady;
    }

    public boolean isAllReady() {
        return gameReady && accountReady && channelReady && configReady;
    }

    /** Starts watching for all-ready once; the game is told a single time. */
    public void startReadyPolling() {
        // A second call while polling, or after notifying, would post a duplicate task or repeat
        // the script.
        if (polling || readyNotified) {
            return;
        }
        polling = true;
        mainHandler.post(pollTask);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void onPause() {
        GameEngine.getInstance().pause();
    }

    public void onResume() {
        GameEngine.getInstance().resume();
    }

    /** Runs a script in the game, always on the UI thread. */
    public void evaluateJs(final String script) {
        // On the main thread the script runs at once; from any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GameEngine.getInstance().evaluate(script);
        } else {
            mainHandler.post(() -> GameEngine.getInstance().evaluate(script));
        }
    }
}
