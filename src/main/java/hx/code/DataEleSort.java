/*
 * Holds one record's six fields as strings, with accessors and a toString that joins them as
 * name=value pairs separated by semicolons.
 */
package hx.code;

import java.io.Serializable;

public class DataEleSort implements Serializable {
	/**
	 * The explicit identifier keeps serialized instances compatible across recompiles while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 5828277453764807759L;
	
	private String eleSortId;
	private String eleSortName;
	private String eleSortDesc;
	/**
	 * Only stored: nothing here checks that it names an existing record or that it differs from
	 * eleSortId.
	 */
	private String parentId;
	private String createDate;
	private String seqNum;
	
	public String getEleSortId() {
		return eleSortId;
	}
	public void setEleSortId(String eleSortId) {
		this.eleSortId = eleSortId;
	}
	
	public String getEleSortName() {
		return eleSortName;
	}
	public void setEleSortName(String eleSortName) {
		this.eleSortName = eleSortName;
	}
	
	public String getEleSortDesc() {
		return eleSortDesc;
	}
	public void setEleSortDesc(String eleSortDesc) {
		this.eleSortDesc = eleSortDesc;
	}
	
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public String getSeqNum() {
		return seqNum;
	}
	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}
	
	
	/**
	 * Null fields print as null, and the last pair, seqNum, has no trailing semicolon, giving for
	 * example "eleSortId=null;...;seqNum=null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("eleSortId=").append(this.getEleSortId()).append(";");
		sb.append("eleSortName=").append(this.getEleSortName()).append(";");
		sb.append("eleSortDesc=").append(this.getEleSortDesc()).append(";");
		sb.append("parentId=").append(this.getParentId()).append(";");
		sb.append("createDate=").append(this.getCreateDate()).append(";");
		sb.append("seqNum=").append(this.getSeqNum());
		
		return sb.toString();
	}

}
