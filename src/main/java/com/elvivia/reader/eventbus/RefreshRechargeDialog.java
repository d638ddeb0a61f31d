/*
 * Holds no fields, so only the class type conveys anything.
 */
package com.elvivia.reader.eventbus;

public class RefreshRechargeDialog {

}
