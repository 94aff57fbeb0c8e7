/*
 * Mutable holder for one shop: contact strings, a country, map coordinates as two doubles, its
 * WorkHour and two boolean flags. Objects come either from the eleven-argument constructor or from
 * the empty constructor followed by the setters.
 */
package com.solderel.sits.models;

/**
 * A shop that sells the furniture. doNotShowOnList keeps the shop off the shop lists.
 */
public class Shop {
    private int id;
    private String name;
    private String phone;
    private String email;
    private String address;
    private String country;
    private double latitude;
    private double longitude;
    /**
     * Opening hours for every weekday; WorkHour describes how a day's start and end are looked up.
     */
    private WorkHour workHour;
    private boolean special;
    private boolean doNotShowOnList;

    public Shop() {
    }

    /**
     * Arguments are positional. Latitude and longitude are adjacent doubles, and the two trailing
     * booleans are adjacent too, so swapping either pair still compiles but stores the wrong data;
     * callers must keep this order.
     */
    public Shop(int id, String name, String phone, String mail, String address, String country,
                double latitude, double longitude, WorkHour workHour, boolean special, boolean doNotShowOnList) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        // The mail argument is stored in email, which getEmail and setEmail read and write.
        this.email = mail;
        this.address = address;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        // The reference is stored as given, so this shop and the caller share the same WorkHour
        // object.
        this.workHour = workHour;
        this.special = special;
        this.doNotShowOnList = doNotShowOnList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public WorkHour getWorkHour() {
        return workHour;
    }

    public void setWorkHour(WorkHour workHour) {
        this.workHour = workHour;
    }

    public boolean getSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean getIsShownOnList() {
        return doNotShowOnList;
    }

    public void setShownOnList(boolean doNotShowOnList) {
        this.doNotShowOnList = doNotShowOnList;
    }
}
