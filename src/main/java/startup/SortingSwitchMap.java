/*
 * Holds a lookup from each SORTING constant's ordinal to a small case number: ASC maps to 1, DESC
 * to 2, FEATURE to 3, and any other constant to 0.
 */
package startup;

import app.galmedex.android.network.APIData;

public abstract class SortingSwitchMap {
    // Maps SORTING ordinals to switch case indexes.
    public static final int[] $SwitchMap$app$galmedex$android$network$APIData$SORTING;

    static {
        int[] ordinals = new int[APIData.SORTING.values().length];
        // A NoSuchFieldError for a missing constant is ignored, leaving that slot 0.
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
