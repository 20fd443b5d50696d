/*
 * Builds a table indexed by SORTING ordinal whose entries are 1 for ASC, 2 for DESC, 3 for FEATURE
 * and 0 for any other constant.
 */
package startup;

import app.galmedex.android.network.APIData;

public abstract class SortingSwitchMapHolder {
    // Maps SORTING ordinals to switch case indexes.
    public static final int[] $SwitchMap$app$galmedex$android$network$APIData$SORTING;

    static {
        int[] ordinals = new int[APIData.SORTING.values().length];
        // Each lookup catches NoSuchFieldError on its own, so one missing constant leaves its slot
        // 0 without stopping the others.
        try {
            ordinals[APIData.SORTING.ASC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[APIData.SORTING.DESC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[APIData.SORTING.FEATURE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$galmedex$android$network$APIData$SORTING = ordinals;
    }
}
