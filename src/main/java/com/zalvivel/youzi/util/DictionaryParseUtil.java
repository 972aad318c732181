/*
 * Converts between comma-separated dictionary keys and StaticDictionary entries. Each key is
 * looked up in the list that AppManager holds for the given type key. parseStringToList and
 * parseListToString do the splitting and joining for every conversion, so keys and values go in
 * and out in one format: items joined by "," with no spaces. Input order is kept, and duplicate
 * keys are not merged.
 */
package com.zalvivel.youzi.util;

import android.text.TextUtils;

import com.zalvivel.youzi.model.dictionary.StaticDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典和逗号分隔字符串之间的转换
 */
public class DictionaryParseUtil {

	private static final String SEPARATOR = ",";

	/**
	 * 逗号分隔的字典key转成逗号分隔的字典值，找不到的key原样保留
	 */
	public static String parseDictCommaString(String typeKey, String commaKeys) {
		List<String> values = new ArrayList<String>();
		for (String key : parseStringToList(commaKeys)) {
			StaticDictionary dict = findDict(typeKey, key);
			// Example: if the type's dictionary maps "1" to "A", the keys "1,9" give "A,9".
			values.add(dict != null ? dict.getDicValue() : key);
		}
		return parseListToString(values);
	}

	/**
	 * 逗号分隔的字典key转成对应的字典项，找不到的key忽略
	 */
	public static ArrayList<StaticDictionary> parseDictKeysToList(String typeKey, String commaKeys) {
		ArrayList<StaticDictionary> result = new ArrayList<StaticDictionary>();
		for (String key : parseStringToList(commaKeys)) {
			StaticDictionary dict = findDict(typeKey, key);
			// A key with no match is dropped, so the result can be shorter than the key list, and
			// an empty list comes back when nothing matches.
			if (dict != null) {
				result.add(dict);
			}
		}
		return result;
	}

	/**
	 * 字典项的key用逗号连接
	 */
	public static String parseKeyByDictList(List<StaticDictionary> list) {
		List<String> keys = new ArrayList<String>();
		if (list != null) {
			for (StaticDictionary dict : list) {
				keys.add(dict.getDicKey());
			}
		}
		return parseListToString(keys);
	}

	/**
	 * 字典项的值用逗号连接
	 */
	public static String parseValueByDictList(List<StaticDictionary> list) {
		List<String> values = new ArrayList<String>();
		if (list != null) {
			for (StaticDictionary dict : list) {
				values.add(dict.getDicValue());
			}
		}
		return parseListToString(values);
	}

	/**
	 * 列表用逗号连接成字符串
	 */
	public static String parseListToString(List<?> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(SEPARATOR);
				}
				// Each element is added with StringBuilder.append(Object), so a null element
				// becomes "null". A value that contains a comma splits into two items when read
				// back with parseStringToList.
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 逗号分隔的字符串拆成列表，空字符串得到空列表
	 */
	public static ArrayList<String> parseStringToList(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			// Items are trimmed and blanks are dropped, e.g. " 1, 2,,3 " gives ["1", "2", "3"].
			for (String item : str.split(SEPARATOR)) {
				item = item.trim();
				if (item.length() > 0) {
					list.add(item);
				}
			}
		}
		return list;
	}

	private static StaticDictionary findDict(String typeKey, String dicKey) {
		// The type's list is scanned on each call, and the first entry with an equal key wins.
		// When AppManager has no list for the type, every key counts as not found.
		List<StaticDictionary> list = AppManager.getInstance().getStaticDictionaryList(typeKey);
		if (list != null) {
			for (StaticDictionary dict : list) {
				if (dicKey.equals(dict.getDicKey())) {
					return dict;
				}
			}
		}
		return null;
	}
}
