/*
 * Mutable holder for a distributor's contact details: a numeric id plus mail, phone and country
 * strings. The four-argument constructor fills every field; the empty one leaves them null and 0
 * for the setters to fill.
 */
package com.solderel.sits.models;

/**
 * The distributor of a country, who takes orders where no shop is near.
 */
public class DistributorM {
    private int id;
    private String mail;
    private String phone;
    private String country;

    public DistributorM() {
    }

    public DistributorM(int id, String mail, String phone, String country) {
        this.id = id;
        this.mail = mail;
        this.phone = phone;
        this.country = country;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
