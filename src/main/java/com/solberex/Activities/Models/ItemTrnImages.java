/*
 * Holds one image record tied to an audit, a fixture and an issue, with name, type, position and
 * comment strings plus an int Id. Fields have package access, and the accessors pass values
 * through unchanged.
 */
package com.solberex.Activities.Models;

public class ItemTrnImages {
    int Id;
    String imageId;
    String comments;
    /**
     * Several fields start with a capital letter (Id, Imagename, Issueid, Imagepos), so their
     * setters assign them without this. That works because the lower-case parameter names do not
     * shadow them.
     */
    String Imagename;
    String Issueid;
    String type;

    public String getImagepos() {
        return Imagepos;
    }

    public void setImagepos(String imagepos) {
        Imagepos = imagepos;
    }

    String fixtureId;
    /**
     * Imagepos is a String, so positions are stored as text with no parsing or bounds check.
     */
    String Imagepos;

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    String audit_id;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The parameter order is imageId, imagename, issueid, type, fixtureId, imagepos, comments,
     * audit_id. Id is not a parameter and stays 0 until setId is called.
     */
    public ItemTrnImages(String imageId, String imagename, String issueid, String type, String fixtureId, String imagepos, String comments, String audit_id) {
        this.imageId = imageId;
        Imagename = imagename;
        Issueid = issueid;
        this.type = type;
        this.fixtureId = fixtureId;
        Imagepos = imagepos;
        this.comments = comments;
        this.audit_id = audit_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getFixtureId() {
        return fixtureId;
    }

    public void setFixtureId(String fixtureId) {
        this.fixtureId = fixtureId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagename() {
        return Imagename;
    }

    public void setImagename(String imagename) {
        Imagename = imagename;
    }

    public String getIssueid() {
        return Issueid;
    }

    public void setIssueid(String issueid) {
        Issueid = issueid;
    }

    public ItemTrnImages() {
    }
}
