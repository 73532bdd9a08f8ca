/*
 * The root of the type interfaces here; each type carries annotations through AnnotatedContainer.
 */
package app.meta

interface TypeOwner: AnnotatedContainer
