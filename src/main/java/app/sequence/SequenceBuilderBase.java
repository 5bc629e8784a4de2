/*
 * Empty link in the chain SequenceBuilder, SequenceUtilsKt, SequenceUtilsBase, SequenceOpsKt,
 * Sequences, through which Sequences inherits the static helpers.
 */
package app.sequence;

class SequenceBuilderBase extends SequenceBuilder {
}
