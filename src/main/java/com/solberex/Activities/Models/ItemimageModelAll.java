/*
 * Bundles a checklist image entry with the option chosen for it: a String _id, _selectedOption,
 * the image, facility type, id, option, category, label and type strings, plus an in-memory
 * Bitmap. The only constructor takes all ten values. Because Java provides no default constructor
 * once one is declared, every instance starts from that full list, and setters then change fields
 * one at a time.
 */
package com.solberex.Activities.Models;

import android.graphics.Bitmap;

public class ItemimageModelAll {
    /**
     * _id is a String here, while the other models in this package keep their row id as an int.
     */
    String  _id;
    String _selectedOption;
    String check_list_imgs;
    String check_list_facility_type;
    String check_list_imgs_id;
    String check_list_imgs_option;
    String check_list_imgs_category;
    String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;

    public String getCheck_list_imgs_option() {
        return check_list_imgs_option;
    }

    public void setCheck_list_imgs_option(String check_list_imgs_option) {
        this.check_list_imgs_option = check_list_imgs_option;
    }

    Bitmap image;

    /**
     * In this signature check_list_imgs_option comes before check_list_imgs_id, the reverse of the
     * field declaration order. Both are Strings, so swapping these two arguments still compiles
     * and simply exchanges the stored values.
     */
    public ItemimageModelAll(String _id, String _selectedOption, String check_list_imgs, String check_list_facility_type, String check_list_imgs_option, String check_list_imgs_id, String check_list_imgs_category,String label, Bitmap image, String type){

        this._id =  _id;
        this._selectedOption = _selectedOption;
        this.check_list_imgs = check_list_imgs;
        this.check_list_facility_type = check_list_facility_type;
        this.check_list_imgs_option = check_list_imgs_option;
        this.check_list_imgs_id = check_list_imgs_id;
        this.check_list_imgs_category = check_list_imgs_category;
        this.label = label;
        this.image = image;
        this.type = type;

    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_selectedOption() {
        return _selectedOption;
    }

    public void set_selectedOption(String _selectedOption) {
        this._selectedOption = _selectedOption;
    }

    public String getCheck_list_imgs() {
        return check_list_imgs;
    }

    public void setCheck_list_imgs(String check_list_imgs) {
        this.check_list_imgs = check_list_imgs;
    }

    public String getCheck_list_facility_type() {
        return check_list_facility_type;
    }

    /**
     * The parameter is named type, but it writes check_list_facility_type, not the type field.
     * Only setType writes type.
     */
    public void setCheck_list_facility_type(String type) {
        this.check_list_facility_type = type;
    }

    public String getCheck_list_imgs_id() {
        return check_list_imgs_id;
    }

    public void setCheck_list_imgs_id(String check_list_imgs_id) {
        this.check_list_imgs_id = check_list_imgs_id;
    }

    public String getCheck_list_imgs_category() {
        return check_list_imgs_category;
    }

    /**
     * The category parameter writes check_list_imgs_category, the same field that
     * getCheck_list_imgs_category returns.
     */
    public void setCheck_list_imgs_category(String category) {
        this.check_list_imgs_category = category;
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
}
