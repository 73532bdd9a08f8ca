package app.meta

interface ScopeContainer : Annotatable, Declaration {
    val fqName: k8.c_2
    val subPackages: Collection<ScopeContainer>
    /**
     * Only entries whose name passes nameFilter are included in the result.
     */
    fun getFilteredFunctions(nameFilter: (k8.f_2) -> Boolean): Collection<ClassDescriptor>
}
