package unnamed;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's script engine, which is not part of this tree. It keeps the scripts the
 * app sends to the game, in order, and shows a plain placeholder where the game would draw.
 */
public class GameEngine {
    private static GameEngine instance;
    private final List<String> scripts = new ArrayList<>();
    private boolean paused;

    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    /** Shows the placeholder game view in the container. */
    public void start(ViewGroup container) {
        if (container == null || container.getChildCount() > 0) {
            return;
        }
        TextView game = new TextView(container.getContext());
        game.setText("GAME");
        game.setTextSize(48);
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        game.setGravity(Gravity.CENTER);
        container.addView(game, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void evaluate(String script) {
        Log.i("GameEngine", "evaluate " + script);
        scripts.add(script);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The scripts received so far. */
    public List<String> getScripts() {
        return scripts;
    }
}
