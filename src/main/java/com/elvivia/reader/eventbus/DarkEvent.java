/*
 * Has no constructor, so flag stays 0 until setFlag assigns it a value.
 */
package com.elvivia.reader.eventbus;

public class DarkEvent {
    public int flag;
    public void setFlag(int arg){
        this.flag = arg;
    }
}
