package app.meta

/**
 * Both flags default to false; implementations override only when needed.
 */
interface AnnotationInfo : Declaration {
    val classDescriptor: ClassDescriptor?
    val classId: k8.b_2?
    val arguments: Collection<Named>
    val isHidden: Boolean
        get() = false
    val hasNoDefault: Boolean
        get() = false
}
