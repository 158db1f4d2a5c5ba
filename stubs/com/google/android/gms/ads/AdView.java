// Stand-in for Google Mobile Ads' banner view, which no registry here serves.
// There is no ad network here: loadAd loads nothing and the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores the ad attributes, unlike the real AdView, which reads size and unit id.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
