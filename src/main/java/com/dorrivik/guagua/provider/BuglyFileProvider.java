/*
 * Inherits FileProvider unchanged; a distinct subclass lets it be declared separately.
 */
package com.dorrivik.guagua.provider;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
