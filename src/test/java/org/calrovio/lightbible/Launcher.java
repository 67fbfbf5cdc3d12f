/*
 * Scripts a session against MainActivity under Robolectric with no device, so a reader can watch
 * how references and buttons act and which page each one leaves. All steps run on the same
 * activity, so each step starts from the passage the previous one left.
 */
package org.calrovio.lightbible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.calrovio.biblelight.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainActivity as Android does, then performs each step of -Dsteps
 * (separated by ';'): next, prev, clear or search taps that button, and anything else is typed
 * into the search field followed by Enter. It prints the Bible view's force-dark setting at the
 * launch and, after the launch and each step, the search field and the page that the Bible view
 * was given, from its body on.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void run()
    {
        // A MAIN intent in the LAUNCHER category, as the home screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so the first page exists
        // before the first print.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print("launch, force dark " + activity.bibleView.getSettings().getForceDark(), activity);
        // With no steps property, the string splits into a single empty step, which the check
        // below skips, so only the launch is printed.
        for (String step : System.getProperty("steps", "").split(";"))
        {
            step = step.trim();
            if (step.isEmpty()) continue;
            switch (step)
            {
                case "next": activity.findViewById(R.id.nextbtn).performClick(); break;
                case "prev": activity.findViewById(R.id.prevbtn).performClick(); break;
                case "clear": activity.findViewById(R.id.clearbtn).performClick(); break;
                case "search": activity.findViewById(R.id.searchbtn).performClick(); break;
                default:
                    activity.searchInput.setText(step);
                    // Both down and up are sent, as a real key press would send them; only the
                    // down event looks the reference up.
                    activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            print(step, activity);
        }
    }

    private static void print(String step, MainActivity activity)
    {
        String page = shadowOf(activity.bibleView).getLastLoadData().data;
        // Where the page has no <body>, indexOf gives -1, and Math.max keeps the whole page.
        System.out.println("== " + step + "\nfield: " + activity.searchInput.getText()
                + "\npage: " + page.substring(Math.max(0, page.indexOf("<body>"))));
    }
}
