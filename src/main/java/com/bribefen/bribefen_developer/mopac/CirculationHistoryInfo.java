/*
 * Holds one circulation history record, with a getter and setter per field. CirculationHistory
 * builds each one through the no-argument constructor and the setters, storing text that already
 * carries its display label.
 */
package com.bribefen.bribefen_developer.mopac;

public class CirculationHistoryInfo {

    /**
     * Each field holds display-ready text exactly as its caller set it; nothing here checks or
     * formats it.
     */
    String Title, Author, Isbn, ItemCallNo, Barcode, IssueDate, DueDate, ReturnDate, Image, Availability, Branchname;

    /**
     * Sets all eleven fields at once; arguments follow the declaration order above.
     */
    public CirculationHistoryInfo(String title, String author, String isbn, String itemCallNo, String barcode, String issueDate, String dueDate, String returnDate, String image, String availability, String branchname) {
        Title = title;
        Author = author;
        Isbn = isbn;
        ItemCallNo = itemCallNo;
        Barcode = barcode;
        IssueDate = issueDate;
        DueDate = dueDate;
        ReturnDate = returnDate;
        Image = image;
        Availability = availability;
        Branchname = branchname;
    }

    /**
     * Holds "Available" or "Unavailable" when filled by CirculationHistory.
     */
    public String getAvailability() {
        return Availability;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public String getBranchname() {
        return Branchname;
    }

    public void setBranchname(String branchname) {
        Branchname = branchname;
    }

    public String getIsbn() {
        return Isbn;
    }

    public void setIsbn(String isbn) {
        Isbn = isbn;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public CirculationHistoryInfo() {
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getItemCallNo() {
        return ItemCallNo;
    }

    public void setItemCallNo(String itemCallNo) {
        ItemCallNo = itemCallNo;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }
}
