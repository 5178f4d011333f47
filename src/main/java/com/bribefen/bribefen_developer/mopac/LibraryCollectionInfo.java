/*
 * Holds one image string that LibraryCollections loads into a pager page.
 */
package com.bribefen.bribefen_developer.mopac;

public class LibraryCollectionInfo {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
