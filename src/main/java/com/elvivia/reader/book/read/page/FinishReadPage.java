/*
 * Declares a class with no fields or methods.
 */
package com.elvivia.reader.book.read.page;

public class FinishReadPage {
}
