/*
 * Holds the seventeen String fields of one ticket and copies them to and from a Parcel, so a
 * ticket can pass between screens. The Parcel constructor and writeToParcel must handle the fields
 * in the same order. CREATOR is how Android rebuilds a ticket from the Parcel.
 */
package com.solberex.Activities.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One raised ticket as the server lists it. Parcelable, so that it can travel as an Intent extra.
 */
public class Tickets implements Parcelable {
    /**
     * Every field is a String that stays null until set; writeString and readString carry null
     * values through a Parcel unchanged.
     */
    private String ticketID;
    private String phone;
    private String store;
    private String storeId;
    private String storeName;
    private String storeAddress;
    private String storeContactNo;
    private String fixture;
    private String issueName;
    private String issueComment;
    private String issueDescription;
    /**
     * The four image slots and the video are kept as the strings given, with no parsing or checks.
     */
    private String imageOne;
    private String imageTwo;
    private String imageThree;
    private String imageFour;
    private String video;
    /**
     * Kept as text; nothing here parses or formats the date.
     */
    private String createdDate;

    /**
     * Builds an empty ticket whose fields are filled through the setters.
     */
    public Tickets() {
    }

    /**
     * A Parcel has no field names, only order, so these reads must follow writeToParcel exactly; a
     * new field must go in at the same position in both methods.
     */
    protected Tickets(Parcel in) {
        ticketID = in.readString();
        phone = in.readString();
        store = in.readString();
        storeId = in.readString();
        storeName = in.readString();
        storeAddress = in.readString();
        storeContactNo = in.readString();
        fixture = in.readString();
        issueName = in.readString();
        issueComment = in.readString();
        issueDescription = in.readString();
        imageOne = in.readString();
        imageTwo = in.readString();
        imageThree = in.readString();
        imageFour = in.readString();
        video = in.readString();
        createdDate = in.readString();
    }

    /**
     * flags is not read; each field is written as a String in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketID);
        dest.writeString(phone);
        dest.writeString(store);
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(storeContactNo);
        dest.writeString(fixture);
        dest.writeString(issueName);
        dest.writeString(issueComment);
        dest.writeString(issueDescription);
        dest.writeString(imageOne);
        dest.writeString(imageTwo);
        dest.writeString(imageThree);
        dest.writeString(imageFour);
        dest.writeString(video);
        dest.writeString(createdDate);
    }

    /**
     * 0 because a ticket holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels a Tickets object, for
     * example from an Intent extra.
     */
    public static final Creator<Tickets> CREATOR = new Creator<Tickets>() {
        @Override
        public Tickets createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back in written order.
            return new Tickets(in);
        }

        @Override
        public Tickets[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Tickets[size];
        }
    };

    /**
     * The accessors below read and write fields as they are, with no checks or conversion; the
     * setters also accept null.
     */
    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreContactNo() {
        return storeContactNo;
    }

    public void setStoreContactNo(String storeContactNo) {
        this.storeContactNo = storeContactNo;
    }

    public String getFixture() {
        return fixture;
    }

    public void setFixture(String fixture) {
        this.fixture = fixture;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getIssueComment() {
        return issueComment;
    }

    public void setIssueComment(String issueComment) {
        this.issueComment = issueComment;
    }

    public String getIssueDescription() {
        return issueDescription;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getImageThree() {
        return imageThree;
    }

    public void setImageThree(String imageThree) {
        this.imageThree = imageThree;
    }

    public String getImageFour() {
        return imageFour;
    }

    public void setImageFour(String imageFour) {
        this.imageFour = imageFour;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
