/*
 * Holds bindable-field ids; _all, with id 0, is the only one here.
 */
package com.elvivia.reader;

public class BR {
  public static final int _all = 0;
}
