package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;

/**
 * The Christmas tokens earned in the festival and the rewards they are exchanged for. The count is
 * kept in the "pref2020XmasFestivalTokenCount" pref and shared by every instance through one
 * LiveData. The reward tiers are those of the exchange tiles of dialog_xmas_token_exchange: with
 * unlimited hints a tier pays diamonds only.
 */
public final class XmasTokenViewModel extends AndroidViewModel {

    private static final String PREF_TOKEN_COUNT = "pref2020XmasFestivalTokenCount";

    /**
     * Tokens, hints, diamonds, and the diamonds paid instead with unlimited hints.
     */
    private static final int[][] REWARDS = {
            {5, 1, 0, 10},
            {50, 3, 10, 40},
            {100, 5, 20, 70},
            {150, 8, 30, 110},
            {200, 10, 50, 150},
            {250, 15, 80, 230}
    };

    private static MutableLiveData<Integer> tokenCountData;

    public static final class Reward {
        private final int tokenCount;
        private final int hintCount;
        private final int diamondCount;

        public Reward(int tokenCount, int hintCount, int diamondCount) {
            this.tokenCount = tokenCount;
            this.hintCount = hintCount;
            this.diamondCount = diamondCount;
        }

        public final int getTokenCount() {
            return tokenCount;
        }

        public final int getHintCount() {
            return hintCount;
        }

        public final int getDiamondCount() {
            return diamondCount;
        }
    }

    public XmasTokenViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
    }

    private static synchronized MutableLiveData<Integer> tokenCountData() {
        if (tokenCountData == null) {
            tokenCountData = new MutableLiveData<>(HighlightPatternPrefs.INSTANCE.getInt(PREF_TOKEN_COUNT, 0));
        }
        return tokenCountData;
    }

    public final LiveData<Integer> getTokenCount() {
        return tokenCountData();
    }

    private int currentCount() {
        Integer count = tokenCountData().getValue();
        return count == null ? 0 : count;
    }

    private void setTokenCount(int count) {
        HighlightPatternPrefs.INSTANCE.putInt(PREF_TOKEN_COUNT, count);
        tokenCountData().setValue(count);
    }

    public final void addTokenCount(int count) {
        setTokenCount(currentCount() + count);
    }

    public final boolean hasEnoughToken(int count) {
        return currentCount() >= count;
    }

    /**
     * Spends count tokens when the balance covers them; otherwise nothing changes.
     */
    public final void consumeToken(int count) {
        if (hasEnoughToken(count)) {
            setTokenCount(currentCount() - count);
        }
    }

    private static Reward rewardOf(int[] tier, boolean isUnlimitedHints) {
        return isUnlimitedHints ? new Reward(tier[0], 0, tier[3]) : new Reward(tier[0], tier[1], tier[2]);
    }

    /**
     * The first tier the balance has not reached yet; the top tier once all are reached.
     */
    public final Reward getNextReward(boolean isUnlimitedHints) {
        int count = currentCount();
        for (int[] tier : REWARDS) {
            if (tier[0] > count) {
                return rewardOf(tier, isUnlimitedHints);
            }
        }
        return getLastReward(isUnlimitedHints);
    }

    /**
     * The top tier, the grand prize of the festival.
     */
    public final Reward getLastReward(boolean isUnlimitedHints) {
        return rewardOf(REWARDS[REWARDS.length - 1], isUnlimitedHints);
    }
}
