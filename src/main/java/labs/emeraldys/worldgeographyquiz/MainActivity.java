/*
 * Main menu: tapping a row stores the row's position, its text and the Bookmarks switch state in
 * geo_main, then opens SecondActivity, which reads them back.
 */
package labs.emeraldys.worldgeographyquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;

public class MainActivity extends AppCompatActivity {

    private static String MY_PREFS_mainIndex = "geo_main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Switch bookmarksSwitch = (Switch) findViewById(R.id.switch1);
        ListView listview = (ListView) findViewById(R.id.listview1);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // the category and the list to open, read by SecondActivity, the lists and ThirdActivity
                FragmentItem.saveArrayList(MainActivity.this, MY_PREFS_mainIndex, position, "mainmenuIndex");
                // The position becomes the mainmenuIndex that FragmentItem maps to a category, so
                // the row order must match its cases 0 to 10. The row item is stored as a quoted
                // JSON string.
                FragmentItem.saveArrayList(MainActivity.this, MY_PREFS_mainIndex, parent.getItemAtPosition(position), "mainmenuString");
                // Stored as 1 or 0, which SecondActivity reads back as the strings "1" and "0".
                FragmentItem.saveArrayList(MainActivity.this, MY_PREFS_mainIndex, bookmarksSwitch.isChecked() ? 1 : 0, "switch");

                // Started only after the writes; apply makes them readable at once.
                startActivity(new Intent(MainActivity.this, SecondActivity.class));
            }
        });
    }
}
