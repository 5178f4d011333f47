/*
 * Plain holder of sixteen string fields, each with one getter and one setter. Nothing is checked,
 * trimmed or defaulted here, so a field reads null until its setter is called.
 */
package com.bribefen.bribefen_developer.mopac;

/**
 * Holds a reader's details as PersonalDetails shows them: each value labelled, or "" when the
 * server sent null.
 */
public class PatronInfo {
    /**
     * Package-private, so other classes in this package may read or assign them directly without
     * the accessors. All start as null.
     */
    String UserID, FirstName, SurName, CategoryCode, BorrowerNumber, CardNumber, DateOfBirth, Sex, Address, City, State, Zipcode, Country, Email, Phone, Mobile;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        // The parameter's lower-case name differs from the field's capitalised one, so the
        // assignment needs no this qualifier. The same holds for every setter below.
        UserID = userID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        SurName = surName;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public String getBorrowerNumber() {
        return BorrowerNumber;
    }

    public void setBorrowerNumber(String borrowerNumber) {
        BorrowerNumber = borrowerNumber;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String zipcode) {
        Zipcode = zipcode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
