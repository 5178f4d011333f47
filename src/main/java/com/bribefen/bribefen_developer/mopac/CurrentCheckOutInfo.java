/*
 * A plain holder for one checked-out item. Every field is a String with a getter and a setter, and
 * nothing here validates or formats the values. CurrentCheckOuts creates it empty and then fills
 * each field through the setters. Each value is either display-ready text such as "Title: ..." or
 * an empty string when the server sent null.
 */
package com.bribefen.bribefen_developer.mopac;

public class CurrentCheckOutInfo {


    public String getBiblionumber() {
        return Biblionumber;
    }

    public void setBiblionumber(String biblionumber) {
        Biblionumber = biblionumber;
    }

    public String getIsbn() {
        return Isbn;
    }

    public void setIsbn(String isbn) {
        Isbn = isbn;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getItemtype() {
        return Itemtype;
    }

    public void setItemtype(String itemtype) {
        Itemtype = itemtype;
    }

    public String getPublishercode() {
        return Publishercode;
    }

    public void setPublishercode(String publishercode) {
        Publishercode = publishercode;
    }

    public String getPublicationyear() {
        return Publicationyear;
    }

    public void setPublicationyear(String publicationyear) {
        Publicationyear = publicationyear;
    }

    public String getEditionstatement() {
        return Editionstatement;
    }

    public void setEditionstatement(String editionstatement) {
        Editionstatement = editionstatement;
    }

    public String getPage() {
        return Page;
    }

    public void setPage(String page) {
        Page = page;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getBranchname() {
        return Branchname;
    }

    public void setBranchname(String branchname) {
        Branchname = branchname;
    }

    /**
     * These catalogue detail fields stay null until their setter runs, so the five-argument
     * constructor leaves all of them null.
     */
    String Biblionumber,Isbn,Volume,Itemtype,Publishercode,Publicationyear,Editionstatement,Page,Barcode,Branchname;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    String image;

    /**
     * Leaves every field null until the setters are called.
     */
    public CurrentCheckOutInfo() {
    }

    /**
     * Sets only the title, author, both dates and the image. The catalogue detail fields declared
     * above stay null. The Image parameter is stored in the lower-case image field.
     */
    public CurrentCheckOutInfo( String title, String author, String issueDate, String dueDate,String Image) {

        Title = title;
        Author = author;
        IssueDate = issueDate;
        DueDate = dueDate;
        image = Image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    String Title;
    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    String Author;

    public String getIssueDate() {
        return IssueDate;


    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    /**
     * Holds whatever text the setter receives. CurrentCheckOuts stores the already reformatted
     * date with its label in front.
     */
    String IssueDate;

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    String DueDate;


}
