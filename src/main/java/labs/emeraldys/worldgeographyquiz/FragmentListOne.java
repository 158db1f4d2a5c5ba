/*
 * Shows a grid of quiz levels for the category picked on the main menu, tinting each cell by its
 * stored result, and lets the user open a level or reset the category's progress. onCreateView
 * first reads the category name and index from the "geo_main" preferences file. The index then
 * selects a progress file, an incorrect-answers file and either a string array or an image array.
 * Every value in the progress file is a grid position, stored as the position itself when answered
 * correctly or as position plus 500 when answered incorrectly. MY_PREFS_NAME is static and shared,
 * and readArrayItem, saveArrayList and deletePrefFile all act on whatever file it names at the
 * moment they are called.
 */
package labs.emeraldys.worldgeographyquiz;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentListOne extends Fragment {

    /**
     * Scratch value reused by both getView loops while they scan savedArray.
     */
    int savedValue;
    /**
     * Every value from the category's progress file, in the map's iteration order; keylength is
     * its size and the bound of the getView loops.
     */
    int [] savedArray;
    int keylength;

    /**
     * Static, so one value is shared by all instances; it must be set to the wanted file before
     * each read, write or clear.
     */
    private static String MY_PREFS_NAME;
    private static String MY_PREFS_INCORRECT;
    private static String MY_PREFS_mainIndex = "geo_main";
    String mainmenuString;
    int mainmenuIndex;
    String[] arrMenu;
    TypedArray imageArray;
    /**
     * Drawable resource ids; only filled for indexes 1, 3, 5 and 7, which are the only cases that
     * use ImageAdapter.
     */
    Integer[] mThumbIds;
    int pickedIndex;
    String spareString2, spareString3;
    /**
     * Item count shown in the title; stays 0 if mainmenuIndex matches none of the cases 0 to 10.
     */
    int spareInt, arrayL = 0;

    public FragmentListOne() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_fragment_list_one, container, false);
        final GridView gridview = rootView.findViewById(R.id.gridview1);
        final FloatingActionButton fab = rootView.findViewById(R.id.fab1);

        // readArrayItem reads from the file MY_PREFS_NAME names, so it must point at "geo_main"
        // before the two reads below.
        MY_PREFS_NAME = MY_PREFS_mainIndex;
        mainmenuString = readArrayItem(getActivity(), "mainmenuString");
        // Values are stored as Gson JSON, so a string keeps its quotes; for example "\"World
        // Flags\"" becomes World Flags. readArrayItem returns null for an absent key, so this
        // relies on the main menu having stored the key first.
        mainmenuString =  mainmenuString.replaceAll("^\"|\"$", "");

        // A Gson-encoded integer has no quotes, so "3" parses directly to 3.
        mainmenuIndex = Integer.parseInt(readArrayItem(getActivity(), "mainmenuIndex"));

        // Each index picks its progress file, its "_i" incorrect file and a data source: indexes
        // 1, 3, 5 and 7 use image arrays, the others use string arrays.
        if (mainmenuIndex == 0) {
            MY_PREFS_NAME = "countries_flags";
            MY_PREFS_INCORRECT = "countries_flags_i";
            arrMenu = getResources().getStringArray(R.array.countriesflags_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 1) {
            MY_PREFS_NAME = "usa_flags";
            MY_PREFS_INCORRECT = "usa_flags_i";
            imageArray = getResources().obtainTypedArray(R.array.usaflags_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];
            // getResourceId(i, 0) gives 0 for an entry that is not a resource reference.
            for (int i = 0; i < imageArray.length(); i++) {
                mThumbIds[i] = imageArray.getResourceId(i, 0);
            }
        }

        if (mainmenuIndex == 2) {
            MY_PREFS_NAME = "countries_map";
            MY_PREFS_INCORRECT = "countries_map_i";
            arrMenu = getResources().getStringArray(R.array.countriesmaps_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 3) {
            MY_PREFS_NAME = "usa_map";
            MY_PREFS_INCORRECT = "usa_map_i";
            imageArray = getResources().obtainTypedArray(R.array.usamaps_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];
            for (int i = 0; i < imageArray.length(); i++) {
                mThumbIds[i] = imageArray.getResourceId(i, 0);
            }
        }

        if (mainmenuIndex == 4) {
            MY_PREFS_NAME = "capitalofcountry";
            MY_PREFS_INCORRECT = "capitalofcountry_i";
            arrMenu = getResources().getStringArray(R.array.capitalofcountry_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 5) {
            MY_PREFS_NAME = "capitalofstate";
            MY_PREFS_INCORRECT = "capitalofstate_i";
            imageArray = getResources().obtainTypedArray(R.array.capitalofstate_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];
            for (int i = 0; i < imageArray.length(); i++) {
                mThumbIds[i] = imageArray.getResourceId(i, 0);
            }
        }

        if (mainmenuIndex == 6) {
            MY_PREFS_NAME = "countryofcapital";
            MY_PREFS_INCORRECT = "countryofcapital_i";
            arrMenu = getResources().getStringArray(R.array.countryofcapital_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 7) {
            MY_PREFS_NAME = "stateofcapital";
            MY_PREFS_INCORRECT = "stateofcapital_i";
            imageArray = getResources().obtainTypedArray(R.array.stateofcapital_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];
            for (int i = 0; i < imageArray.length(); i++) {
                mThumbIds[i] = imageArray.getResourceId(i, 0);
            }
        }

        if (mainmenuIndex == 8) {
            MY_PREFS_NAME = "worldcurrencies";
            MY_PREFS_INCORRECT = "worldcurrencies_i";
            arrMenu = getResources().getStringArray(R.array.worldcurrencies_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 9) {
            MY_PREFS_NAME = "countrycurrency";
            MY_PREFS_INCORRECT = "countrycurrency_i";
            arrMenu = getResources().getStringArray(R.array.countrycurrency_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 10) {
            MY_PREFS_NAME = "trivia";
            MY_PREFS_INCORRECT = "trivia_i";
            arrMenu = getResources().getStringArray(R.array.trivia_Menu);
            arrayL = arrMenu.length;
        }

        // Only the values of the progress file are used; the keys are ignored.
        SharedPreferences prefs = this.getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        Map<String, ?> keys = prefs.getAll();
        keylength = keys.size();
        savedArray = new int[keylength];
        int i = 0;

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // toString accepts either a stored String or an Integer; for example "505" becomes
            // 505, an incorrect answer at position 5.
            String positionString = entry.getValue().toString();
            savedArray[i]  = Integer.parseInt(positionString);
            i++;
        }

        // With no saved progress there is nothing to reset, so the button is disabled and made
        // fully transparent.
        if (savedArray.length == 0) {
            fab.setEnabled(false);
            fab.setAlpha(0f);
        }

        if (mainmenuIndex == 1 || mainmenuIndex == 3 || mainmenuIndex == 5 || mainmenuIndex == 7) {

            gridview.setAdapter(new ImageAdapter(getActivity()));

        } else {

            gridview.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.mytextview, arrMenu) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // The cast assumes the root of R.layout.mytextview is a TextView.
                    TextView textView = (TextView) super.getView(position, convertView, parent);
                    // Views are recycled, so the background is reset first; otherwise a tint from
                    // an earlier position would stay on this cell.
                    textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    textView.setElevation(10f);

                    if (mainmenuIndex == 8 || mainmenuIndex == 9) {
                        textView.setTextSize(16f);
                    }

                    if (mainmenuIndex == 10) {
                        textView.setTextSize(20f);
                    }

                    // Later entries overwrite earlier ones for the same cell; with savedArray {3,
                    // 503}, position 3 first gets the correct tint and then the incorrect tint,
                    // because 503 - 500 = 3.
                    for (int i = 0; i < keylength; i++) {

                        savedValue = savedArray[i];

                        // Values below 500 mark a correct answer at that exact position.
                        if (savedValue < 500 && savedValue == position) {
                            textView.setBackgroundColor(Color.parseColor("#915ece17"));
                        }
                        if (savedValue >= 500) {
                            pickedIndex = savedValue - 500;
                            if (pickedIndex == position) {
                                textView.setBackgroundColor(Color.parseColor("#91dd2c00"));
                            }
                        }
                    }

                    return textView;
                }
            });

        }

        ImageButton backButton = rootView.findViewById(R.id.imageButton1);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Tallies the two encodings for the title; for example {2, 7, 504} counts 2 correct and 1
        // incorrect.
        int msgCorrect = 0;
        int msgIncorrect = 0;

        for (int j = 0; j < savedArray.length; j++) {
            if (savedArray[j] < 500) {
                msgCorrect++;
            } else {
                msgIncorrect++;
            }
        }

        // For example "World Flags: 200\nCorrect: 2 Incorrect: 1"; the first number is the item
        // count of the category.
        final String myTitleTextHeader = mainmenuString + ": " + arrayL + "\nCorrect: " + msgCorrect
                + " Incorrect: " + msgIncorrect;

        TextView toolbarTitleText = rootView.findViewById(R.id.toolbar_title2);
        toolbarTitleText.setText(myTitleTextHeader);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent i = new Intent(getActivity(), ThirdActivity.class);
                // Pass image index
                MY_PREFS_NAME = MY_PREFS_mainIndex;
                // MY_PREFS_NAME is switched back to "geo_main" first, so the tapped position is
                // stored there under key "i" as Gson JSON, for example 12 becomes "12".
                saveArrayList(getActivity(), position, "i");

                startActivityForResult(i, 0);
                // Finishing the host activity means going back from ThirdActivity does not return
                // to this grid.
                getActivity().finish();

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert_box = new AlertDialog.Builder(getActivity()); //this is the Activity

                alert_box.setMessage("Are you sure to reset your levels progress?")
                        .setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The static file names may have changed since onCreateView,
                                // because a grid tap sets MY_PREFS_NAME to "geo_main", so they are
                                // chosen again from mainmenuIndex before clearing.
                                if (mainmenuIndex == 0) {
                                    MY_PREFS_NAME = "countries_flags";
                                    MY_PREFS_INCORRECT = "countries_flags_i";
                                }

                                if (mainmenuIndex == 1) {
                                    MY_PREFS_NAME = "usa_flags";
                                    MY_PREFS_INCORRECT = "usa_flags_i";
                                }

                                if (mainmenuIndex == 2) {
                                    MY_PREFS_NAME = "countries_map";
                                    MY_PREFS_INCORRECT = "countries_map_i";
                                }

                                if (mainmenuIndex == 3) {
                                    MY_PREFS_NAME = "usa_map";
                                    MY_PREFS_INCORRECT = "usa_map_i";
                                }

                                if (mainmenuIndex == 4) {
                                    MY_PREFS_NAME = "capitalofcountry";
                                    MY_PREFS_INCORRECT = "capitalofcountry_i";
                                }

                                if (mainmenuIndex == 5) {
                                    MY_PREFS_NAME = "capitalofstate";
                                    MY_PREFS_INCORRECT = "capitalofstate_i";
                                }

                                if (mainmenuIndex == 6) {
                                    MY_PREFS_NAME = "countryofcapital";
                                    MY_PREFS_INCORRECT = "countryofcapital_i";
                                }

                                if (mainmenuIndex == 7) {
                                    MY_PREFS_NAME = "stateofcapital";
                                    MY_PREFS_INCORRECT = "stateofcapital_i";
                                }

                                if (mainmenuIndex == 8) {
                                    MY_PREFS_NAME = "worldcurrencies";
                                    MY_PREFS_INCORRECT = "worldcurrencies_i";
                                }

                                if (mainmenuIndex == 9) {
                                    MY_PREFS_NAME = "countrycurrency";
                                    MY_PREFS_INCORRECT = "countrycurrency_i";
                                }

                                if (mainmenuIndex == 10) {
                                    MY_PREFS_NAME = "trivia";
                                    MY_PREFS_INCORRECT = "trivia_i";
                                }

                                // Clears both the progress and incorrect files. A new instance is
                                // then built so the grid, title and reset button reflect the now
                                // empty progress.
                                deletePrefFile(getActivity());
                                deletePrefFile_incorrect(getActivity());
                                restartFragment();

                            }
                        }).setNegativeButton("Cancel", null);

                AlertDialog alert1 = alert_box.create();
                alert1.show();

            }
        });

        return rootView;
    }

    /**
     * Strips one leading and one trailing quote from each element, writing the stripped strings
     * back into the input array, then parses it; for example "\"42\"" gives 42. A non-numeric
     * element throws NumberFormatException.
     */
    public Integer[] strArrayToIntArray(String [] a)
    {
        Integer[] result = new Integer[a.length];

        for (int i = 0; i < a.length; i++){

            a[i] = a[i].replaceAll("^\"|\"$", "");
            result[i] = Integer.parseInt(a[i]);
        }

        return result;
    }

    /**
     * Serialises value with Gson and stores the JSON string under key in the MY_PREFS_NAME file.
     * apply() updates the in-memory preferences at once and writes to disk in the background. Any
     * exception finishes the host activity.
     */
    public void saveArrayList(Context context, Integer value, String key) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(key, json);
            editor.apply();
        } catch (IllegalStateException | NullPointerException occurredError) {

            getActivity().finish();

        } catch (Exception otherError) {

            getActivity().finish();

        }

    }

    /**
     * Returns the raw stored JSON string, quotes included for strings, or null when the key is
     * absent.
     */
    public String readArrayItem(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(key, null);
        return json;
    }

    /**
     * Removes every key from the file MY_PREFS_NAME names; the file itself stays.
     */
    public void deletePrefFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        if (null != preferences) {
            preferences.edit().clear().apply();
        }
    }

    /**
     * Same as deletePrefFile, but for the file MY_PREFS_INCORRECT names.
     */
    public void deletePrefFile_incorrect(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_INCORRECT, Context.MODE_PRIVATE);
        if (null != preferences) {
            preferences.edit().clear().apply();
        }
    }

    /**
     * Replacing the container R.id.fragment2 with a fresh instance reruns onCreateView. Because
     * apply() has already updated the in-memory preferences, the new instance sees the cleared
     * progress.
     */
    public void restartFragment() {
        try {

        Fragment frg = new FragmentListOne();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment2, frg);
        ft.commit();
        } catch (IllegalStateException | NullPointerException occurredError) {

            // A failed commit, such as one made after the host's state was saved, finishes the
            // activity.
            getActivity().finish();

        } catch (Exception otherError) {

            getActivity().finish();

        }
    }

    /**
     * Grid adapter for the image categories. It reads the fragment's mThumbIds, savedArray and
     * keylength directly, so onCreateView must fill them before the adapter is set.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Valid only after mThumbIds is filled for an image category.
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Clicks are handled by position alone, so no item object or stable id is supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Only newly created views get their size, padding and elevation from the dimension
            // resources; recycled views keep the ones they already have.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(getActivity().getResources().getDimensionPixelSize(
                        R.dimen.item_width), getActivity().getResources().getDimensionPixelSize(R.dimen.item_height)));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.padding),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.padding), getActivity().getResources().getDimensionPixelSize(R.dimen.padding),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.padding));
                imageView.setElevation(10f);
            } else {
                imageView = (ImageView) convertView;
            }

            // The image and background are set on every call, including for recycled views, so a
            // cell never shows a previous position's image or tint.
            imageView.setImageResource(mThumbIds[position]);
            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Same tinting rule as the text grid: a value below 500 marks a correct answer at that
            // position, and value - 500 gives the position of an incorrect answer.
            for (int i = 0; i < keylength; i++) {

                savedValue = savedArray[i];

                if (savedValue < 500 && savedValue == position) {
                    imageView.setBackgroundColor(Color.parseColor("#915ece17"));
                }
                if (savedValue >= 500) {
                    pickedIndex = savedValue - 500;
                    if (pickedIndex == position) {
                        imageView.setBackgroundColor(Color.parseColor("#91dd2c00"));
                    }
                }
            }
            return imageView;
        }
    }

}
