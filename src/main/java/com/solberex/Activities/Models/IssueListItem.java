/*
 * Holds one issue text for a fixture within an audit, along with review comments and a separate
 * int Id. The five-argument constructor does not set Id. All values pass through the getters and
 * setters unchanged.
 */
package com.solberex.Activities.Models;

public class IssueListItem{
	private String issue_id;
	private String text;
	private String fixture_id;
	private String audit_id;
	private String review_comments;

	public IssueListItem(String issue_id, String text, String fixture_id, String audit_id, String review_comments) {
		this.issue_id = issue_id;
		this.text = text;
		this.fixture_id = fixture_id;
		this.audit_id = audit_id;
		this.review_comments = review_comments;
	}

	public String getReviewComments() {
		return review_comments;
	}

	public void setReviewComments(String review_comments) {
		this.review_comments = review_comments;
	}

	/**
	 * The field is spelled Id with a capital letter, but its accessors are still named getId and
	 * setId.
	 */
	private int Id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getFixtureId() {
		return fixture_id;
	}

	public void setFixtureId(String fixture_id) {
		this.fixture_id = fixture_id;
	}

	public void setIssueId(String issueId){
		this.issue_id = issueId;
	}

	public String getIssueId(){
		return issue_id;
	}

	public void setText(String text){
		this.text = text;
	}

	public IssueListItem(){

	}

	public String getText(){
		return text;
	}

	public String getAuditId() {
		return audit_id;
	}

	public void setAuditId(String audit_id) {
		this.audit_id = audit_id;
	}
}
