/*
 * Plain holder for one rules page: three rule lines and an image address, each with a getter and
 * setter and no checks.
 */
package com.bribefen.bribefen_developer.mopac;

/**
 * Holds one rules slider page: up to three rule lines and an image.
 */
public class rulesinfo {
    /**
     * The rule lines start as "", so an unset line reads as empty text rather than null. image
     * stays null until set.
     */
    String rules1 = "", rules2 = "", rules3 = "", image;

    public String getRules1() {
        return rules1;
    }

    public void setRules1(String rules1) {
        this.rules1 = rules1;
    }

    public String getRules2() {
        return rules2;
    }

    public void setRules2(String rules2) {
        this.rules2 = rules2;
    }

    public String getRules3() {
        return rules3;
    }

    public void setRules3(String rules3) {
        this.rules3 = rules3;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
