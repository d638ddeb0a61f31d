package com.elvivia.reader.other.uiUtils;

/**
 * Told when an image request of MyGlide has ended, whether the image loaded or failed.
 */
public interface ImageLordOver {

    void isImageLordOver();
}
