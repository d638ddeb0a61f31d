/*
 * Has no fields or methods; the class type is the whole signal.
 */
package com.elvivia.reader.eventbus;

public class SplashLoginRefresh {
}
