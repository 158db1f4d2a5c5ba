/*
 * Robolectric tests that drive the app as a user would. Each test starts at MainActivity, taps a
 * menu row, follows every started activity with next(), and checks toolbars, colours and the
 * preferences the screens write. record() writes results and bookmarks in the same JSON form as
 * FragmentItem.saveArrayList, so a test can begin from a given state. Taps go through touch
 * events, so disabled buttons ignore them as they would on a device.
 */
package labs.emeraldys.worldgeographyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WorldGeographyQuizTest {

    /**
     * Background colours read back from views. GREEN and RED are the values FragmentOne.showResult
     * sets; WHITE and BOOKMARKED are the ones the tests expect from the list grids.
     */
    static final int WHITE = Color.parseColor("#FFFFFF");
    static final int GREEN = Color.parseColor("#915ece17");
    static final int RED = Color.parseColor("#91dd2c00");
    static final int BOOKMARKED = Color.parseColor("#9bffbc03");
    static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    /**
     * The application's Context, so its preferences are the same ones the activities read and
     * write.
     */
    Context context = RuntimeEnvironment.getApplication();

    // the activity that `from` started, as the app opens it
    static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        // Fails unless the last started activity is activityClass, then builds it from that same
        // intent through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    // from the app's start: a category of the main menu, with or without the Bookmarks switch
    static SecondActivity openCategory(int mainmenuIndex, boolean bookmarks) {
        // Clicking the row runs the same listener as a user tap, so geo_main is written before
        // SecondActivity is built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Switch) main.findViewById(R.id.switch1)).setChecked(bookmarks);
        ((ListView) main.findViewById(R.id.listview1)).performItemClick(null, mainmenuIndex, 0);
        return next(main, SecondActivity.class);
    }

    static ThirdActivity openItem(SecondActivity second, int gridId, int position) {
        ((GridView) second.findViewById(gridId)).performItemClick(null, position, 0);
        return next(second, ThirdActivity.class);
    }

    static SecondActivity back(ThirdActivity third) {
        // Back must finish ThirdActivity and start SecondActivity again, which next() then builds.
        third.onBackPressed();
        assertTrue(third.isFinishing());
        return next(third, SecondActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static int color(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // Builds the grid cell at the given position straight from the adapter, so its colour can
        // be read without a layout pass.
        return color(grid.getAdapter().getView(position, null, grid));
    }

    // a finger's tap: a disabled view takes none
    static void tap(View view) {
        // A View posts its click on ACTION_UP, so the main looper is idled to run it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button answer(Activity third, String text) {
        for (int id : ANSWERS) {
            Button button = third.findViewById(id);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no answer " + text);
    }

    static void confirmDelete(Activity second, int fabId) {
        second.findViewById(fabId).performClick();
        // The reset or delete asks for confirmation first; the positive button is pressed and the
        // looper is idled so its work finishes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void record(String prefsName, int value, int position) {
        // For example, record("countries_flags", 502, 2) stores "502" under "2", which marks item
        // 2 as answered wrong.
        FragmentItem.saveArrayList(context, prefsName, value, String.valueOf(position));
    }

    @Test
    public void menuStoresTheCategoryAndOpensItsLevelsOrBookmarks() {
        SecondActivity levels = openCategory(4, false);
        // The stored label keeps Gson's quotes, which FragmentItem strips before showing it.
        assertEquals("Capital of Country: 6\nCorrect: 0 Incorrect: 0", text(levels, R.id.toolbar_title2));
        assertEquals("\"Capital of Country\"",
                context.getSharedPreferences("geo_main", 0).getString("mainmenuString", null));

        SecondActivity bookmarks = openCategory(9, true);
        assertEquals("Country Currency: 6\nBookmarks: 0", text(bookmarks, R.id.toolbar_title4));
    }

    @Test
    public void levelsListColoursAndCountsRecordedResults() {
        // Item 0 is right, item 2 is wrong and item 1 is unanswered, so the grid shows green,
        // white and red.
        record("countries_flags", 0, 0);
        record("countries_flags", 502, 2);
        SecondActivity second = openCategory(0, false);
        assertEquals("Countries Flags: 6\nCorrect: 1 Incorrect: 1", text(second, R.id.toolbar_title2));
        assertEquals(GREEN, color(second, R.id.gridview1, 0));
        assertEquals(WHITE, color(second, R.id.gridview1, 1));
        assertEquals(RED, color(second, R.id.gridview1, 2));
    }

    @Test
    public void answeringRecordsTheResultAndTheListShowsIt() {
        String[] answers = context.getResources().getStringArray(R.array.usamaps_Answers);
        SecondActivity second = openCategory(3, false);

        ThirdActivity third = openItem(second, R.id.gridview1, 0);
        assertEquals("USA Maps: 1", text(third, R.id.toolbar_title1));
        // an image category shows its item as an image, as its list does
        assertTrue(((ImageView) third.findViewById(R.id.itemImage)).getDrawable() != null);
        // A right tap colours its own button green.
        tap(answer(third, answers[0]));
        assertEquals(GREEN, color(answer(third, answers[0])));
        second = back(third);

        third = openItem(second, R.id.gridview1, 1);
        // Answering item 1 with answers[2] is wrong, so 501 is stored, with 2 in usa_map_i.
        tap(answer(third, answers[2]));
        second = back(third);
        assertEquals("USA Maps: 6\nCorrect: 1 Incorrect: 1", text(second, R.id.toolbar_title2));
        assertEquals(GREEN, color(second, R.id.gridview1, 0));
        assertEquals(RED, color(second, R.id.gridview1, 1));

        // opened again, the wrong answer shows its result and takes no new one
        third = openItem(second, R.id.gridview1, 1);
        assertEquals(RED, color(answer(third, answers[2])));
        assertEquals(GREEN, color(answer(third, answers[1])));
        // The buttons are disabled, so this tap leaves the stored values unchanged.
        tap(answer(third, answers[1]));
        assertEquals("501", context.getSharedPreferences("usa_map", 0).getString("1", null));
        assertEquals("2", context.getSharedPreferences("usa_map_i", 0).getString("1", null));
    }

    @Test
    public void everyCategoryOffersFourDistinctAnswersWithTheRightOne() {
        for (int mainmenuIndex = 0; mainmenuIndex < 11; mainmenuIndex++) {
            SecondActivity second = openCategory(mainmenuIndex, false);
            GridView grid = (GridView) second.findViewById(R.id.gridview1);
            // The last item exercises the wrap in FragmentOne's picks: with six answers, last = 5
            // gives 4, 5, 0, 1.
            int last = grid.getAdapter().getCount() - 1;
            ThirdActivity third = openItem(second, R.id.gridview1, last);
            FragmentOne fragment = (FragmentOne) third.getFragmentManager().findFragmentById(R.id.fragment1);

            assertEquals(grid.getAdapter().getCount(), fragment.arrAnswers.length);
            Set<String> offered = new HashSet<>();
            for (int id : ANSWERS) {
                offered.add(text(third, id));
            }
            assertEquals(4, offered.size());
            assertTrue(offered.contains(fragment.arrAnswers[last]));
        }
    }

    @Test
    public void resetClearsTheCategoryAndHidesTheButton() {
        // Item 3 is wrong with pick 1, so both the results file and its _i file have entries to
        // clear.
        record("countries_flags", 0, 0);
        record("countries_flags", 503, 3);
        record("countries_flags_i", 1, 3);
        SecondActivity second = openCategory(0, false);
        assertTrue(second.findViewById(R.id.fab1).isEnabled());

        confirmDelete(second, R.id.fab1);
        assertTrue(context.getSharedPreferences("countries_flags", 0).getAll().isEmpty());
        assertTrue(context.getSharedPreferences("countries_flags_i", 0).getAll().isEmpty());
        assertEquals("Countries Flags: 6\nCorrect: 0 Incorrect: 0", text(second, R.id.toolbar_title2));
        assertFalse(second.findViewById(R.id.fab1).isEnabled());
        // After a reset the button is disabled and fully transparent.
        assertEquals(0f, second.findViewById(R.id.fab1).getAlpha(), 0f);
    }

    @Test
    public void bookmarksListHighlightsAndCountsBookmarks() {
        // Item 4 is bookmarked, stored the way FragmentTwo stores it.
        record("usa_flags_b", 4, 4);
        SecondActivity second = openCategory(1, true);
        assertEquals("USA Flags: 6\nBookmarks: 1", text(second, R.id.toolbar_title4));
        assertEquals(BOOKMARKED, color(second, R.id.gridview2, 4));
        assertEquals(WHITE, color(second, R.id.gridview2, 0));
    }

    @Test
    public void bookmarkingAddsAndRemovesBookmarks() {
        SecondActivity second = openCategory(2, true);
        ThirdActivity third = openItem(second, R.id.gridview2, 1);
        assertEquals("Peru", text(third, R.id.itemText));
        assertEquals("South America", text(third, R.id.answerText));
        // Bookmarks item 1, then item 3, then removes item 1, which leaves only item 3.
        tap(third.findViewById(R.id.bookmarkButton));
        second = back(third);

        third = openItem(second, R.id.gridview2, 3);
        tap(third.findViewById(R.id.bookmarkButton));
        second = back(third);

        third = openItem(second, R.id.gridview2, 1);
        assertEquals("Remove bookmark", text(third, R.id.bookmarkButton));
        tap(third.findViewById(R.id.bookmarkButton));
        assertEquals("Bookmark", text(third, R.id.bookmarkButton));
        second = back(third);

        assertEquals("Countries Maps: 6\nBookmarks: 1", text(second, R.id.toolbar_title4));
        assertEquals(BOOKMARKED, color(second, R.id.gridview2, 3));
        assertEquals(WHITE, color(second, R.id.gridview2, 1));
    }

    @Test
    public void deleteClearsTheCategorysBookmarks() {
        record("trivia_b", 0, 0);
        record("trivia_b", 5, 5);
        SecondActivity second = openCategory(10, true);

        confirmDelete(second, R.id.fab2);
        assertTrue(context.getSharedPreferences("trivia_b", 0).getAll().isEmpty());
        assertEquals("Trivia: 6\nBookmarks: 0", text(second, R.id.toolbar_title4));
    }

    @Test
    public void thirdActivityShowsTheBannerAndBackSkipsTheUnloadedInterstitial() {
        ThirdActivity third = openItem(openCategory(6, false), R.id.gridview1, 0);
        // Checks that the banner view is present and that back still finishes the item and returns
        // to SecondActivity.
        assertTrue(third.findViewById(R.id.adView3) instanceof AdView);
        back(third);
    }
}
