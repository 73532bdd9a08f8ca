package core

/**
 * Common supertype of the fixed-arity function interfaces; R is the result type.
 */
interface BaseFunction<out R>
