/*
 * Declares an empty package-private final class with no members.
 */
package com.google.android.gms.fitness.data;

final class UtilHolder {
}
