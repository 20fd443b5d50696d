/*
 * Coroutine body, written as a SuspendLambda subclass, that replaces the rows of the entries table
 * with a given map and then shows them in an EntriesFragment. label records how far the body has
 * got: 0 before the delete, 1 after it, 2 after the insert. Each resume therefore continues at the
 * right step.
 */
package startup;

import android.app.Application;

import app.galmedex.android.MainApplication;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EntriesUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HashMap<String, Object> entries;
    public final EntriesFragment fragment;
    private int label;

    public EntriesUpdateTask(HashMap<String, Object> entries, EntriesFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.entries = entries;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EntriesUpdateTask(this.entries, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EntriesUpdateTask) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Looked up again on every resume through requireActivity, which throws if the fragment
        // has lost its activity in the meantime.
        app.galmedex.android.dao.CommonDao dao = ((MainApplication) this.fragment.requireActivity().getApplication()).getDatabase().getCommonDao();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // If the delete completes without suspending, control falls through into case 1,
                // so the insert is only ever reached after the table has been cleared.
                if (dao.execute("DELETE FROM entries", this) == suspended) return suspended;
            case 1:
                ResultKt.throwOnFailure(result);
                this.label = 2;
                if (dao.insertEntries(this.entries, this) == suspended) return suspended;
                break;
            default:
                ResultKt.throwOnFailure(result);
        }
        // Reached either straight after an insert that did not suspend, or on resuming at label 2.
        this.fragment.showEntries(this.entries);
        return Unit.INSTANCE;
    }
}
