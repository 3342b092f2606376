/*
 * Holds one audit row: the store it belongs to, the audit date, two status strings and an integer
 * id. Every value except id is a String. Each field is written either by the nine-argument
 * constructor or by its own setter, and read back through its getter. Nothing is validated or
 * derived along the way.
 */
package com.solberex.Activities.Models;

public class AuditListItem{
	private String store_id;
	private String audit_id;
	private String date_of_audit;
	private String store_name;
	private String store_address;
	private String store_password;
	private String store_contact_no;
	private String audit_status;
	private String data_status;
	/**
	 * id is not a constructor parameter, so it stays 0 until setId is called. A caller that needs
	 * it must set it after construction.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAuditStatus() {
		return audit_status;
	}

	public void setAuditStatus(String auditStatus) {
		this.audit_status = auditStatus;
	}

	public void setStoreId(String storeId){
		this.store_id = storeId;
	}

	public String getStoreId(){
		return store_id;
	}

	public void setAuditId(String auditId){
		this.audit_id = auditId;
	}

	public String getAuditId(){
		return audit_id;
	}

	public void setDateOfAudit(String dateOfAudit){
		this.date_of_audit = dateOfAudit;
	}

	public String getDateOfAudit(){
		return date_of_audit;
	}

	public void setStoreName(String storeName){
		this.store_name = storeName;
	}

	public String getStoreName(){
		return store_name;
	}

	public void setStoreAddress(String storeAddress){
		this.store_address = storeAddress;
	}

	public String getStoreAddress(){
		return store_address;
	}

	public void setStorePassword(String storePassword){
		this.store_password = storePassword;
	}

	public String getStorePassword(){
		return store_password;
	}

	public void setStoreContactNo(String storeContactNo){
		this.store_contact_no = storeContactNo;
	}

	public String getStoreContactNo(){
		return store_contact_no;
	}

	public String getDataStatus() {
		return data_status;
	}

	public void setDataStatus(String data_status) {
		this.data_status = data_status;
	}

	/**
	 * toString lists the seven store and audit fields in declaration order, each wrapped in single
	 * quotes, and leaves out audit_status, data_status and id. A null field prints as null inside
	 * the quotes.
	 */
	@Override
 	public String toString(){
		return 
			"AuditListItem{" + 
			"store_id = '" + store_id + '\'' + 
			",audit_id = '" + audit_id + '\'' + 
			",date_of_audit = '" + date_of_audit + '\'' + 
			",store_name = '" + store_name + '\'' + 
			",store_address = '" + store_address + '\'' + 
			",store_password = '" + store_password + '\'' + 
			",store_contact_no = '" + store_contact_no + '\'' + 
			"}";
		}

    /**
     * The empty constructor leaves every String null and id 0, for callers that fill the object
     * through setters.
     */
    public AuditListItem(){

	}

    public AuditListItem(String store_id, String audit_id, String date_of_audit, String store_name, String store_address, String store_password, String store_contact_no, String audit_status, String data_status) {
        this.store_id = store_id;
        this.audit_id = audit_id;
        this.date_of_audit = date_of_audit;
        this.store_name = store_name;
        this.store_address = store_address;
        this.store_password = store_password;
        this.store_contact_no = store_contact_no;
        this.audit_status = audit_status;
        this.data_status = data_status;
    }
}
