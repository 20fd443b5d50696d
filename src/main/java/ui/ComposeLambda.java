/*
 * Composable content lambdas selected by kind: each call reads the Compose changed flags, then
 * either skips the group or renders one piece of content on the target, wrapping that rendering in
 * a trace event when tracing is on. Kinds 0 through 4 draw EmptyActivity content, and every other
 * kind collects the view model's tag paging flow and hands it to the tag list view.
 */
package ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.paging.compose.LazyPagingItems;
import androidx.paging.compose.LazyPagingItemsKt;

import app.galmedex.android.databinding.FragmentPostTagsComposeBinding;
import app.galmedex.android.ui.activities.EmptyActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.paging.PostTagsViewModel;

import startup.PostTagsComposeFragment;

public final class ComposeLambda implements Function2 {
    public final int kind;
    /**
     * Cast in each branch to EmptyActivity or PostTagsComposeFragment; a kind that does not match
     * the target's type fails with ClassCastException.
     */
    public final Object target;

    public ComposeLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object receiver = this.target;
        // Mapping: 0 DownloadContent, 1 and 3 MainContent, 2 SecondaryContent, 4 OverlayContent,
        // any other value the tag list.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // The second argument arrives boxed as a Number and is unboxed to the changed
                // flags.
                int intValue = ((Number) changedArg).intValue();
                // The body runs unless the low two bits equal 2 and the composer is skipping; for
                // example flags 2 with skipping true skip the group, while flags 0, or flags 2
                // with skipping false, render.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // The trace event is started only while tracing is in progress, and the
                    // matching end is likewise checked after the content call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-771828632, intValue, -1, "app.galmedex.android.ui.activities.EmptyActivity.CreateView.startDownload.<anonymous>.<anonymous> (EmptyActivity.kt:161)");
                    }
                    ((EmptyActivity) receiver).DownloadContent(composer, 0);
                    // Both paths out of the trace check end in break, so control leaves the switch
                    // and returns Unit either way.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    // Skipping to the group end keeps the content already composed instead of
                    // calling the content function again.
                    composer.skipToGroupEnd();
                    break;
                }
                break;
            case 1:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                // Same skip test as kind 0, applied to MainContent.
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(939814414, intValue2, -1, "app.galmedex.android.ui.activities.EmptyActivity.onCreate.<anonymous>.<anonymous> (EmptyActivity.kt:75)");
                    }
                    ((EmptyActivity) receiver).MainContent(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
                break;
            case 2:
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Number) changedArg).intValue();
                // Same test; SecondaryContent is called with changed flags 0, like the other
                // content calls here.
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(653130556, intValue3, -1, "app.galmedex.android.ui.activities.EmptyActivity.onCreate.<anonymous>.<anonymous> (EmptyActivity.kt:80)");
                    }
                    ((EmptyActivity) receiver).SecondaryContent(composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
                break;
            case 3:
                Composer composer4 = (Composer) composerArg;
                int intValue4 = ((Number) changedArg).intValue();
                // Kind 3 renders MainContent again, the same content as kind 1, under its own
                // trace key.
                if ((intValue4 & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(532799421, intValue4, -1, "app.galmedex.android.ui.activities.EmptyActivity.onCreate.<anonymous> (EmptyActivity.kt:89)");
                    }
                    ((EmptyActivity) receiver).MainContent(composer4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
                break;
            case 4:
                Composer composer5 = (Composer) composerArg;
                int intValue5 = ((Number) changedArg).intValue();
                // Kind 4 renders OverlayContent under the same skip rule.
                if ((intValue5 & 3) != 2 || !composer5.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(553203006, intValue5, -1, "app.galmedex.android.ui.activities.EmptyActivity.onCreate.<anonymous> (EmptyActivity.kt:101)");
                    }
                    ((EmptyActivity) receiver).OverlayContent(composer5, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
                break;
            default:
                Composer composer6 = (Composer) composerArg;
                int intValue6 = ((Number) changedArg).intValue();
                if ((intValue6 & 3) != 2 || !composer6.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(844473200, intValue6, -1, "app.galmedex.android.ui.fragments.PostTagsComposeFragment.createTagListView.<anonymous> (PostTagsComposeFragment.kt:285)");
                    }
                    // The default branch expects the receiver to be a PostTagsComposeFragment.
                    PostTagsComposeFragment postTagsComposeFragment = (PostTagsComposeFragment) receiver;
                    // collectAsLazyPagingItems collects the view model's tagsFlow within this
                    // composition; the items then go, with the fragment's tag click listener, to
                    // the binding's tag list view.
                    LazyPagingItems items = LazyPagingItemsKt.collectAsLazyPagingItems(((PostTagsViewModel) postTagsComposeFragment.getViewModel()).tagsFlow, null, composer6, 0, 1);
                    ((FragmentPostTagsComposeBinding) postTagsComposeFragment.getBinding()).custAllTagsView.createTagPagingListView(items, postTagsComposeFragment.tagClickListener);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer6.skipToGroupEnd();
                    break;
                }
                break;
        }
        // Every kind returns Unit, whether it rendered or skipped.
        return unit;
    }
}
