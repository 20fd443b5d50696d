/*
 * Applies a chosen tag filter list once a Boolean result arrives: the result goes to the wrapped
 * function, the list becomes the view model's selected filters, then the fragment's shared state
 * is reset and its refresh trigger fires.
 */
package startup;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.paging.PostTagsViewModel;

public final class FilterApplyCallback implements Function1 {
    public final ArrayList list;
    public final Function1 function;
    public final TagFilterFragment fragment;
    public final int kind;

    public FilterApplyCallback(Function1 function, TagFilterFragment fragment, ArrayList list, int kind) {
        this.kind = kind;
        this.function = function;
        this.fragment = fragment;
        this.list = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int kind = this.kind;
        Boolean it = (Boolean) value;
        // Both branches do the same work, so kind does not change the outcome.
        switch (kind) {
            case 0:
                // Calling getClass on a null Boolean throws NullPointerException here, before
                // anything is forwarded or stored.
                it.getClass();
                this.function.invoke(it);
                TagFilterFragment fragment = this.fragment;
                ((PostTagsViewModel) fragment.getViewModel()).selectedFilters = this.list;
                // The list reference itself is stored, not a copy, and it is in place before the
                // shared state is reset and the refresh trigger fires.
                fragment.getSharedState().reset();
                fragment.getSharedState().refreshTrigger.setValue(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                it.getClass();
                this.function.invoke(it);
                TagFilterFragment fragment2 = this.fragment;
                ((PostTagsViewModel) fragment2.getViewModel()).selectedFilters = this.list;
                fragment2.getSharedState().reset();
                fragment2.getSharedState().refreshTrigger.setValue(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
