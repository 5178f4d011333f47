package com.bribefen.bribefen_developer.mopac;

/**
 * Holds one quick link: its name and the page it opens.
 */
public class quicklinkinfo {
    String name, link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
