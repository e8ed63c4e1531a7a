// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads); its public API is not served
// on Maven Central. No network, no real ad: a load succeeds with a placeholder and a show reports
// shown, impression and dismissed at once, so the app's own ad code runs.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    /** The SDK's own "no amount set" reward: type "" and amount 0. */
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() { return 0; }

        @Override
        public String getType() { return ""; }
    };

    int getAmount();

    String getType();
}
