/*
 * A package-private final class with no members that cannot be subclassed.
 */
package app.fitness;

final class EmptyHolder
{
}
