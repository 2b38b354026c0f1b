/*
 * Builds an organisation-and-person tree for a selector, leaving out organisations and persons
 * whose status is '3'. Organisations get icon folder and cannot be checked, while persons get icon
 * file and can be checked. The left join yields one person row per organisation link, so a person
 * linked to several organisations appears once under each.
 */
package hx.tools.helper;

import hx.code.CodeList;
import hx.code.UtilCode;

/**
 * <p>名称: HXPersonHelperImpl</p>
 * <p>描述: 创建组织树和人员树 HX_PERSON</p>
 */
public class HXPersonHelperImpl  implements IHelper{
	
	/**
	 * 获得组织+人员的树。
	 */

	@Override
	public CodeList getCodeList(String param) {
		String organSql = "SELECT ID AS VALUE,CNAME AS NAME,PARENT_ID AS PARENTVALUE,'folder' AS ICON,'false' AS CANCHECK FROM PUB_ORGAN WHERE STATUS<>'3' ORDER BY SEQ_NUM";
		String personSql = "SELECT A.PERSON_ID AS VALUE,'file' AS ICON,A.CNAME AS NAME,'true' AS CANCHECK,op.org_id AS PARENTVALUE FROM PUB_PERSON A left join pub_org_person_rela op on a.person_id = op.person_id where A.PERSON_STATUS <> '3' or A.PERSON_STATUS is NULL ORDER BY SEQ_NUM";
		CodeList organs = UtilCode.getCodeTreeListBySql(null, organSql, "0");
		CodeList persons = UtilCode.getCodeTreeListBySql(null, personSql, "0");
		organs.addAll(persons);
		
		return organs;
	}
}
