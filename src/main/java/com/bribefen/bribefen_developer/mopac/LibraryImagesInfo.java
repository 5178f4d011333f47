/*
 * Holds one image string behind a getter and setter pair.
 */
package com.bribefen.bribefen_developer.mopac;

public class LibraryImagesInfo {
    String Image;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
