/*
 * A concrete base class with no state and only a no-argument constructor.
 */
package app.fitness;

public class EmptyBase
{
    public EmptyBase()
    {
    }
}
