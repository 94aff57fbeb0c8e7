/*
 * Mutable holder for one background choice: its id, its BackgroundType, a name, and int ids for
 * the full image and its thumbnail. There is only the empty constructor, so every field starts at
 * 0 or null and is filled through the setters.
 */
package com.solderel.sits.models;

import com.solderel.sits.enums.BackgroundEnum;

/**
 * A wall or floor background of the configurator.
 */
public class RoomDecor {
    private int id;
    private BackgroundEnum.BackgroundType type;
    private String name;
    private int imageId;
    private int thumbnailId;

    public RoomDecor() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BackgroundEnum.BackgroundType getType() {
        return type;
    }

    public void setType(BackgroundEnum.BackgroundType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }
}
