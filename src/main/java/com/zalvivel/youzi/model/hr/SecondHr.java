/*
 * Sub-account under an HR account, identified by its user id and shown by its nickname; both
 * values are plain strings.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/**
 * HR子账号
 */
public class SecondHr implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mUserId;// 子账号用户id
	private String nickName;// 昵称

	public String getMUserId() {
		return mUserId;
	}

	public void setMUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
