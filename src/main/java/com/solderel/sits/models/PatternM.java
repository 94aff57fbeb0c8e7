/*
 * Mutable holder for a pattern's id, its name, and separate int ids for its thumbnail and its full
 * image.
 */
package com.solderel.sits.models;

/**
 * A fabric pattern; the image id is the picture of the pattern on one block.
 */
public class PatternM {
    private int id;
    private String name;
    private int thumbnailId;
    private int imageId;

    public PatternM() {
    }

    /**
     * imageId is not an argument here, so a pattern built this way keeps imageId at 0 until
     * setImageId is called.
     */
    public PatternM(int id, String name, int thumbnailId) {
        this.id = id;
        this.name = name;
        this.thumbnailId = thumbnailId;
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

    public int getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
