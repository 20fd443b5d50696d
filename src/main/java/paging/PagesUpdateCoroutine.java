/*
 * Coroutine body, written as a SuspendLambda subclass, that publishes an already fetched page list
 * to a PostTagsViewModel. create copies the captured view model and pages into a new instance
 * bound to the given continuation. invoke creates such an instance and runs it, and invokeSuspend
 * does the work in one step without suspending.
 */
package paging;

import app.galmedex.android.network.response.GetAllPagesResponseList;
import app.paging.PostTagsViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PagesUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PostTagsViewModel viewModel;
    public final GetAllPagesResponseList pages;

    public PagesUpdateCoroutine(PostTagsViewModel viewModel, GetAllPagesResponseList pages, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.pages = pages;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PagesUpdateCoroutine(this.viewModel, this.pages, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PagesUpdateCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // LiveData.setValue must be called on the main thread, so this body has to run on a
        // main-thread dispatcher.
        this.viewModel.pages.setValue(this.pages);
        return Unit.INSTANCE;
    }
}
