/*
 * Carries one int skip_type value, stored without range checks.
 */
package com.elvivia.reader.eventbus;

public class SkipTypeInto {


    public int skip_type;

    public SkipTypeInto(int skip_type) {
        this.skip_type = skip_type;
    }
}
