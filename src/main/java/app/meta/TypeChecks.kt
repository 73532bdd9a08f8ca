package app.meta

// True only for a flexible type that has a lower bound and is not marked nullable
fun TypeOwner?.isValueNotNullable(): Boolean {
    // A null receiver is not a FlexibleType, so it also yields false.
    if (this !is FlexibleType) return false
    return lowerBound != null && !isMarkedNullable
}
