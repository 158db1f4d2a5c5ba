/*
 * Opens the category's list. It reads the switch value MainActivity stored and puts
 * FragmentListOne (for 0) or FragmentListTwo (for 1) into the fragment2 container.
 */
package labs.emeraldys.worldgeographyquiz;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SecondActivity extends AppCompatActivity {

    private static String MY_PREFS_mainIndex = "geo_main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        String switch_index_str = getSharedPreferences(MY_PREFS_mainIndex, MODE_PRIVATE).getString("switch", null);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // A missing switch key leaves the string null, and this call throws. Any value other than
        // 0 or 1 commits an empty transaction.
        if (switch_index_str.equalsIgnoreCase("0")) {
            fragmentTransaction.replace(R.id.fragment2, new FragmentListOne());
        }
        else if (switch_index_str.equalsIgnoreCase("1")) {
            fragmentTransaction.replace(R.id.fragment2, new FragmentListTwo());
        }
        fragmentTransaction.commit();
    }
}
