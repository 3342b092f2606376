/*
 * Carries one checklist image entry: identifier, option, category, type, label, subtext and
 * comment strings, the picture as an in-memory Bitmap, two flags and a list position. Fields have
 * package access, so classes in this package can read and write them without going through the
 * accessors. There are three constructors: an empty one, a two-value one and a ten-value one. No
 * constructor sets status, subtext, listItemPosition or _id, so these start as false, null, 0 and
 * 0.
 */
package com.solberex.Activities.Models;

import android.graphics.Bitmap;

public class ItemICheckListImages {
    int _id;
    String check_list_imgs;

    /**
     * The type accessors begin getCheck_/setCheck_ with a capital C, while most accessors below
     * begin getcheck_/setcheck_ in lower case. Callers must match each spelling exactly.
     */
    public String getCheck_list_imgs_type() {
        return check_list_imgs_type;
    }

    public void setCheck_list_imgs_type(String check_list_imgs_type) {
        this.check_list_imgs_type = check_list_imgs_type;
    }

    String check_list_facility_type;
    String check_list_imgs_id;
    String check_list_imgs_option;
    String check_list_imgs_category;
    String label;
    String subtext;
    /**
     * haveImage and image are set independently. No code here ties the flag to whether image is
     * null.
     */
    boolean haveImage;
    Bitmap image;
    boolean status;
    int listItemPosition;
    String check_list_imgs_type;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    String comments;

    /**
     * The two-argument constructor takes the facility type first and the image string second, the
     * reverse of the field declaration order.
     */
    public ItemICheckListImages(String check_list_facility_type, String check_list_imgs) {
        this.check_list_imgs = check_list_imgs;
        this.check_list_facility_type = check_list_facility_type;
    }

    public ItemICheckListImages() {
    }

    /**
     * The check_list_category parameter is stored in check_list_imgs_category, which is the field
     * that getcheck_list_category and setcheck_list_category read and write.
     */
    public ItemICheckListImages(String check_list_facility_type, String check_list_imgs, String check_list_imgs_id, String check_list_imgs_option, String check_list_category, String label, Bitmap image, boolean haveImage, String check_list_imgs_type, String comments) {

        this.check_list_imgs = check_list_imgs;
        this.check_list_facility_type = check_list_facility_type;
        this.check_list_imgs_id = check_list_imgs_id;
        this.check_list_imgs_option = check_list_imgs_option;
        this.check_list_imgs_category = check_list_category;
        this.label = label;
        this.image = image;
        this.haveImage = haveImage;
        this.check_list_imgs_type = check_list_imgs_type;
        this.comments = comments;
    }

    public int getID(){
        return this._id;
    }

    public void setID(int id){
        this._id = id;
    }

    public String getcheck_list_imgs(){
        return this.check_list_imgs;
    }

    public void setcheck_list_imgs(String check_list_imgs){
        this.check_list_imgs = check_list_imgs;
    }

    public String getcheck_list_facility_type(){
        return this.check_list_facility_type;
    }

    public void setcheck_list_facility_type(String check_list_facility_type){
        this.check_list_facility_type = check_list_facility_type;
    }

    public String getcheck_list_imgs_id() {
        return this.check_list_imgs_id;
    }

    public void setcheck_list_imgs_id(String check_list_imgs_id){
        this.check_list_imgs_id = check_list_imgs_id;
    }

    public String getcheck_list_imgs_option() {
        return this.check_list_imgs_option;
    }

    public void setcheck_list_imgs_option(String check_list_imgs_option){
        this.check_list_imgs_option = check_list_imgs_option;
    }

    public String getcheck_list_category() {
        return this.check_list_imgs_category;
    }

    public void setcheck_list_category(String check_list_category){
        this.check_list_imgs_category = check_list_category;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public boolean isHaveImage() {
        return haveImage;
    }

    public void setHaveImage(boolean haveImage) {
        this.haveImage = haveImage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getListItemPosition() {
        return listItemPosition;
    }

    public void setListItemPosition(int listItemPosition) {
        this.listItemPosition = listItemPosition;
    }
}
