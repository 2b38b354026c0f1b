/*
 * Supplies a code list of merchants, with USERNAME as value and UHHU_NAME as name, limited to
 * merchants with no WB_UHHU_IP row.
 */
package hx.web.userManagement.merchant;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.tools.helper.IHelper;

public class OtherUhhuHelperImpl implements IHelper {

	@Override
	public CodeList getCodeList(String param) {
		String sql = "SELECT USERNAME AS VALUE,UHHU_NAME AS NAME FROM WB_UHHU WHERE USERNAME NOT IN (SELECT USERNAME FROM WB_UHHU_IP)";
		CodeList cl = UtilCode.getCodeListBySql(null,sql);
		return cl;
	}
}
