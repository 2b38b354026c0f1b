/*
 * Turns Chinese text into toneless lowercase pinyin through pinyin4j, either as whole syllables or
 * as one initial letter per character. Both public methods share convert, which walks the string
 * one char at a time.
 */
package hx.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），非汉字原样保留
 */
public class UtilPinYin {

	private static HanyuPinyinOutputFormat format() {
		HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
		f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		return f;
	}

	/**
	 * @return 全拼
	 */
	public static String getPinYin(String chinese) throws BadHanyuPinyinOutputFormatCombination {
		return convert(chinese, false);
	}

	/**
	 * @return 每个字拼音的首字母
	 */
	public static String getPinYinHeadChar(String chinese) throws BadHanyuPinyinOutputFormatCombination {
		return convert(chinese, true);
	}

	/**
	 * A null chinese throws NullPointerException; an empty string gives an empty result.
	 */
	private static String convert(String chinese, boolean head) throws BadHanyuPinyinOutputFormatCombination {
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat f = format();
		for (char c : chinese.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c, f);
			// pinyin4j returns null for a character with no pinyin, so digits, letters and
			// punctuation are copied unchanged.
			if (py == null || py.length == 0) {
				sb.append(c);
			} else {
				// Only the first reading of a character with several readings is used. Example: 中国
				// gives zhongguo in full mode and zg in initials mode.
				sb.append(head ? py[0].substring(0, 1) : py[0]);
			}
		}
		return sb.toString();
	}
}
