/*
 * Serializable holder for one school record of a resume, tied back to its resume through resumeId;
 * every field, score included, is a String and nothing here checks or converts it.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 求职者毕业院校
 */
public class Diploma implements Serializable {
	private  String name;
	private String score;
	private String diplomaId;
	private String resumeId;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDiplomaId() {
		return diplomaId;
	}
	public void setDiplomaId(String diplomaId) {
		this.diplomaId = diplomaId;
	}
	public String getResumeId() {
		return resumeId;
	}
	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}
	/**
	 * The arguments are positional and all Strings, so a swapped pair compiles silently and fills
	 * the wrong fields.
	 */
	public Diploma(String name, String score, String diplomaId, String resumeId) {
		super();
		this.name = name;
		this.score = score;
		this.diplomaId = diplomaId;
		this.resumeId = resumeId;
	}
	public Diploma() {
		super();
	}
	
	
}
