/*
 * Quiz screen for one item. After inflateItem it offers four answers, records the first tap in the
 * category's preferences, and then colours and disables the buttons. Reopening an answered item
 * replays that result from the stored values.
 */
package labs.emeraldys.worldgeographyquiz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FragmentOne extends FragmentItem {

    int[] answerIds = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
    Button[] answerButtons = new Button[4];
    /**
     * The answer index shown on each button; it is filled in onCreateView before showResult reads
     * it.
     */
    int[] picks = new int[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateItem(inflater, container, R.layout.fragment_one);
        final String key = String.valueOf(i);

        // the right answer and three others of its category, in the same order whenever item i opens
        for (int j = 0; j < 4; j++) {
            // Takes the block of four that holds i and wraps at the end of the array. With six
            // answers, i = 5 gives base 4 and picks 4, 5, 0, 1, so the right answer is always
            // among them.
            final int pick = (i - i % 4 + j) % arrAnswers.length;
            picks[j] = pick;
            answerButtons[j] = view.findViewById(answerIds[j]);
            answerButtons[j].setText(arrAnswers[pick]);
            answerButtons[j].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A right answer stores i. A wrong one stores i + 500 (item 1 gives 501), plus
                    // the picked index in the _i file, which the replay below reads.
                    if (pick == i) {
                        saveArrayList(getActivity(), MY_PREFS_NAME, i, key);
                    } else {
                        saveArrayList(getActivity(), MY_PREFS_NAME, i + 500, key);
                        saveArrayList(getActivity(), MY_PREFS_NAME + "_i", pick, key);
                    }
                    showResult(pick);
                }
            });
        }

        // an answered item shows its result until the category's progress is reset
        if (readArrayItem(MY_PREFS_NAME, key) != null) {
            String picked = readArrayItem(MY_PREFS_NAME + "_i", key);
            // No _i entry means the item was answered right, so passing i colours only the right
            // button.
            showResult(picked == null ? i : Integer.parseInt(picked));
        }
        return view;
    }

    /**
     * The right button gets the colour the tests call GREEN, and a different wrong pick gets RED.
     * All four buttons are disabled, so a second tap records nothing.
     */
    public void showResult(int picked) {
        for (int j = 0; j < 4; j++) {
            if (picks[j] == i) {
                answerButtons[j].setBackgroundColor(Color.parseColor("#915ece17"));
            } else if (picks[j] == picked) {
                answerButtons[j].setBackgroundColor(Color.parseColor("#91dd2c00"));
            }
            answerButtons[j].setEnabled(false);
        }
    }
}
