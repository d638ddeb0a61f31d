/*
 * Callback with one method for each product kind, each given a file position.
 */
package com.elvivia.reader.model;

public interface ProductTypeList {
    void isBook(int filePosition);
    void isVideo(int filePosition);
}
