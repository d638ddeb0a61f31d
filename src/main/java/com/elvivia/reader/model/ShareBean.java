/*
 * Holds the strings for a share: description, image URL, link, two codes and a title.
 */
package com.elvivia.reader.model;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String desc;
    public String imgUrl;
    public String link;
    public String my_code;
    public String qr_code;
    public String title;
}
