package com.solderel.sits.models;

/**
 * Holds the identifier of the beacon region.
 */
public class CLBeaconRegion {
    /**
     * Fixed identifier string used for the beacon region.
     */
    public static final String UUIDIDENTYFIER = "com.solderel.sits";
}
