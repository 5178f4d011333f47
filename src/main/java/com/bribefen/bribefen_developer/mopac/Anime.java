/*
 * Holds one catalog record as a set of string fields that BookSearch fills from the book API's
 * JSON and shows in its list. Every field is a plain String with a getter and setter and no
 * validation. A field can therefore hold null, an empty string, or a value with a display label
 * already in front, depending on who built the object. BookSearch uses the no-argument constructor
 * and then the setters. The eighteen-argument constructor sets every field except TotalItem.
 */
package com.bribefen.bribefen_developer.mopac;

public class Anime {
    /**
     * In BookSearch this holds a label such as "Total Items [3]" built from totalitemCount, not a
     * bare number.
     */
    private String TotalItem;
    /**
     * BookSearch stores the raw biblionumber value here, without the "Biblio Number: " prefix that
     * the biblionumber field gets. It stays null when the JSON value is null.
     */
    private String Bnumber;
    private String title;
    private String author;
    private String isbn;
    private String biblionumber;
    private String volume;
    private String itemtype;
    private String publishercode;
    /**
     * BookSearch fills this with the "Available Items [n]" label taken from itemCount, not with a
     * barcode value.
     */
    private String barcode;
    private String publicationyear;
    private String editionstatement;
    private String page;
    private String availability;
    private String image_url;
    private String branchname,issuer,callno,subject;

    public String getBnumber() {
        return Bnumber;
    }

    public void setBnumber(String bnumber) {
        Bnumber = bnumber;
    }

    /**
     * Copies each argument into the field of the same name; the biblinumber parameter goes into
     * biblionumber. TotalItem is not a parameter and is left null.
     */
    public Anime(String Bnumber,String title, String author, String isbn, String biblinumber, String volume, String itemtype,
                 String publishercode, String barcode, String publicationyear, String editionstatement, String page,
                 String availability , String image_url, String branchname,String issuer,String callno, String subject) {
        this.Bnumber=Bnumber;
        this.title = title;
        this.author = author;
        this.isbn = isbn;
        this.biblionumber = biblinumber;
        this.volume = volume;
        this.itemtype = itemtype;
        this.publishercode = publishercode;
        this.barcode = barcode;
        this.publicationyear = publicationyear;
        this.editionstatement = editionstatement;
        this.page = page;
        this.availability = availability;
        this.image_url = image_url;
        this.branchname = branchname;
        this.issuer = issuer;
        this.callno = callno;
        this.subject = subject;

    }

    public String getTotalItem() {
        return TotalItem;
    }

    public void setTotalItem(String totalItem) {
        TotalItem = totalItem;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getCallno() {
        return callno;
    }

    public void setCallno(String callno) {
        this.callno = callno;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Leaves every field null until set. BookSearch uses this form and sets each labelled field to
     * "" when its JSON value is null. It never sets availability or issuer, so those stay null.
     */
    public Anime() {
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getBiblionumber() {

        return biblionumber;
    }

    public String getVolume() {
        return volume;
    }

    public String getItemtype() {
        return itemtype;
    }

    public String getPublishercode() {
        return publishercode;
    }

    public String getPublicationyear() {
        return publicationyear;
    }

    public String getEditionstatement() {
        return editionstatement;
    }

    public String getPage() {
        return page;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setBiblionumber(String biblionumber) {
        this.biblionumber = biblionumber;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setPublishercode(String publishercode) {
        this.publishercode = publishercode;
    }


    public void setPublicationyear(String publicationyear) {
        this.publicationyear = publicationyear;
    }

    public void setEditionstatement(String editionstatement) {
        this.editionstatement = editionstatement;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
