/*
 * Records one issue entry for a fixture in an audit, carrying the fixtureNastatus, fixtureComment
 * and fixtureImage strings next to the fixture, issue and audit ids and an int Id. Fields have
 * package access, and every accessor passes values through unchanged.
 */
package com.solberex.Activities.Models;

public class ItemTrnIssues {
    int Id;
    String fixture_id;

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    String audit_id;
    String issue_id;

    public String getFixtureImage() {
        return fixtureImage;
    }

    public void setFixtureImage(String fixtureImage) {
        this.fixtureImage = fixtureImage;
    }

    public String getFixtureComment() {
        return fixtureComment;
    }

    public void setFixtureComment(String fixtureComment) {
        this.fixtureComment = fixtureComment;
    }


    String fixtureImage;
    String fixtureComment;

    public String getFixtureNastatus() {
        return fixtureNastatus;
    }

    public void setFixtureNastatus(String fixtureNastatus) {
        this.fixtureNastatus = fixtureNastatus;
    }

    String fixtureNastatus;

    /**
     * The constructor takes fixture_id and issue_id first, then fixtureNastatus, fixtureComment
     * and fixtureImage, with audit_id last. Id is left at 0 until setId is called.
     */
    public ItemTrnIssues(String fixture_id, String issue_id, String fixtureNastatus, String fixtureComment, String fixtureImage, String audit_id) {
        this.fixture_id = fixture_id;
        this.issue_id = issue_id;
        this.fixtureNastatus = fixtureNastatus;
        this.fixtureComment = fixtureComment;
        this.fixtureImage = fixtureImage;
        this.audit_id = audit_id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public ItemTrnIssues() {

    }

    /**
     * These accessors keep underscores (getFixture_id, getIssue_id), while the fixture image,
     * comment and status accessors use camel case. Callers must match each form exactly.
     */
    public String getFixture_id() {
        return fixture_id;
    }

    public void setFixture_id(String fixture_id) {
        this.fixture_id = fixture_id;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }
}
