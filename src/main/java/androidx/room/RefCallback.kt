package androidx.room

import kotlin.jvm.internal.Ref

/**
 * Shared Function1 body: case 0 resolves ambiguous columns against [ref], every other case
 * stores the received string in [ref].
 */
public class RefCallback(
    @JvmField public val ref: Ref.ObjectRef<Any?>,
    @JvmField public val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Each call replaces ref.element, so the last string received wins.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The resolver's private solution type is not reachable: nothing is recorded in ref.
            0 -> { return Unit }
            // Cases 1 to 4 and the else branch are identical: each casts the argument to String,
            // so a non-String argument throws ClassCastException, and overwrites ref.element with it.
            1 -> { val p1 = p1 as String
                // A null argument throws here, because the cast targets a non-null String, and ref
                // keeps its previous value.
                ref.element = p1
                return Unit }
            2 -> { val p1 = p1 as String
                ref.element = p1
                return Unit }
            3 -> { val p1 = p1 as String
                ref.element = p1
                return Unit }
            else -> { val p1 = p1 as String
                ref.element = p1
                return Unit }
        }
    }
}
