/*
 * Names one resume folder by its display name and id, both plain text with no checks.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/***
 * 简历文件夹
 * Filename:    ResumeDirectory.java
 * Description: the directory of resumes
 */
public class ResumeDirectory implements Serializable{


    /***
     * 文件夹名称
     */
    private  String name;

    /***
     * 文件夹的id
     */
    private String resumeDicId;

    public ResumeDirectory() {
    }

    /**
     * Takes the name first and the id second. Both are Strings, so swapped arguments compile
     * without warning.
     */
    public ResumeDirectory(String name, String resumeDicId) {
        this.name = name;
        this.resumeDicId = resumeDicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResumeDicId() {
        return resumeDicId;
    }

    public void setResumeDicId(String resumeDicId) {
        this.resumeDicId = resumeDicId;
    }
}
