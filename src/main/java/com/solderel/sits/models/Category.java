/*
 * Plain holder of a category's numeric id and display name; the no-argument constructor leaves id
 * 0 and name null until the setters run.
 */
package com.solderel.sits.models;

/**
 * A furniture category of the catalog.
 */
public class Category {
    private int id;
    private String name;

    public Category() {
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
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
}
