/*
 * Holds one new arrival as parsed in NewArrivals: its biblionumber, which is empty when absent,
 * and its image value.
 */
package com.bribefen.bribefen_developer.mopac;

public class NewArrivalsInfo
{
    String BiblioNumber;
    String Image;

    public String getBiblioNumber() {
        return BiblioNumber;
    }

    public void setBiblioNumber(String biblioNumber) {
        BiblioNumber = biblioNumber;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
