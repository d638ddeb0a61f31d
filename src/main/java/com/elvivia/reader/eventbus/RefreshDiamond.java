/*
 * The no-argument constructor leaves balance at 0, which looks the same as a real zero balance.
 */
package com.elvivia.reader.eventbus;

public class RefreshDiamond {
    public int balance;
    public RefreshDiamond(){}
    public RefreshDiamond(int balance){
        this.balance = balance;
    }
}
