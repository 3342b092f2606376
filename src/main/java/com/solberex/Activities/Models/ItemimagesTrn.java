/*
 * Pairs an image string with a trn_visit_id and an int _id. The two-argument constructor sets the
 * two strings and leaves _id at 0 until set_id is called.
 */
package com.solberex.Activities.Models;

public class ItemimagesTrn {
    int _id;
    String check_list_imgs;

    public ItemimagesTrn(String check_list_imgs, String trn_visit_id) {
        this.check_list_imgs = check_list_imgs;
        this.trn_visit_id = trn_visit_id;
    }

    public ItemimagesTrn() {

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCheck_list_imgs() {
        return check_list_imgs;
    }

    public void setCheck_list_imgs(String check_list_imgs) {
        this.check_list_imgs = check_list_imgs;
    }

    public String get_trn_visit_id() {
        return trn_visit_id;
    }

    public void set_trn_visit_id(String trn_visit_id) {
        this.trn_visit_id = trn_visit_id;
    }

    /**
     * trn_visit_id is declared after the constructor and accessors that use it, which Java permits
     * for instance fields.
     */
    String trn_visit_id;
}
