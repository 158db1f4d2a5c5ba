/*
 * Shows a grid of the items in the quiz category chosen from the main menu, tints the bookmarked
 * ones, and lets the user open an item or delete all bookmarks for that category. onCreateView
 * reads the category label and index from the geo_main preferences. It then picks a per-category
 * bookmark file and a data source: a string array for a text grid, or a typed array of drawable
 * ids for an image grid. Every stored bookmark value is loaded into savedArray, which both
 * adapters scan through the shared keylength and savedArray fields to tint cells. The three
 * preference helpers all read the static MY_PREFS_NAME, so it must name the intended file before
 * each call.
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

public class FragmentListTwo extends Fragment {
    private static String MY_PREFS_INCORRECT;
    /**
     * Preferences file that holds the main-menu selection and receives the clicked grid position.
     */
    private static String MY_PREFS_mainIndex = "geo_main";
    /**
     * Static, so it is shared by every instance of this fragment; whichever assignment ran last
     * decides which file the helpers read, write or clear.
     */
    private static String MY_PREFS_NAME;
    /**
     * arrayL is the item count shown in the title, keylength is the number of entries in the
     * bookmark file, and savedPosition is scratch for the tinting loops.
     */
    int savedPosition, mainmenuIndex, keylength, tempTwo, tempThree, arrayL = 0;
    String[] arrMenu;
    String mainmenuString;
    String labelTwo, labelThree;
    TypedArray imageArray;
    /**
     * Drawable resource ids for the image categories 1, 3, 5 and 7; stays null for the text
     * categories, so ImageAdapter is only attached for those four.
     */
    Integer[] mThumbIds;

    /**
     * One int per entry of the bookmark file, in the order getAll's map iterates.
     */
    int[] savedArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_list_two, container, false);

        GridView gridview = view.findViewById(R.id.gridview2);
        FloatingActionButton fab = view.findViewById(R.id.fab2);

        // Must point at geo_main before the two readArrayItem calls below, because that helper
        // opens whatever file MY_PREFS_NAME names.
        MY_PREFS_NAME = MY_PREFS_mainIndex;

        mainmenuString = readArrayItem(getActivity(), "mainmenuString");
        // Removes one leading and one trailing double quote if present, so a stored value "abc"
        // (with quotes) is shown as abc; requires the key to have been stored earlier.
        mainmenuString = mainmenuString.replaceAll("^\"|\"$", "");
        // The stored text must be a plain decimal integer such as "3", otherwise parseInt throws
        // NumberFormatException.
        mainmenuIndex = Integer.parseInt(readArrayItem(getActivity(), "mainmenuIndex"));

        // Indexes 0 to 10 each choose a bookmark file and a source; any other index leaves arrMenu
        // and mThumbIds null and MY_PREFS_NAME at geo_main.
        if (mainmenuIndex == 0) {
            MY_PREFS_NAME ="countries_flags_b";
            arrMenu = getResources().getStringArray(R.array.countriesflags_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 1) {
            MY_PREFS_NAME ="usa_flags_b";
            // Each entry is a drawable reference; the loop copies its resource id, using 0 where
            // an entry has none.
            imageArray = getResources().obtainTypedArray(R.array.usaflags_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];

            for (int i = 0; i < imageArray.length(); i++)
                mThumbIds[i] = imageArray.getResourceId(i, 0);
        }

        if (mainmenuIndex == 2) {
            MY_PREFS_NAME ="countries_map_b";
            arrMenu = getResources().getStringArray(R.array.countriesmaps_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 3) {
            MY_PREFS_NAME ="usa_map_b";
            imageArray = getResources().obtainTypedArray(R.array.usamaps_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];

            for (int i = 0; i < imageArray.length(); i++)
                mThumbIds[i] = imageArray.getResourceId(i, 0);
        }

        if (mainmenuIndex == 4) {
            MY_PREFS_NAME ="capitalofcountry_b";
            arrMenu = getResources().getStringArray(R.array.capitalofcountry_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 5) {
            MY_PREFS_NAME ="capitalofstate_b";
            imageArray = getResources().obtainTypedArray(R.array.capitalofstate_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];

            for (int i = 0; i < imageArray.length(); i++)
                mThumbIds[i] = imageArray.getResourceId(i, 0);
        }

        if (mainmenuIndex == 6) {
            MY_PREFS_NAME ="countryofcapital_b";
            arrMenu = getResources().getStringArray(R.array.countryofcapital_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 7) {
            MY_PREFS_NAME ="stateofcapital_b";
            imageArray = getResources().obtainTypedArray(R.array.stateofcapital_Menu);
            arrayL = imageArray.length();
            mThumbIds = new Integer[imageArray.length()];

            for (int i = 0; i < imageArray.length(); i++)
                mThumbIds[i] = imageArray.getResourceId(i, 0);
        }

        if (mainmenuIndex == 8) {
            MY_PREFS_NAME ="worldcurrencies_b";
            arrMenu = getResources().getStringArray(R.array.worldcurrencies_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 9) {
            MY_PREFS_NAME ="countrycurrency_b";
            arrMenu = getResources().getStringArray(R.array.countrycurrency_Menu);
            arrayL = arrMenu.length;
        }

        if (mainmenuIndex == 10) {
            MY_PREFS_NAME ="trivia_b";
            arrMenu = getResources().getStringArray(R.array.trivia_Menu);
            arrayL = arrMenu.length;
        }

        //get number of bookmarks in current list for ActionBar toolbar
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        // Counts every entry in the file regardless of key, and each one is treated as a bookmark
        // below.
        keylength = prefs.getAll().size();

        savedArray = new int[keylength];

        int c = 0;

        //Saved bookmarks
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String positionString = entry.getValue().toString();

            // Each value's text must parse as an int, whether it was stored as a String or a
            // number.
            savedArray[c] = Integer.parseInt(positionString);
            c++;
        }

        //turn off floating action button when there are no bookmarks to delete in the current list of bookmarks
        if(savedArray.length == 0) {
            fab.setEnabled(false);
            fab.setAlpha(0.0f);
        }

        // Image categories use ImageAdapter over mThumbIds; all others show arrMenu as text cells.
        if (mainmenuIndex == 1 || mainmenuIndex == 3 || mainmenuIndex == 5 || mainmenuIndex == 7)
            gridview.setAdapter(new ImageAdapter(getActivity()));

        else {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.mytextview, arrMenu) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Get the item view from the grid
                    TextView tv = (TextView) super.getView(position, convertView, parent);

                    // Reset to white first because a recycled view may still carry the tint from
                    // an earlier position.
                    tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv.setElevation(10);
                    if (mainmenuIndex == 8 || mainmenuIndex == 9)
                        tv.setTextSize(16);
                    if (mainmenuIndex == 10)
                        tv.setTextSize(20);

                    // Only stored values below 500 can match a cell; with savedArray {3, 512},
                    // cell 3 is tinted and 512 is ignored.
                    for (int i=0; i<keylength; i++) {
                        savedPosition = savedArray[i];
                        if (savedPosition < 500) {
                            if (savedPosition == position) {
                                tv.setBackgroundColor(Color.parseColor("#9bffbc03"));
                            }
                        }
                    }
                    return tv;
                }
            };
        gridview.setAdapter(arrayAdapter);
        }

        ImageButton imageButton = view.findViewById(R.id.imageButton3);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Ends up equal to savedArray.length, which is also keylength.
        int savedtotal = 0;
        for (int i = 0; i < savedArray.length; i++) {
            savedtotal++;
        }

        // With a label of abc, 200 items and 3 bookmarks, this reads "abc: 200" on the first line
        // and "Bookmarks: 3" on the second.
        String actionText = mainmenuString + ": " + arrayL + "\n" + "Bookmarks: " + savedtotal;

        TextView tv = view.findViewById(R.id.toolbar_title4);

        tv.setText(actionText);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // store the clicked position and open ThirdActivity
                Intent i = new Intent(getActivity(), ThirdActivity.class);
                // Switches the static name back to geo_main so the clicked position is written
                // there, not into the category's bookmark file.
                MY_PREFS_NAME = MY_PREFS_mainIndex;
                // Gson encodes the Integer 7 as the text "7", stored under key "i".
                saveArrayList(getActivity(), position,"i");

                startActivityForResult(i, 0);
                // The hosting activity finishes right after launching ThirdActivity, so it is
                // removed from the back stack.
                getActivity().finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure to delete all your Bookmarks?").setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MY_PREFS_NAME is re-resolved here because an item click or another
                        // instance may have switched the static name since onCreateView ran.
                        if (mainmenuIndex == 0) {
                            MY_PREFS_NAME ="countries_flags_b";
                        }
                        if (mainmenuIndex == 1) {
                            MY_PREFS_NAME ="usa_flags_b";
                        }
                        if (mainmenuIndex == 2) {
                            MY_PREFS_NAME ="countries_map_b";
                        }
                        if (mainmenuIndex == 3) {
                            MY_PREFS_NAME ="usa_map_b";
                        }
                        if (mainmenuIndex == 4) {
                            MY_PREFS_NAME ="capitalofcountry_b";
                        }
                        if (mainmenuIndex == 5) {
                            MY_PREFS_NAME ="capitalofstate_b";
                        }
                        if (mainmenuIndex == 6) {
                            MY_PREFS_NAME ="countryofcapital_b";
                        }
                        if (mainmenuIndex == 7) {
                            MY_PREFS_NAME ="stateofcapital_b";
                        }
                        if (mainmenuIndex == 8) {
                            MY_PREFS_NAME ="worldcurrencies_b";
                        }
                        if (mainmenuIndex == 9) {
                            MY_PREFS_NAME ="countrycurrency_b";
                        }
                        if (mainmenuIndex == 10) {
                            MY_PREFS_NAME ="trivia_b";
                        }
                        // Clearing first and then rebuilding lets the new instance reread the
                        // now-empty file, show zero bookmarks and hide the button.
                        deletePrefFile(getActivity());
                        restartFragment();
                    }
                }).setNegativeButton("Cancel", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return view;
    }
    /**
     * Cells are identified only by position: getItem returns null, getItemId returns 0, and the
     * count comes from mThumbIds.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return mThumbIds.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // A fresh view is sized and padded from dimension resources; a recycled one already
            // has these settings and only needs its image and colour reset.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);

                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        getActivity().getResources().getDimensionPixelSize(R.dimen.item_width), getActivity().getResources().getDimensionPixelSize(R.dimen.item_height)));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.padding), getActivity().getResources().getDimensionPixelSize(R.dimen.padding), getActivity().getResources().getDimensionPixelSize(R.dimen.padding), getActivity().getResources().getDimensionPixelSize(R.dimen.padding));
                imageView.setElevation(10);

            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(mThumbIds[position]);

            // Reset before tinting for the same recycling reason as the text cells.
            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Uses the same rule as the text grid: only values below 500 that equal this position
            // tint the cell.
            for (int i=0; i<keylength; i++) {
                savedPosition = savedArray[i];
                if (savedPosition < 500) {
                    if (savedPosition == position) {
                        imageView.setBackgroundColor(Color.parseColor("#9bffbc03"));
                    }
                }
            }
            return imageView;
        }
    }

    /**
     * Writes value as a Gson JSON string under key in the file named by MY_PREFS_NAME; apply
     * commits to memory at once and writes to disk asynchronously. Any exception finishes the
     * activity instead of propagating.
     */
    public void saveArrayList(Context context, Integer value, String key){
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME , Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(key, json);
            editor.apply();
        } catch(IllegalStateException e) {
            getActivity().finish();
        } catch(NullPointerException e) {
            getActivity().finish();
        } catch(Exception e){
            getActivity().finish();
        }
    }
    /**
     * Returns the raw stored string, or null when the key is absent from the file named by
     * MY_PREFS_NAME.
     */
    public String readArrayItem(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Removes every key from the file named by MY_PREFS_NAME, so the caller must set the name
     * first.
     */
    public void deletePrefFile(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        if (mySharedPreferences != null) {
            mySharedPreferences.edit().clear().apply();
        }
    }
    /**
     * Replaces the fragment in container fragment2 with a new instance, which reruns onCreateView
     * against the current preferences. If the commit throws, for example because the activity's
     * state was already saved, the activity finishes instead.
     */
    public void restartFragment () {
        try {
            // Restart this fragment by replacing it with a fresh instance
            FragmentListTwo frg = new FragmentListTwo();
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment2, frg);
            ft.commit();
        } catch(IllegalStateException e) {
            getActivity().finish();
        } catch(NullPointerException e) {
            getActivity().finish();
        } catch(Exception e){
            getActivity().finish();
        }
    }
}
