/*
 * Holds one image entry keyed by audit_id, fixture_id and img_id, with caption, priority, type and
 * comment strings and a separate int id. Getters and setters pass values through unchanged.
 */
package com.solberex.Activities.Models;

/**
 * One image option for a fixture.
 */
public class ImageOptionListItem{
	private String img_caption;
	/**
	 * img_priority is kept as a String, not a number. Nothing in this class parses it or checks
	 * its range.
	 */
	private String img_priority;
	private String img_id;
	private String audit_id;
	private String fixture_id;

	public String getImgType() {
		return img_type;
	}

	public void setImgType(String img_type) {
		this.img_type = img_type;
	}

	private String img_type;

	public String getAuditId() {
		return audit_id;
	}

	public void setAuditId(String audit_id) {
		this.audit_id = audit_id;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	private String comments;

	/**
	 * The seven-argument constructor sets every field except id, which stays 0 until setId is
	 * called.
	 */
	public ImageOptionListItem(String img_caption, String img_priority, String img_id, String audit_id, String fixture_id, String img_type, String comments) {
		this.img_caption = img_caption;
		this.img_priority = img_priority;
		this.img_id = img_id;
		this.audit_id = audit_id;
		this.fixture_id = fixture_id;
		this.img_type = img_type;
		this.comments = comments;
	}

	private int id;

	public ImageOptionListItem(){

	}

	public String getFixtureId() {
		return fixture_id;
	}

	public void setFixtureId(String fixture_id) {
		this.fixture_id = fixture_id;
	}

	public void setImgCaption(String imgCaption){
		this.img_caption = imgCaption;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgCaption(){
		return img_caption;
	}

	public void setImgPriority(String imgPriority){
		this.img_priority = imgPriority;
	}

	public String getImgPriority(){
		return img_priority;
	}

	public void setImgId(String imgId){
		this.img_id = imgId;
	}

	public String getImgId(){
		return img_id;
	}

	/**
	 * toString reports only caption, priority and img_id. It leaves out audit_id, fixture_id,
	 * img_type, comments and id.
	 */
	@Override
 	public String toString(){
		return 
			"ImageOptionListItem{" + 
			"img_caption = '" + img_caption + '\'' + 
			",img_priority = '" + img_priority + '\'' + 
			",img_id = '" + img_id + '\'' + 
			"}";
		}
}
