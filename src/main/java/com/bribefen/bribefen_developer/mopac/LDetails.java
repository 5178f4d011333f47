/*
 * Carries one library's summary figures as ready-to-show strings. LibraryDetailsView fills each
 * field from one element of its JSON reply. A field holds either a labelled value such as "Total
 * Item: 500" or an empty string when the key is null or absent. The fields of the first instance
 * are then copied straight into the dialog's TextViews.
 */
package com.bribefen.bribefen_developer.mopac;

public class LDetails {

    String LibraryName;
    String TotalItem;
    String TotalMember;
    String Student;
    String Staff;
    String Teacher;

    public String getLibraryName() {
        return LibraryName;
    }

    public void setLibraryName(String libraryName) {
        LibraryName = libraryName;
    }

    public String getTotalItem() {
        return TotalItem;
    }

    public void setTotalItem(String totalItem) {
        TotalItem = totalItem;
    }

    public String getTotalMember() {
        return TotalMember;
    }

    public void setTotalMember(String totalMember) {
        TotalMember = totalMember;
    }

    public String getStudent() {
        return Student;
    }

    public void setStudent(String student) {
        Student = student;
    }

    public String getStaff() {
        return Staff;
    }

    public void setStaff(String staff) {
        Staff = staff;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }
}
