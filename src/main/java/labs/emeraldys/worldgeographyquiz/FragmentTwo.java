/*
 * Answer screen for one item. After inflateItem it shows the answer for i and a button that adds
 * or removes i in the category's bookmarks file, named MY_PREFS_NAME plus _b. The button label
 * follows whether the key exists.
 */
package labs.emeraldys.worldgeographyquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class FragmentTwo extends FragmentItem {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateItem(inflater, container, R.layout.fragment_two);
        final String MY_PREFS_BOOKMARKS = MY_PREFS_NAME + "_b";
        final String key = String.valueOf(i);

        TextView answerText = view.findViewById(R.id.answerText);
        answerText.setText(arrAnswers[i]);

        final Button bookmarkButton = view.findViewById(R.id.bookmarkButton);
        // A key is present only while the item is bookmarked, so a null read means it is not
        // bookmarked.
        bookmarkButton.setText(readArrayItem(MY_PREFS_BOOKMARKS, key) == null ? "Bookmark" : "Remove bookmark");
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_BOOKMARKS, Context.MODE_PRIVATE);
                // Removing the key is what unbookmarks the item; the stored value i only marks
                // that the key is present.
                if (prefs.contains(key)) {
                    prefs.edit().remove(key).apply();
                    bookmarkButton.setText("Bookmark");
                } else {
                    saveArrayList(getActivity(), MY_PREFS_BOOKMARKS, i, key);
                    bookmarkButton.setText("Remove bookmark");
                }
            }
        });
        return view;
    }
}
