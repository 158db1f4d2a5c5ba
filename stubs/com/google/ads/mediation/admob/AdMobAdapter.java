// Stand-in for Google Mobile Ads' AdMob mediation adapter, which no registry here serves:
// only its class is used, as the key of the network extras of an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
