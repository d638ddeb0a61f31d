/*
 * Carries one boolean, copied from the constructor's isNightMode argument.
 */
package com.elvivia.reader.eventbus;

public class UseNightModeEvent {

    public boolean isNight;

    public UseNightModeEvent(boolean isNightMode){
        isNight = isNightMode;
    }
}
