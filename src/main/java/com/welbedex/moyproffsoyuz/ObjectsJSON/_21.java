package com.welbedex.moyproffsoyuz.ObjectsJSON;

/**
 * Forecast slot "21" of a weather day; same keys as _9.
 */
public class _21 extends _9 {
}
