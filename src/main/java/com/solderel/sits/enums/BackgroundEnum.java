/*
 * Groups the two background kinds, wall and floor, in one enum.
 */
package com.solderel.sits.enums;

/**
 * Background type
 */
public class BackgroundEnum {
    public enum BackgroundType {
        WALL,FLOOR
    }
}
