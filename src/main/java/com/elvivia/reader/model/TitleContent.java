package com.elvivia.reader.model;

import java.io.Serializable;

/**
 * A titled text block, such as the reading-reward rules.
 */
public class TitleContent implements Serializable {
    public String title;
    public String content;
}
