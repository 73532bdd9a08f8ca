package collect

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

// Adds collection to current, reusing current when it is already a LinkedHashSet.
fun <T> union(current: Collection<T>?, collection: Collection<T>): Collection<T>? = when {
    // An empty collection returns current unchanged, even when null.
    collection.isEmpty() -> current
    current == null -> collection
    // Adds in place, so the caller's set is modified.
    current is LinkedHashSet<T> -> {
        current.addAll(collection); current
    }
    else -> LinkedHashSet<T>(current).also { it.addAll(collection) }
}

// Keeps the scopes that are neither null nor h_2.b_2.b.
fun filterScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
    val result = SmartList<MemberScope>()
    for (scope in scopes) {
        // Compares by identity, not equals.
        if (scope != null && scope !== MemberScope.Empty.INSTANCE) {
            result.add(scope)
        }
    }
    return result
}
