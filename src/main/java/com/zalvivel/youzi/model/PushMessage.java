/*
 * A system message received by push. It is stored as a row of the local PushMessage table through
 * xUtils database annotations, and it is Serializable, which lets it travel as an Intent extra.
 */
package com.zalvivel.youzi.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 推送的系统消息
 */
@Table(name = "PushMessage")
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The server's message id is the primary key and is not auto-incremented, so the same id
	 * cannot be stored as two rows.
	 */
	@Id
	@NoAutoIncrement
	private String id;// 消息id
	@Column(column = "isRead")
	private int isRead;// 是否已读 0未读 1已读
	@Column(column = "releaseTime")
	private String releaseTime;// 发布时间
	@Column(column = "title")
	private String title;// 标题
	@Column(column = "classifyKey")
	private String classifyKey;// inChain内链 其它为外链
	@Column(column = "outChain")
	private String outChain;// 外链地址
	@Column(column = "topicImage")
	private String topicImage;// 题图

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClassifyKey() {
		return classifyKey;
	}
	public void setClassifyKey(String classifyKey) {
		this.classifyKey = classifyKey;
	}
	public String getOutChain() {
		return outChain;
	}
	public void setOutChain(String outChain) {
		this.outChain = outChain;
	}
	public String getTopicImage() {
		return topicImage;
	}
	public void setTopicImage(String topicImage) {
		this.topicImage = topicImage;
	}
}
