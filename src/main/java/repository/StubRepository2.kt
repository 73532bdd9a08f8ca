/*
 * Empty class with no members or constructor parameters.
 */
package repository

class StubRepository2
