/*
 * Checks MainActivity end to end under Robolectric, through its search field, its buttons and the
 * last page handed to the Bible view. A fresh activity is built before every test; enter and tap
 * drive it and return that page, and assertShown checks the field, the h1 and one verse snippet
 * together. Expected texts are King James wording.
 */
package org.calrovio.lightbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import bible.SearchKeyListener;

import org.calrovio.biblelight.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.elevation.ElevationOverlayConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Replaced each time launch runs; one test calls it a second time to stand for a recreated
     * activity.
     */
    private MainActivity activity;

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String page()
    {
        // The data of the last loadData call the shadow recorded, which is the page as shown.
        return shadowOf(activity.bibleView).getLastLoadData().data;
    }

    /**
     * Sends both halves of Enter, as a real key press does; the listener looks up only on the down
     * half.
     */
    private String enter(String reference)
    {
        activity.searchInput.setText(reference);
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return page();
    }

    private String tap(int id)
    {
        activity.findViewById(id).performClick();
        return page();
    }

    /**
     * The field must read exactly the reference, so these checks also prove that typed text is
     * rewritten to its full form, for example "PSA 23" to "Psalms 23:1-6".
     */
    private void assertShown(String reference, String verse, String page)
    {
        assertEquals(reference, activity.searchInput.getText().toString());
        assertTrue(page.contains("<h1>" + reference + "</h1>"));
        assertTrue(page, page.contains(verse));
    }

    @Test
    public void firstLaunchShowsMatthew1WithForceDark()
    {
        assertShown("Matthew 1:1-25", "<span class='vs'>25</span> And knew her not", page());
        // 1 is WebSettings.FORCE_DARK_AUTO.
        assertEquals(1, activity.bibleView.getSettings().getForceDark());
    }

    @Test
    public void enterAndSearchLookUpTheTypedReference()
    {
        String page = enter("John 3:16");
        assertShown("John 3:16", "For God so loved the world", page);
        // Verse 17 must be absent: a single verse means just that verse.
        assertFalse(page.contains("For God sent not his Son"));

        activity.searchInput.setText("PSA 23");
        assertShown("Psalms 23:1-6", "The LORD is my shepherd", tap(R.id.searchbtn));

        page = page();
        activity.searchInput.setText("Jude");
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // A key other than Enter returns false and leaves the page as it was, so setting the text
        // alone never looks it up.
        assertFalse(new SearchKeyListener(activity).onKey(activity.searchInput, KeyEvent.KEYCODE_A, key));
        assertEquals(page, page());
    }

    @Test
    public void referenceFormsSelectTheirVerses()
    {
        // A book given with no chapter shows its whole first chapter, and "1 John" is not taken as
        // John.
        assertShown("1 John 1:1-10", "That which was from the beginning", enter("1 John"));
        String page = enter("John 3-5");
        // A chapter range adds a heading per chapter and runs from the first verse of chapter 3 to
        // the last verse of chapter 5.
        assertShown("John 3:1-5:47", "<h2>Chapter 5</h2>", page);
        assertTrue(page.contains("There was a man of the Pharisees"));
        assertTrue(page.contains("how shall ye believe my words?"));
        page = enter("gen 1:1-3");
        assertShown("Genesis 1:1-3", "Let there be light", page);
        assertFalse(page.contains("divided the light"));
        page = enter("Genesis 1:31-2:3");
        assertShown("Genesis 1:31-2:3", "very good", page);
        assertTrue(page.contains("sanctified it"));
        assertFalse(page.contains("<span class='vs'>4</span>"));
        assertShown("John 1:1", "In the beginning was the Word", enter("jn 1:1"));
        // Jude has one chapter of 25 verses, yet "Jude 9" shows all of it rather than verse 9.
        assertShown("Jude 1:1-25", "Now unto him that is able", enter("Jude 9"));
    }

    @Test
    public void unknownBookAndFiveNumbersShowNotFound()
    {
        enter("John 3:16");
        assertTrue(enter("Hezekiah 4").contains("<h1>Not Found</h1>"));
        // A reference that is not found leaves the field at the last one shown.
        assertEquals("John 3:16", activity.searchInput.getText().toString());
        assertTrue(enter("John 1:2-3:4-5").contains("<h1>Not Found</h1>"));
    }

    @Test
    public void unreadableBookShowsUnknownReference()
    {
        // No asset has this name, so getPassageHtml returns "", and the test expects showHtml to
        // load the unknown_reference string instead.
        activity.navigator.bookCode = "XYZ";
        activity.showHtml(activity.navigator.getPassageHtml(activity));
        assertEquals(activity.getString(R.string.unknown_reference), page());
    }

    @Test
    public void nextAndPrevStepChaptersAndWrapAround()
    {
        enter("John 3-5");
        // Next steps past a range's end chapter and prev steps before its start chapter, so from
        // 3-5 they lead to 6 or 2.
        assertShown("John 6:1-71", "After these things Jesus went over", tap(R.id.nextbtn));
        enter("John 3-5");
        assertShown("John 2:1-25", "marriage in Cana", tap(R.id.prevbtn));
        enter("Revelation 22");
        // The books wrap: after Revelation 22 comes Genesis 1, and before Genesis 1 comes
        // Revelation 22.
        assertShown("Genesis 1:1-31", "In the beginning God created", tap(R.id.nextbtn));
        assertShown("Revelation 22:1-21", "river of water of life", tap(R.id.prevbtn));
    }

    @Test
    public void clearEmptiesFocusesAndShowsKeyboard()
    {
        tap(R.id.clearbtn);
        assertEquals("", activity.searchInput.getText().toString());
        assertTrue(activity.searchInput.isFocused());
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void lastPassageComesBackAfterRecreate()
    {
        enter("gen 1:1-3");
        // A second activity, standing for a recreate, must show the passage the first one left.
        launch();
        assertShown("Genesis 1:1-3", "Let there be light", page());
    }

    @Test
    public void elevationOverlayReadsThemeOrFallsBack()
    {
        ElevationOverlayConfig config = new ElevationOverlayConfig(activity);
        assertTrue(config.enabled);
        assertEquals(0xFF550000, config.overlayColor);
        assertEquals(0xFFDCAAAA, config.accentColor);
        assertEquals(0xFFFFFFFF, config.surfaceColor);
        assertEquals(activity.getResources().getDisplayMetrics().density, config.density, 0f);

        // The application context, unlike the themed activity, gives a disabled config with a zero
        // overlay colour.
        ElevationOverlayConfig plain = new ElevationOverlayConfig(RuntimeEnvironment.getApplication());
        assertFalse(plain.enabled);
        assertEquals(0, plain.overlayColor);
    }
}
