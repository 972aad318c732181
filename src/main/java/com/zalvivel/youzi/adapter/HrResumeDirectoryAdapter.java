/*
 * Lists ResumeDirectory entries in a NormalStringAdapter, each row showing the folder's name.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.hr.ResumeDirectory;

import java.util.List;

/**
 * 简历夹列表adapter，每行显示文件夹名
 * 
 */
public class HrResumeDirectoryAdapter extends NormalStringAdapter {

	public HrResumeDirectoryAdapter(Context context, List<ResumeDirectory> data) {
		super(context, data);
	}

	@Override
	protected String textOf(Object item) {
		// The cast holds because the constructor takes only a ResumeDirectory list.
		return ((ResumeDirectory) item).getName();
	}
}
