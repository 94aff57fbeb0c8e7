/*
 * Plain mutable holder describing one block of a furniture item: the owning furniture id, a
 * graphic id, a name, a list of PatternM and an order value. Nothing here validates, sorts or
 * copies data; the list passed in or set is stored and returned as the same reference.
 */
package com.solderel.sits.models;

import java.util.ArrayList;

public class Block {

    private int furnitureId;
    private int technicalModelGraphicId;
    private String name;
    private ArrayList<PatternM> patterns;
    private int order;

    /**
     * Stores the given list itself, so later changes to it by the caller show up through
     * getPatterns.
     */
    public Block(int furnitureId, int technicalModelGraphicId,
                 String name, ArrayList<PatternM> patterns, int order) {
        super();
        this.furnitureId = furnitureId;
        this.technicalModelGraphicId = technicalModelGraphicId;
        this.name = name;
        this.patterns = patterns;
        this.order = order;
    }

    /**
     * Leaves patterns and name null and the ints at 0 until setters are called.
     */
    public Block() {
    }

    public int getFurnitureId() {
        return furnitureId;
    }

    public void setFurnitureId(int furnitureId) {
        this.furnitureId = furnitureId;
    }

    public int getTechnicalModelGraphicId() {
        return technicalModelGraphicId;
    }

    public void setTechnicalModelGraphicId(int technicalModelGraphicId) {
        this.technicalModelGraphicId = technicalModelGraphicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PatternM> getPatterns() {
        return patterns;
    }

    public void setPatterns(ArrayList<PatternM> patterns) {
        this.patterns = patterns;
    }


    /**
     * Order is only stored; sorting by it happens outside this class, if at all.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
