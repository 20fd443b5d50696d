/*
 * Coroutine body that stores one captured AttributeValues into the holder's attributeValues;
 * invoke builds a fresh copy bound to the given continuation and runs its body at once.
 */
package app.paging;

import app.galmedex.android.network.models.AttributeValues;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SetAttributeValuesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AttributeValues values;
    public final AttributeValuesHolder owner;

    public SetAttributeValuesAction(AttributeValuesHolder owner, AttributeValues attributeValues, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.owner = owner;
        this.values = attributeValues;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; only owner and values carry over to the copy.
        return new SetAttributeValuesAction(this.owner, this.values, continuation);
    }

    /**
     * The body has no suspension point, so the store finishes before invoke returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((SetAttributeValuesAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override  // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown here, so the store below is skipped.
        ResultKt.throwOnFailure(result);
        this.owner.attributeValues.setValue(this.values);
        return Unit.INSTANCE;
    }
}
