/*
 * Holds one record's fields as strings and renders them as a single semicolon-separated line, with
 * no logic beyond getters, setters and toString.
 */
package hx.code;

import java.io.Serializable;

/**
 * Every field starts null and changes only through its setter, and nothing validates or converts
 * the values.
 */
public class DataEle implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling, as long as the fields
	 * stay compatible; without it the runtime would derive an identifier from the class shape.
	 */
	private static final long serialVersionUID = -5242422158206057810L;
	
	private String uuid;
	private String eleSortId;
	private String dataEleId;
	private String eleNameZh;
	private String eleNameEn;
	private String eleNameSyn;
	private String definition;
	private String sortMode;
	private String showForm;
	private String dataType;
	private String showFormat;
	private String allowValue;
	/**
	 * Kept as text, and nothing here parses or checks its format.
	 */
	private String createDate;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getEleSortId() {
		return eleSortId;
	}
	public void setEleSortId(String eleSortId) {
		this.eleSortId = eleSortId;
	}
	
	public String getDataEleId() {
		return dataEleId;
	}
	public void setDataEleId(String dataEleId) {
		this.dataEleId = dataEleId;
	}
	
	public String getEleNameEn() {
		return eleNameEn;
	}
	public void setEleNameEn(String eleNameEn) {
		this.eleNameEn = eleNameEn;
	}
	
	public String getEleNameSyn() {
		return eleNameSyn;
	}
	public void setEleNameSyn(String eleNameSyn) {
		this.eleNameSyn = eleNameSyn;
	}
	
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	public String getSortMode() {
		return sortMode;
	}
	public void setSortMode(String sortMode) {
		this.sortMode = sortMode;
	}
	
	public String getShowForm() {
		return showForm;
	}
	public void setShowForm(String showForm) {
		this.showForm = showForm;
	}
	
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public String getShowFormat() {
		return showFormat;
	}
	public void setShowFormat(String showFormat) {
		this.showFormat = showFormat;
	}
	
	public String getAllowValue() {
		return allowValue;
	}
	public void setAllowValue(String allowValue) {
		this.allowValue = allowValue;
	}
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	/**
	 * Declared last among the accessors, yet toString prints this field fourth, right after
	 * dataEleId.
	 */
	public String getEleNameZh() {
		return eleNameZh;
	}
	public void setEleNameZh(String eleNameZh) {
		this.eleNameZh = eleNameZh;
	}
	
	/**
	 * Prints each field as name=value in declaration order, so a null field appears as the text
	 * null, for example "uuid=null;eleSortId=...".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();

		sb.append("uuid=").append(this.getUuid()).append(";");
		sb.append("eleSortId=").append(this.getEleSortId()).append(";");
		sb.append("dataEleId=").append(this.getDataEleId()).append(";");
		sb.append("eleNameZh=").append(this.getEleNameZh()).append(";");
		sb.append("eleNameEn=").append(this.getEleNameEn()).append(";");
		sb.append("eleNameSyn=").append(this.getEleNameSyn()).append(";");
		sb.append("definition=").append(this.getDefinition()).append(";");
		sb.append("sortMode=").append(this.getSortMode()).append(";");
		sb.append("showForm=").append(this.getShowForm()).append(";");
		sb.append("dataType=").append(this.getDataType()).append(";");
		sb.append("showFormat=").append(this.getShowFormat()).append(";");
		sb.append("allowValue=").append(this.getAllowValue()).append(";");
		// There is no trailing semicolon, so splitting on ";" yields exactly thirteen name=value
		// pairs unless a value itself contains a semicolon.
		sb.append("createDate=").append(this.getCreateDate());
		
		return sb.toString();
	}
}
