// Stand-in for the maker's ad SDK (not available): reward video callback.
package com.bfy.adlibrary.impl;

public interface RewardVideoCallback {
    void onRewardVideoClose(boolean isWatched);
}
