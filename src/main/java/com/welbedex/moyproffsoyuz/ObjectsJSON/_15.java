package com.welbedex.moyproffsoyuz.ObjectsJSON;

/**
 * Forecast slot "15" of a weather day; same keys as _9.
 */
public class _15 extends _9 {
}
