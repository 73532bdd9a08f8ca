package app.meta

interface AnnotatedContainer : Annotatable {
    /**
     * First match in iteration order wins; annotations without a classId never match.
     */
    override fun findAnnotation(fqName: k8.c_2): AnnotationInfo? =
        annotations.firstOrNull { ai -> ai.classId?.b() == fqName }
}
