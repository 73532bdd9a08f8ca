package app.meta

private fun isEqualsWithObjectParam(function: FunctionDescriptor): Boolean {
    // Exactly one parameter is required; any other count, or a non-classifier type, gives false.
    val param = function.valueParameters.singleOrNull()?.type as? ClassifierType ?: return false
    return param.classifier.let { it is ClassDescriptor && it.fqName?.asString() == "java.lang.Object" }
}

// equals(Object), hashCode() and toString()
private fun isBuiltinObjectMethod(function: FunctionDescriptor): Boolean {
    return when (function.name.asString()) {
        "equals" -> isEqualsWithObjectParam(function)
        "hashCode", "toString" -> function.valueParameters.isEmpty()
        else -> false
    }
}

fun isFunctionOverridingObjectMethod(member: MemberDescriptor): Boolean {
    return when {
        // Only members whose containing declaration reports isInline are considered; all others
        // give false.
        member.containingDeclaration.isInline -> member is FunctionDescriptor && isBuiltinObjectMethod(member)
        else -> false
    }
}
