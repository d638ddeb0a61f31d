/*
 * Pairs a description with a list of extra-award entries.
 */
package com.elvivia.reader.model;

import java.util.List;

public class SignExtraAwardBean {
    public String desc;
    public List<SignExtraAwardListBean> items;
}
