/*
 * The no-argument constructor leaves NofinishSetActivity false; the other constructor copies its
 * argument directly.
 */
package com.elvivia.reader.eventbus;

public class FinaShActivity {

    public boolean NofinishSetActivity;
    public FinaShActivity(boolean isFinishSetActivity){
        this.NofinishSetActivity = isFinishSetActivity;
    }

    public FinaShActivity(){

    }
}
