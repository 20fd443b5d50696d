/*
 * Runs one of four EmptyActivity actions chosen by action: continue, finish, continue, or retry.
 */
package ui;

import app.galmedex.android.ui.activities.EmptyActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyActivityAction implements Function0 {
    public final int action;
    public final EmptyActivity activity;

    public EmptyActivityAction(EmptyActivity emptyActivity, int action) {
        this.action = action;
        this.activity = emptyActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        EmptyActivity emptyActivity = this.activity;
        // Any action value other than 0, 1 or 2, such as 3, leads to retry.
        switch (this.action) {
            // Action 0 is the only one that continues without setting actionHandled.
            case 0:
                emptyActivity.proceed();
                return unit;
            case 1:
                // The flag is set before finish, proceed or retry is called, so it is already true
                // when those run.
                emptyActivity.actionHandled = true;
                emptyActivity.finish();
                return unit;
            case 2:
                emptyActivity.actionHandled = true;
                emptyActivity.proceed();
                return unit;
            default:
                emptyActivity.actionHandled = true;
                emptyActivity.retry();
                return unit;
        }
    }
}
