/*
 * Declares an empty class with no fields or methods.
 */
package com.elvivia.reader.utils;

public class SystemBarsColorsSetter {
}
