/*
 * Base for the two item screens: inflateItem reads the chosen category index, its label and the
 * item index i from the geo_main preferences. It maps that index to a category's preferences name
 * and its menu and answers arrays, then puts item i and a toolbar title into the inflated layout.
 * Subclasses call it first in onCreateView and then use the fields it sets: MY_PREFS_NAME, i and
 * arrAnswers. Every value is written by saveArrayList as Gson JSON and comes back as that JSON
 * string from readArrayItem, so numbers are parsed and strings have their quotes stripped.
 */
package labs.emeraldys.worldgeographyquiz;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * What FragmentOne and FragmentTwo share: the category's preferences and arrays, and the item shown.
 */
public abstract class FragmentItem extends Fragment {

    /**
     * MainActivity and SecondActivity use the same file name, so all three read and write the same
     * preferences.
     */
    private static String MY_PREFS_mainIndex = "geo_main";
    /**
     * Set by inflateItem from the category; subclasses add suffixes to it to name their other
     * preferences files.
     */
    String MY_PREFS_NAME;
    String mainmenuString;
    int mainmenuIndex;
    int i;
    String[] arrAnswers;

    public View inflateItem(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = inflater.inflate(layout, container, false);

        // Gson writes a string together with its quotes, so the regex drops one quote at each end.
        // The two numbers below must already be stored: a missing key gives null, and parseInt
        // throws.
        mainmenuString = readArrayItem(MY_PREFS_mainIndex, "mainmenuString").replaceAll("^\"|\"$", "");
        mainmenuIndex = Integer.parseInt(readArrayItem(MY_PREFS_mainIndex, "mainmenuIndex"));
        i = Integer.parseInt(readArrayItem(MY_PREFS_mainIndex, "i"));

        int menuId = 0;
        int answersId = 0;

        // An index outside 0 to 10 matches no case, which leaves both ids at 0 and MY_PREFS_NAME
        // null, so the resource lookups below fail.
        if (mainmenuIndex == 0) {
            MY_PREFS_NAME = "countries_flags";
            menuId = R.array.countriesflags_Menu;
            answersId = R.array.countriesflags_Answers;
        }

        if (mainmenuIndex == 1) {
            MY_PREFS_NAME = "usa_flags";
            menuId = R.array.usaflags_Menu;
            answersId = R.array.usaflags_Answers;
        }

        if (mainmenuIndex == 2) {
            MY_PREFS_NAME = "countries_map";
            menuId = R.array.countriesmaps_Menu;
            answersId = R.array.countriesmaps_Answers;
        }

        if (mainmenuIndex == 3) {
            MY_PREFS_NAME = "usa_map";
            menuId = R.array.usamaps_Menu;
            answersId = R.array.usamaps_Answers;
        }

        if (mainmenuIndex == 4) {
            MY_PREFS_NAME = "capitalofcountry";
            menuId = R.array.capitalofcountry_Menu;
            answersId = R.array.capitalofcountry_Answers;
        }

        if (mainmenuIndex == 5) {
            MY_PREFS_NAME = "capitalofstate";
            menuId = R.array.capitalofstate_Menu;
            answersId = R.array.capitalofstate_Answers;
        }

        if (mainmenuIndex == 6) {
            MY_PREFS_NAME = "countryofcapital";
            menuId = R.array.countryofcapital_Menu;
            answersId = R.array.countryofcapital_Answers;
        }

        if (mainmenuIndex == 7) {
            MY_PREFS_NAME = "stateofcapital";
            menuId = R.array.stateofcapital_Menu;
            answersId = R.array.stateofcapital_Answers;
        }

        if (mainmenuIndex == 8) {
            MY_PREFS_NAME = "worldcurrencies";
            menuId = R.array.worldcurrencies_Menu;
            answersId = R.array.worldcurrencies_Answers;
        }

        if (mainmenuIndex == 9) {
            MY_PREFS_NAME = "countrycurrency";
            menuId = R.array.countrycurrency_Menu;
            answersId = R.array.countrycurrency_Answers;
        }

        if (mainmenuIndex == 10) {
            MY_PREFS_NAME = "trivia";
            menuId = R.array.trivia_Menu;
            answersId = R.array.trivia_Answers;
        }

        arrAnswers = getResources().getStringArray(answersId);
        TypedArray menuArray = getResources().obtainTypedArray(menuId);

        // These four categories keep drawable ids in their menu array and show an image; the other
        // categories keep strings and show text.
        if (mainmenuIndex == 1 || mainmenuIndex == 3 || mainmenuIndex == 5 || mainmenuIndex == 7) {
            ImageView itemImage = view.findViewById(R.id.itemImage);
            itemImage.setImageResource(menuArray.getResourceId(i, 0));
        } else {
            TextView itemText = view.findViewById(R.id.itemText);
            itemText.setText(menuArray.getString(i));
        }
        // The TypedArray must be recycled after its last read and must not be used afterwards.
        menuArray.recycle();

        TextView toolbarTitleText = view.findViewById(R.id.toolbar_title1);
        // The title is 1-based, so i = 0 gives for example "USA Maps: 1".
        toolbarTitleText.setText(mainmenuString + ": " + (i + 1));
        return view;
    }

    /**
     * Static, so activities and tests can write with any Context. The int 501 is stored as the
     * string "501", and a String is stored with its surrounding quotes. apply updates the
     * in-memory preferences at once and writes them to disk later.
     */
    public static void saveArrayList(Context context, String prefsName, Object value, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Returns the stored JSON string, or null when the key is absent. The fragment must be
     * attached, because getActivity() supplies the Context.
     */
    public String readArrayItem(String prefsName, String key) {
        SharedPreferences prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }
}
