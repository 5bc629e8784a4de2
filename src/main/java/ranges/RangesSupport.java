/*
 * Base class of RangesBase; it declares no members of its own.
 */
package ranges;

class RangesSupport {
}
