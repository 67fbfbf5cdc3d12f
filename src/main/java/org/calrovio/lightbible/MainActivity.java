/*
 * Shows Bible passages in a WebView, driven by a typed reference and previous/next buttons.
 * onCreate wires the buttons and key listener and turns on WebView force dark when the FORCE_DARK
 * feature reports support. It then restores the last saved reference and looks it up. lookUp
 * parses the text into a book and up to four numbers and stores the range in the shared
 * BibleNavigator; the next and previous buttons step that same state by whole chapters. Both hand
 * the navigator's HTML to showHtml, which renders it and writes the reference back to the input
 * box and to preferences under "lastPsg".
 */
package org.calrovio.lightbible;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewGlueCommunicator;

import base.ThemedActivity;

import bible.BibleNavigator;
import bible.SearchKeyListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.calrovio.biblelight.R;

import webfeature.WebViewFeature;

public class MainActivity extends ThemedActivity
        implements View.OnClickListener
{

    /**
     * Holds the current book, chapter range, verse range and reference string. onClick, lookUp and
     * showHtml all read and change this one object, so each button press starts from where the
     * last lookup left off.
     */
    public BibleNavigator navigator = new BibleNavigator();
    public static final int result = 0;
    public WebView bibleView;
    public EditText searchInput;
    /**
     * Assigned in onCreate before the first lookUp, because showHtml writes through it every time
     * it shows a nonempty page.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageButton clearbtn = findViewById(R.id.clearbtn);
        ImageButton searchbtn = findViewById(R.id.searchbtn);
        ImageButton nextbtn = findViewById(R.id.nextbtn);
        ImageButton prevbtn = findViewById(R.id.prevbtn);

        // All four buttons share this activity's onClick, which dispatches on the view id.
        clearbtn.setOnClickListener(this);
        searchbtn.setOnClickListener(this);
        prevbtn.setOnClickListener(this);
        nextbtn.setOnClickListener(this);

        searchInput = findViewById(R.id.edit_message);
        bibleView = findViewById(R.id.bibleText);
        bibleView.setFocusable(false);

        // Gathers every WebViewFeature constant and keeps those whose public name is FORCE_DARK;
        // finding none is a fatal error rather than a silent skip of dark mode.
        HashSet<WebViewFeature> features = new HashSet<WebViewFeature>();
        for (WebViewFeature feature : WebViewFeature.values()) {
            features.add(feature);
        }
        HashSet<ConditionallySupportedFeature> specs = new HashSet<ConditionallySupportedFeature>();
        for (ConditionallySupportedFeature spec : features) {
            if (spec.getPublicFeatureName().equals("FORCE_DARK")) {
                specs.add(spec);
            }
        }
        if (specs.isEmpty()) {
            throw new RuntimeException("Unknown feature FORCE_DARK");
        }
        // Force dark is applied only if at least one matching feature reports support at runtime;
        // otherwise the WebView keeps its default rendering.
        boolean supported = false;
        for (ConditionallySupportedFeature spec : specs) {
            if (spec.isSupported()) {
                supported = true;
                break;
            }
        }
        if (supported) {
            WebSettings settings = bibleView.getSettings();
            if (!WebViewFeature.FORCE_DARK.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }

            // Reaches the force-dark setting through the support library's boundary interface: the
            // glue factory converts the framework WebSettings, the result is cast to
            // WebSettingsBoundaryInterface, and it is given mode 1.
            BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebSettingsBoundaryInterface.class, WebViewGlueCommunicator.getFactory()
                            .getWebkitToCompatConverter().convertSettings(settings))
                    .setForceDark(1);
        }
        // A fresh navigator replaces the one from the field initializer before any lookup runs.
        navigator = new BibleNavigator();

        searchInput.setOnKeyListener(new SearchKeyListener(this));

        // Restores the last shown reference, or "Matthew 1" on first run, and renders it at once;
        // lookUp then replaces the box text with the normalized reference.
        prefs = getPreferences(Context.MODE_PRIVATE);
        String lastPsg = prefs.getString("lastPsg", "Matthew 1");
        searchInput.setText(lastPsg);
        lookUp(searchInput);
    }

    @Override
    public void onClick(View view)
    {
        String html;
        // Ids that match none of the four buttons fall through and do nothing.
        switch (view.getId())
        {
            // Empties the reference box, focuses it and asks for the soft keyboard, so a new
            // reference can be typed straight away.
            case R.id.clearbtn:
                searchInput.setText("");
                searchInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE );
                inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.searchbtn:
                // The button is passed as the view only so that lookUp can hide the keyboard with
                // its window token.
                lookUp(view);
                break;
            // Steps forward from endChapter, not startChapter, so after a range covering chapters
            // 2 to 3 the next page is chapter 4.
            case R.id.nextbtn:
                // past the last chapter of the book: move on to the next book, wrapping to the first
                if ((navigator.startChapter = navigator.endChapter + 1) > navigator.getChapterCount(navigator.bookIndex))
                {
                    navigator.startChapter = 1;
                    navigator.bookIndex++;
                }
                if (navigator.bookIndex >= BibleNavigator.bookCodes.size())
                {
                    navigator.bookIndex = 0;
                }
                // Every step shows one whole chapter: start and end chapter are equal, and verses
                // run from 1 to that chapter's verse count.
                navigator.bookCode = BibleNavigator.bookCodes.get(navigator.bookIndex);
                navigator.chapter = navigator.startChapter;
                navigator.endChapter = navigator.startChapter;
                navigator.startVerse = 1;
                navigator.endVerse = navigator.getVerseCount(navigator.bookIndex, navigator.startChapter);
                navigator.reference = "" +
                        BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                        navigator.startChapter + ":" +
                        navigator.startVerse + "-" +
                        navigator.endVerse;
                html = navigator.getPassageHtml(this);
                showHtml(html);
                break;
            // Steps back from startChapter, so after chapters 2 to 3 the previous page is chapter
            // 1. Stepping back from chapter 1 goes to the last chapter of the previous book.
            case R.id.prevbtn:
                // before the first chapter: go to the last chapter of the previous book, wrapping to the last book
                if (--navigator.startChapter < 1)
                {
                    if (--navigator.bookIndex < 0) navigator.bookIndex = 65;
                    navigator.bookCode = BibleNavigator.bookCodes.get(navigator.bookIndex);
                    navigator.startChapter = navigator.getChapterCount(navigator.bookIndex);
                }
                // Taken only when no book code has been set yet; it falls back to chapter 1 of the
                // current index, with the index kept at 0 or above.
                if (navigator.bookCode == null)
                {
                    if (navigator.bookIndex < 0) navigator.bookIndex = 0;
                    navigator.bookCode = BibleNavigator.bookCodes.get(navigator.bookIndex);
                    navigator.startChapter = 1;
                }
                navigator.chapter = navigator.startChapter;
                navigator.endChapter = navigator.startChapter;
                navigator.startVerse = 1;
                // endVerse must come after startChapter is settled, including the move to the
                // previous book's last chapter.
                navigator.endVerse = navigator.getVerseCount(navigator.bookIndex, navigator.startChapter);
                navigator.reference = "" +
                        BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                        navigator.startChapter + ":" +
                        navigator.startVerse + "-" +
                        navigator.endVerse;
                html = navigator.getPassageHtml(this);
                showHtml(html);
                break;
        }
    }

    /**
     * Resolves the book and sets the navigator's chapter and verse range, clamping every number to
     * the book's counts. It then shows the passage or a Not Found page and hides the keyboard. The
     * view argument only supplies the window token for hiding the keyboard.
     */
    public final void lookUp(View view)
    {
        // Becomes true only when a nonempty book code resolved and one to four numbers were found.
        boolean refConf = false;
        String searchTerm = searchInput.getText().toString();
        CharSequence numString;

        // Keeps the first non-digit that follows a number; only "-" changes the meaning, and only
        // in the two-number case.
        String separator = "";
        ArrayList<Integer> numList = new ArrayList<>();
        StringBuilder numBld = new StringBuilder();
        // Marks the first digit found after position 0, which is where the book name ends; 0 means
        // no digit was found.
        int sepIndex = 0;

        // collect the numbers after the book name; the first character is skipped so that "1 John" etc. keep their digit
        int i = 1;
        while (i < searchTerm.length())
        {
            char chr = searchTerm.charAt(i);

            // Characters 0x30 to 0x39 are the ASCII digits 0 to 9.
            if ((chr > 0x2F) && (chr < 0x3A))
            {
                numBld.append(chr);
                if (sepIndex == 0)
                {
                    sepIndex = i;
                }
            }
            else
            {
                // A non-digit ends any pending number. Example: "John 3:16" gives numbers [3, 16],
                // sepIndex 5 and separator ":".
                numString = numBld.toString();
                if (!numString.equals(""))
                {
                    numList.add(Integer.parseInt(numBld.toString()));
                    if (separator.equals("")) separator = separator + chr;
                }
                numBld.setLength(0);
            }

            i++;
        }

        // Flushes a number that runs to the end of the text, such as the 16 above.
        numString = numBld.toString();
        if (!numString.equals(""))
        {
            numList.add(Integer.parseInt(numBld.toString()));
        }
        // No digits means a bare book name, read as chapter 1. It also ensures numList always
        // holds at least one number, so the switch below never sees zero.
        if (sepIndex == 0)
        {
            sepIndex = searchTerm.length();
            numList.add(1);
        }

        // Everything before the first digit is the book text; "1 John 2" gives "1 John" because
        // the scan skipped index 0.
        searchTerm = searchTerm.substring(0, sepIndex).trim();
        // Saved so that a failed book lookup leaves the previous book index in place.
        final int lastIndex = navigator.bookIndex;
        // Tries, in order, an exact book name, an upper-cased book code, a lower-cased alias, and
        // finally a name prefix with spaces removed.
        navigator.bookIndex = BibleNavigator.bookNames.indexOf(searchTerm);
        if (navigator.bookIndex != -1)
        {
            navigator.bookCode = BibleNavigator.bookCodes.get(navigator.bookIndex);
        }
        else
        {
            navigator.bookIndex = BibleNavigator.bookCodes.indexOf(searchTerm.toUpperCase());
            if (navigator.bookIndex == -1)
            {
                navigator.bookCode = navigator.aliases.get(searchTerm.toLowerCase());
                if (navigator.bookCode != null)
                {
                    navigator.bookIndex = BibleNavigator.bookCodes.indexOf(navigator.bookCode);
                }
                if (navigator.bookIndex == -1)
                {
                    // The prefix match ignores spaces and case. The loop does not stop at the
                    // first hit, so when several names share the prefix the last one in the list
                    // wins.
                    searchTerm = searchTerm.replace(" ", "").toLowerCase();
                    for (int x = 0; x < BibleNavigator.bookNames.size(); x++)
                    {
                        if (BibleNavigator.bookNames
                                .get(x)
                                .replace(" ", "")
                                .toLowerCase()
                                .startsWith(searchTerm))
                        {
                            navigator.bookCode = BibleNavigator.bookCodes.get(x);
                            navigator.bookIndex = x;
                        }
                    }
                }
                // bookCode may still be null here, so the reference fails below even though an
                // index is restored.
                if (navigator.bookIndex == -1) navigator.bookIndex = lastIndex;
            }
            else
            {
                navigator.bookCode = searchTerm.toUpperCase();
            }
        }

        if ((navigator.bookCode != null) && (!navigator.bookCode.equals("")))
        {
            refConf = true;

            // The count of numbers picks the form: one is a chapter; two is chapter:verse or
            // chapter-chapter; three is chapter:verse-verse; four is chapter:verse-chapter:verse.
            // Five or more is rejected.
            switch (numList.size())
            {
                // A chapter past the end of the book becomes the last chapter, and the whole of it
                // is shown.
                case 1:
                    navigator.endChapter = numList.get(0);
                    navigator.startChapter = navigator.endChapter;
                    if (navigator.endChapter > navigator.getChapterCount(navigator.bookIndex))
                    {
                        navigator.startChapter = navigator.endChapter = navigator.getChapterCount(navigator.bookIndex);
                    }
                    navigator.startVerse = 1;
                    navigator.endVerse = navigator.getVerseCount(navigator.bookIndex, navigator.startChapter);
                    navigator.reference = "" +
                        BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                        navigator.startChapter + ":" +
                        navigator.startVerse + "-" +
                        navigator.endVerse;
                    break;

                case 2:
                    navigator.startChapter = ((numList.get(0) < navigator.getChapterCount(navigator.bookIndex)) ?
                            numList.get(0) :
                            navigator.getChapterCount(navigator.bookIndex));
                    // Example: "Genesis 2-4" gives chapters 2 to 4 and verses 1 to chapter 4's
                    // verse count; an end chapter below the start is raised to the start.
                    if (separator.equals("-"))
                    {
                        navigator.endChapter = ((numList.get(1) < navigator.getChapterCount(navigator.bookIndex)) ?
                                numList.get(1) :
                                navigator.getChapterCount(navigator.bookIndex));
                        if (navigator.endChapter < navigator.startChapter) navigator.endChapter = navigator.startChapter;
                        navigator.startVerse = 1;
                        navigator.endVerse = navigator.getVerseCount(navigator.bookIndex, navigator.endChapter);
                        navigator.reference = "" +
                                BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                                navigator.startChapter + ":" +
                                navigator.startVerse + "-" +
                                navigator.endChapter + ":" +
                                navigator.endVerse;
                    }
                    else
                    {
                        // Any other separator reads the second number as a single verse, so "John
                        // 3:16" shows only verse 16, capped at the chapter's verse count.
                        navigator.endChapter = navigator.startChapter;
                        navigator.startVerse = ((numList.get(1) < navigator.getVerseCount(navigator.bookIndex, navigator.startChapter)) ?
                                numList.get(1) :
                                navigator.getVerseCount(navigator.bookIndex, navigator.startChapter));
                        navigator.endVerse = navigator.startVerse;
                        navigator.reference = "" +
                                BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                                navigator.startChapter + ":" +
                                navigator.startVerse;
                    }
                    break;

                case 3:
                    // Example: "John 3:16-18" gives chapter 3, verses 16 to 18. Both verses are
                    // capped at chapter 3's verse count, and an end below the start is raised to
                    // it.
                    navigator.endChapter = numList.get(0);
                    navigator.startChapter = navigator.endChapter;
                    if (navigator.endChapter > navigator.getChapterCount(navigator.bookIndex))
                    {
                        navigator.startChapter = navigator.endChapter = navigator.getChapterCount(navigator.bookIndex);
                    }
                    navigator.startVerse = ((numList.get(1) < navigator.getVerseCount(navigator.bookIndex, navigator.startChapter)) ?
                            numList.get(1) :
                            navigator.getVerseCount(navigator.bookIndex, navigator.startChapter));
                    navigator.endVerse = ((numList.get(2) < navigator.getVerseCount(navigator.bookIndex,
                            navigator.startChapter)) ? numList.get(2) :
                                    navigator.getVerseCount(navigator.bookIndex, navigator.startChapter));
                    if (navigator.endVerse < navigator.startVerse) navigator.endVerse = navigator.startVerse;
                    navigator.reference = "" +
                            BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                            navigator.startChapter + ":" +
                            navigator.startVerse + "-" +
                            navigator.endVerse;
                    break;

                case 4:
                    // Each end gets its own chapter here, and the end verse is capped by the end
                    // chapter's verse count rather than the start chapter's.
                    navigator.startChapter = ((numList.get(0) < navigator.getChapterCount(navigator.bookIndex)) ?
                            numList.get(0) :
                            navigator.getChapterCount(navigator.bookIndex));
                    navigator.startVerse = ((numList.get(1) < navigator.getVerseCount(navigator.bookIndex, navigator.startChapter)) ?
                            numList.get(1) :
                            navigator.getVerseCount(navigator.bookIndex, navigator.startChapter));
                    navigator.endChapter = ((numList.get(2) < navigator.getChapterCount(navigator.bookIndex)) ?
                            numList.get(2) :
                            navigator.getChapterCount(navigator.bookIndex));
                    // endChapter is raised before endVerse is capped, so the verse limit comes
                    // from the chapter actually shown.
                    if (navigator.endChapter < navigator.startChapter) navigator.endChapter = navigator.startChapter;
                    navigator.endVerse = ((numList.get(3) < navigator.getVerseCount(navigator.bookIndex, navigator.endChapter)) ?
                            numList.get(3) :
                            navigator.getVerseCount(navigator.bookIndex, navigator.endChapter));
                    navigator.reference = "" +
                            BibleNavigator.bookNames.get(navigator.bookIndex) + " " +
                            navigator.startChapter + ":" +
                            navigator.startVerse + "-" +
                            navigator.endChapter + ":" +
                            navigator.endVerse;
                    break;

                default:
                    refConf = false;
                    break;
            }
        }

        // A resolved reference shows the navigator's HTML; anything else shows an inline Not Found
        // page styled for both light and dark schemes. That page is nonempty, so showHtml still
        // puts the previous navigator reference back into the box.
        showHtml(
                (refConf) ?
                navigator.getPassageHtml(this)
                :
                "<!DOCTYPE html>" +
                        "<html>" +
                            "<head>" +
                                "<meta name='color-scheme' content='dark light'>" +
                                "<style>" +
                                    "body{margin:0 1.4em;}p{margin:.5em 0}.vs{font-size:.6em;font-weight:bold;color:rgb(85,0,0)}h1{font-size:1.4em;}h2{font-size:1.1em;}.copy{font-size:.85em;padding:10px;margin-bottom:1em;background:rgb(235,235,235);color:rgb(80,80,80);}h1,h2,.vs{color:rgb(85,0,0)}::selection{background:rgb(220,170,170);color:rgb(0,0,0)}@media (prefers-color-scheme: dark) {body{background:rgb(0,0,0);color:rgb(255,255,255)}::selection{background:rgb(120,120,120);color:rgb(255,255,255)}h1,h2,.vs{color:rgb(180,180,180)}.copy{background:rgb(35,35,35);color:rgb(180,180,180);}}@media (prefers-color-scheme: light) {body{background:rgb(255,255,255);color:rgb(0,0,0)}::selection{background:rgb(220,170,170);color:rgb(0,0,0)}h1,h2,.vs{color:rgb(85,0,0)}.copy{background:rgb(235,235,235);color:rgb(80,80,80);}}" +
                                "</style>" +
                "<body>" +
                    "<h1>Not Found</h1>" +
                    "<p>Unable to find that reference. " +
                            "Please enter a Bible book name " +
                            "or abbreviation (eg gen)" +
                        "</p>" +
                    "</body>" +
                "</html>"
        );

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the soft keyboard using the window token of the passed view.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A nonempty page also copies navigator.reference into the box and saves it as "lastPsg" for
     * the next onCreate. An empty page shows the unknown_reference string instead and leaves both
     * the box and preferences unchanged.
     */
    public final void showHtml(String html)
    {
        if (!html.equals(""))
        {
            bibleView.loadData(html, "text/html; charset=utf-8", "UTF-8");

            searchInput.setText(navigator.reference);

            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("lastPsg", navigator.reference);
            // apply commits the edit in memory at once and writes it to disk in the background, so
            // the UI thread is not blocked.
            ed.apply();
        }
        else
        {
            bibleView.loadData(
                    getString(R.string.unknown_reference),
                    "text/html; charset=utf-8",
                    "UTF-8");
        }
    }
}
