/*
 * Serializable holder for three public strings, with no methods.
 */
package com.elvivia.reader.model;

import java.io.Serializable;

public class Invite_info implements Serializable {

    public String my_code;
    public String qr_code;
    public String desc;
}
