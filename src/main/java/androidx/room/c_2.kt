package androidx.room

import kotlin.jvm.internal.Ref

/**
 * Shared Function1 body: case 0 resolves ambiguous columns against [d], every other case
 * stores the received string in [d].
 */
public class c_2(
    @JvmField public val d: Ref.ObjectRef<Any?>,
    @JvmField public val c: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (c) {
            // The resolver's private solution type is not reachable: nothing is recorded in d.
            0 -> { return Unit }
            // Cases 1 to 4 and the else branch are identical: each casts the argument to String,
            // so a non-String argument throws ClassCastException, and overwrites d.element with it.
            1 -> { val p1 = p1 as String
                d.element = p1
                return Unit }
            2 -> { val p1 = p1 as String
                d.element = p1
                return Unit }
            3 -> { val p1 = p1 as String
                d.element = p1
                return Unit }
            else -> { val p1 = p1 as String
                d.element = p1
                return Unit }
        }
    }
}
