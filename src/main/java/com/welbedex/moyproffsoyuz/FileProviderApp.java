/*
 * Subclasses the support library FileProvider without adding any behavior.
 */
package com.welbedex.moyproffsoyuz;

import android.support.v4.content.FileProvider;

public class FileProviderApp extends FileProvider {
}
