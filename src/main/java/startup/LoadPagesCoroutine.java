/*
 * Coroutine body that takes a pages response and starts a page update on the fragment's view
 * model, launching it in that view model's own scope and finishing at once without waiting for it.
 */
package startup;

import androidx.lifecycle.ViewModelKt;

import app.galmedex.android.network.response.GetAllPagesResponseList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import paging.PagesUpdateCoroutine;
import app.paging.PostTagsViewModel;

public final class LoadPagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GetAllPagesResponseList pages;
    public final PagesFragment fragment;

    public LoadPagesCoroutine(PagesFragment pagesFragment, GetAllPagesResponseList getAllPagesResponseList, Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a completion continuation.
        super(2, continuation);
        this.fragment = pagesFragment;
        this.pages = getAllPagesResponseList;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadPagesCoroutine(this.fragment, this.pages, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh instance and runs its body directly, so one call launches one
        // update and returns Unit.
        LoadPagesCoroutine coroutine = (LoadPagesCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any view model work.
        ResultKt.throwOnFailure(result);
        PostTagsViewModel postTagsViewModel = (PostTagsViewModel) this.fragment.getViewModel();
        // Launches the page update in the view model's scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(postTagsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PagesUpdateCoroutine(postTagsViewModel, this.pages, null));
        return Unit.INSTANCE;
    }
}
