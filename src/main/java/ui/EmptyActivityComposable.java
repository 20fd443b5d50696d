/*
 * Re-invokes one EmptyActivity content function with the stored flags, chosen by action; the
 * composer comes from the call and the second argument is not read.
 */
package ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.galmedex.android.ui.activities.EmptyActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyActivityComposable implements Function2 {
    public final int action;
    public final EmptyActivity activity;
    public final int flags;

    public EmptyActivityComposable(EmptyActivity emptyActivity, int flags, int action) {
        this.action = action;
        this.activity = emptyActivity;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        EmptyActivity emptyActivity = this.activity;
        // Each branch passes updateChangedFlags(flags | 1), so bit 0 is always set in what is
        // passed; stored flags 0 become updateChangedFlags(1), and 4 becomes
        // updateChangedFlags(5).
        int flags = this.flags;
        int action = this.action;
        Composer composer = (Composer) composerArg;
        // The numbering differs from ComposeLambda: here 1 is OverlayContent and any value other
        // than 0, 1 or 2 is MainContent.
        switch (action) {
            case 0:
                emptyActivity.DownloadContent(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                emptyActivity.OverlayContent(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 2:
                emptyActivity.SecondaryContent(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                emptyActivity.MainContent(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
