// Stand-in for the Yuntongxun IM kit's contact-card store
// (com.yuntongxun.kitsdk.utils.NickHeadimgManager): keeps, in memory and for any thread, the
// nickname and portrait of each IM uuid, the last saved card winning.
package com.yuntongxun.kitsdk.utils;

import android.content.Context;

import com.yuntongxun.kitsdk.model.NickHeadimg;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NickHeadimgManager {

	private static final Map<String, NickHeadimg> CARDS = Collections
			.synchronizedMap(new HashMap<String, NickHeadimg>());

	public static void save(Context context, NickHeadimg nickHeadimg) {
		CARDS.put(nickHeadimg.getUuid(), nickHeadimg);
	}

	public static void save(Context context, List<NickHeadimg> list) {
		for (NickHeadimg nickHeadimg : list) {
			save(context, nickHeadimg);
		}
	}

	/** The card saved for uuid, or null. */
	public static NickHeadimg get(String uuid) {
		return CARDS.get(uuid);
	}
}
