/*
 * Calls setTheme ahead of super.onCreate, so AppTheme is already in place when a subclass later
 * calls setContentView.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import org.calrovio.biblelight.R;

/**
 * An Activity that applies the app's theme before its views are made.
 */
public class ThemedActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
