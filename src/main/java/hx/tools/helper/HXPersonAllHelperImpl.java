/*
 * Builds one list holding an organisation tree and the persons under it, with persons appended
 * after all organisations. Each person hangs under the single organisation linked in
 * PUB_ORG_PERSON_RELA with IS_BELONG='1', and ROWNUM=1 keeps at most one such link.
 */
package hx.tools.helper;

import hx.code.CodeList;
import hx.code.UtilCode;

/**
 * <p>名称: HXPersonAllHelperImpl</p>
 * <p>描述: 获得组织和人员树。HX_PERSON_ALL</p>
 */

public class HXPersonAllHelperImpl implements IHelper {

	/**
	 * 获得组织与人员的树
	 */
	@Override
	public CodeList getCodeList(String param) {
		String organSql = "SELECT ID AS VALUE,CNAME AS NAME,PARENT_ID AS PARENTVALUE FROM PUB_ORGAN ORDER BY SEQ_NUM";
		String personSql = "SELECT PERSON_ID AS VALUE,CNAME AS NAME,(SELECT ORG_ID FROM PUB_ORG_PERSON_RELA B WHERE B.PERSON_ID=A.PERSON_ID and B.IS_BELONG='1' AND ROWNUM=1) AS PARENTVALUE FROM PUB_PERSON A ORDER BY SEQ_NUM";

		CodeList organs = UtilCode.getCodeTreeListBySql(null, organSql, "0");
		CodeList persons = UtilCode.getCodeTreeListBySql(null, personSql, "0");
		organs.addAll(persons);
		
		return organs;
	}

}
