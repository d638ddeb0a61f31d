package com.elvivia.reader.model;

import java.io.Serializable;

/**
 * One page image of a comic chapter: the remote address plus the ids that name its local copy.
 */
public class BaseComicImage implements Serializable {
    public String image;
    public String image_id;
    public long comic_id;
    public long chapter_id;
}
