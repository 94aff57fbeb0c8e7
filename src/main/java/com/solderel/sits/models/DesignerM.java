/*
 * Mutable holder for one designer: an id, a display name, a description, and two ints for the sign
 * and the avatar. Values come from the five-argument constructor, or from the setters after the
 * empty constructor, which leaves the ints at 0 and the strings null.
 */
package com.solderel.sits.models;

/**
 * A furniture designer; sign and avatar are image ids.
 */
public class DesignerM {
    private int id;
    private String name;
    private int sign;
    private int avatar;
    private String description;

    public DesignerM() {
    }

    public DesignerM(int id, String name, int sign, int avatar, String description) {
        this.id = id;
        this.name = name;
        this.sign = sign;
        this.avatar = avatar;
        this.description = description;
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

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
