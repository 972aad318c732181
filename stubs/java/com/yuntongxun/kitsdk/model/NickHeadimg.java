// Stand-in for the Yuntongxun IM kit's contact card (com.yuntongxun.kitsdk.model.NickHeadimg): the
// nickname and portrait shown for an IM uuid. Read by Gson from the server's user lists.
package com.yuntongxun.kitsdk.model;

public class NickHeadimg {

	private String uuid;
	private String nickName;
	private String portrait;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
