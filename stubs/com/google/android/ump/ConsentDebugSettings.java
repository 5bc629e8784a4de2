// Stand-in for com.google.android.ump.ConsentDebugSettings of the Google User Messaging Platform
// SDK: the debug options of a consent request (none are read here).
package com.google.android.ump;

/**
 * Empty here, with no builder or debug options, unlike the UMP SDK's class.
 */
public class ConsentDebugSettings {
}
