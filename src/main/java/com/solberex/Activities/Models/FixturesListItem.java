/*
 * Describes one fixture of an audit: its identifiers, name, status strings and image paths, plus
 * two nested lists holding its image options and its issues. Plain values are set either by the
 * eight-argument constructor or by setters, and getters return them unchanged. The constructor
 * fills only the scalar strings. image_option_list and issue_list therefore stay null, and id
 * stays 0, until their setters run, so code reading the lists must allow for null.
 */
package com.solberex.Activities.Models;

import java.util.List;

public class FixturesListItem{

	public String getIssueStatus() {
		return issue_status;
	}

	public void setIssueStatus(String issue_status) {
		this.issue_status = issue_status;
	}

	public String getFixtureImageTumb() {
		return fixture_image_tumb;
	}

	public void setFixtureImageTumb(String fixture_image_tumb) {
		this.fixture_image_tumb = fixture_image_tumb;
	}

	/**
	 * The parameter order differs from the field declarations: fixture_image_tumb comes fourth and
	 * issue_status comes last. Positional calls must follow this signature, not the field list.
	 */
	public FixturesListItem(String fixture_id, String audit_id, String fixture_status, String fixture_image_tumb, String fixture_name, String fixture_image, String fixture_completion_status,String issue_status) {
		this.fixture_id = fixture_id;
		this.audit_id = audit_id;
		this.fixture_status = fixture_status;
		this.issue_status = issue_status;
		this.fixture_image_tumb = fixture_image_tumb;
		this.fixture_name = fixture_name;
		this.fixture_image = fixture_image;
		this.fixture_completion_status = fixture_completion_status;
	}

	private List<ImageOptionListItem> image_option_list;
	private List<IssueListItem> issue_list;
	private String fixture_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String issue_status;
	private String fixture_image_tumb;
	private int id;

	public String getFixtureImage() {
		return fixture_image;
	}

	public void setFixtureImage(String fixture_image) {
		this.fixture_image = fixture_image;
	}

	private String fixture_image;

	public FixturesListItem(){

	}

	private String audit_id;


	private String fixture_status;
	private String fixture_name;
	private String fixture_completion_status;

	public String getFixtureCompletionStatus() {
		return fixture_completion_status;
	}

	public void setFixtureCompletionStatus(String fixture_completion_status) {
		this.fixture_completion_status = fixture_completion_status;
	}

	public void setFixtureId(String fixtureId){
		this.fixture_id = fixtureId;
	}

	public String getFixtureId(){
		return fixture_id;
	}

	/**
	 * Stores the caller's list reference itself rather than a copy. Changes made to that list
	 * afterwards through another reference are visible through getIssueList, and the same holds
	 * for setImageOptionList.
	 */
	public void setIssueList(List<IssueListItem> issueList){
		this.issue_list = issueList;
	}

	public List<IssueListItem> getIssueList(){
		return issue_list;
	}

	public void setAuditId(String auditId){
		this.audit_id = auditId;
	}

	public String getAuditId(){
		return audit_id;
	}

	public void setImageOptionList(List<ImageOptionListItem> imageOptionList){
		this.image_option_list = imageOptionList;
	}

	public List<ImageOptionListItem> getImageOptionList(){
		return image_option_list;
	}

	public void setFixtureStatus(String fixtureStatus){
		this.fixture_status = fixtureStatus;
	}

	public String getFixtureStatus(){
		return fixture_status;
	}

	public void setFixtureName(String fixtureName){
		this.fixture_name = fixtureName;
	}

	public String getFixtureName(){
		return fixture_name;
	}

	/**
	 * toString covers fixture_id, issue_list, audit_id, image_option_list, fixture_status and
	 * fixture_name, with each list printed through its own toString. The image, issue status,
	 * completion status and id fields are left out.
	 */
	@Override
 	public String toString(){
		return 
			"FixturesListItem{" + 
			"fixture_id = '" + fixture_id + '\'' + 
			",issue_list = '" + issue_list + '\'' + 
			",audit_id = '" + audit_id + '\'' + 
			",image_option_list = '" + image_option_list + '\'' + 
			",fixture_status = '" + fixture_status + '\'' + 
			",fixture_name = '" + fixture_name + '\'' + 
			"}";
		}
}
