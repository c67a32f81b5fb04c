/*
 * Declares an empty class with no members or behavior.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSH;

public class GCMTokenRefreshListenerService {}
