/*
 * Routes Enter in the search view to the activity's lookUp, so a typed reference can be looked up
 * from the keyboard.
 */
package bible;

import android.view.KeyEvent;
import android.view.View;

import org.calrovio.lightbible.MainActivity;

/**
 * Enter in the search field looks up the typed reference and is consumed; other keys pass through.
 */
public class SearchKeyListener implements View.OnKeyListener
{
    private final MainActivity activity;

    public SearchKeyListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        // Only the down event looks up, so one press of Enter gives exactly one lookup.
        if (event.getAction() == KeyEvent.ACTION_DOWN) activity.lookUp(view);
        return true;
    }
}
