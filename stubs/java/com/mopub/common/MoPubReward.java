// Stand-in for the MoPub ad SDK: the reward handed over when a rewarded video completes.
package com.mopub.common;

public class MoPubReward {
}
