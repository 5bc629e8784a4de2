/*
 * Empty link between SequenceUtilsKt and SequenceOpsKt in the inheritance chain that Sequences
 * ends.
 */
package app.sequence;

class SequenceUtilsBase extends SequenceUtilsKt {
}
