package com.solderel.sits.enums;

/**
 * An enum is an object that takes a limited number of values.
 * Enums provide an elegant solution for improved type and code safety when
 * working with object with a known range.
 */
public class WorkDetails {
    /**
     * Declared Monday first, so ordinal() runs from 0 for Monday to 6 for Sunday.
     */
    public enum Day {
        Monday, Tuesday, Wednesday, Thursday, Friday,
        Saturday, Sunday;
    }
}
