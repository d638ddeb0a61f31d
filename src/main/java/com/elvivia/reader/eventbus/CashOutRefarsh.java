/*
 * Declares no fields, so a receiver can only react to its type.
 */
package com.elvivia.reader.eventbus;

public class CashOutRefarsh {
}
