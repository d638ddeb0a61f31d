/*
 * Plain data holder with public fields and no methods or checks.
 */
package com.elvivia.reader.model;

import java.util.List;

public class ComplementIndex {
    public int code_is_set;//是否已经设置邀请码
    public List<String> about;
    public String alipay_name;
    public String alipay_account;
}
