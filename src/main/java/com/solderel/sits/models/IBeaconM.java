/*
 * Plain mutable record for one beacon entry: the identifying uuid, major and minor values, an old
 * and a new price with a separate currency string, photo id and position, a message, linked shop,
 * furniture and gallery ids, and three boolean flags. There is no logic beyond getters and
 * setters; values are stored exactly as given, with no validation or conversion between fields.
 * Callers build one either with the full constructor or with the no-arg constructor followed by
 * setters.
 */
package com.solderel.sits.models;

public class IBeaconM {
    private int id;
    private String uuid;
    private int major;
    private int minor;
    private double oldPrice;
    private double newPrice;

    private int photoId;
    private int photoX;
    private int photoY;
    private String rangeEntranceMessage;
    private int shopId;
    private int furnitureId;
    /**
     * The explicit 0 matches Java's default, so it leaves photoGalleryId at 0 when the no-arg
     * constructor is used.
     */
    private int photoGalleryId = 0;
    private boolean sendNotification;
    private boolean sendHide;
    private String currency;
	/**
	 * Only reachable through getIsLimitedOffer and setIsLimitedOffer; it is false unless set.
	 */
	private boolean isLimitedOffer;

    /**
     * Leaves every field at its Java default: 0 for numbers, false for flags, null for the
     * strings.
     */
    public IBeaconM() {
    }

    /**
     * Seventeen positional parameters, many sharing a type: oldPrice and newPrice are both double,
     * and photoX, photoY, shopId, furnitureId and photoGalleryId are all int. Swapping two of them
     * compiles without warning, so keep the argument order in step with this signature. The last
     * parameter, limitedOffer, is stored in isLimitedOffer.
     */
    public IBeaconM(int id, String uuid, int major, int minor, double oldPrice,
                    double newPrice, int photoId, int photoX, int photoY,
                    String rangeEntranceMessage, int shopId, int furnitureId,
                    int photoGalleryId, boolean sendNotification,
                    boolean sendHide,String currency,boolean limitedOffer) {
        super();
        this.id = id;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.oldPrice = oldPrice;
        this.newPrice = newPrice;
        this.photoId = photoId;
        this.photoX = photoX;
        this.photoY = photoY;
        this.rangeEntranceMessage = rangeEntranceMessage;
        this.shopId = shopId;
        this.furnitureId = furnitureId;
        this.photoGalleryId = photoGalleryId;
        this.sendNotification = sendNotification;
        this.sendHide = sendHide;
        this.currency = currency;
		this.isLimitedOffer=limitedOffer;
    }

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    /**
     * Returned as stored; no relation to oldPrice is checked, and currency is held separately
     * rather than applied here.
     */
    public double getNewPrice() {
        return newPrice;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getPhotoX() {
        return photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public String getRangeEntranceMessage() {
        return rangeEntranceMessage;
    }

    public int getShopId() {
        return shopId;
    }

    public int getFurnitureId() {
        return furnitureId;
    }


    public int getPhotoGalleryId() {
        return photoGalleryId;
    }

    public boolean isSendNotification() {
        return sendNotification;
    }

    public boolean isSendHide() {
        return sendHide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setPhotoX(int photoX) {
        this.photoX = photoX;
    }

    public void setPhotoY(int photoY) {
        this.photoY = photoY;
    }

    public void setRangeEntranceMessage(String rangeEntranceMessage) {
        this.rangeEntranceMessage = rangeEntranceMessage;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setFurnitureId(int furnitureId) {
        this.furnitureId = furnitureId;
    }

    public void setPhotoGalleryId(int photoGalleryId) {
        this.photoGalleryId = photoGalleryId;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }

    public void setSendHide(boolean sendHide) {
        this.sendHide = sendHide;
    }

    /**
     * Free-form string stored alongside the prices; nothing here checks or formats it.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
	
	/**
	 * Reads isLimitedOffer; the getter uses a get prefix rather than is, so look for it under that
	 * name.
	 */
	public boolean getIsLimitedOffer(){
		return isLimitedOffer;
	}

    public void setIsLimitedOffer(boolean limitedOffer) {
        this.isLimitedOffer = limitedOffer;
    }
}
