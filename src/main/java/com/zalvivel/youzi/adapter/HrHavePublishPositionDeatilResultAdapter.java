/*
 * Shows the candidates linked to an HR user's published position, one row per TargetJobEntity:
 * position name, creation time, portrait, name, work years, living place, gender, current position
 * and an unread badge. Rows are reused through a ViewHolder stored in the view tag. Missing text
 * fields fall back to "无". The portrait is loaded through the application's shared BitmapUtils
 * from a fixed server image path plus the file name, or else a default drawable is shown. clear
 * empties the shared list in place and setList swaps the reference, and neither one notifies the
 * list view.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.TargetJobEntity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.view.BadgeView;

import java.util.ArrayList;

public class HrHavePublishPositionDeatilResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TargetJobEntity> list;

	public ArrayList<TargetJobEntity> getList() {
		return list;
	}

	public void setList(ArrayList<TargetJobEntity> list) {
		this.list = list;
	}

	public HrHavePublishPositionDeatilResultAdapter(Context context,ArrayList<TargetJobEntity> targetJobList) {
		this.context = context;
		this.list = targetJobList;
	}

	public void clear() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		// Calls size() directly, so the list given to the constructor or to setList must not be
		// null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TargetJobEntity entity = (TargetJobEntity) getItem(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_hr_have_publish_position_detail, null);
			holder.tv_positionName = (TextView) convertView.findViewById(R.id.tv_positionName);
			holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
			holder.im_portrait = (ImageView) convertView.findViewById(R.id.im_portrait);
			holder.tv_realName = (TextView) convertView.findViewById(R.id.tv_realName);
			holder.tv_workYear = (TextView) convertView.findViewById(R.id.tv_workYear);
			holder.tv_livingPlace = (TextView) convertView.findViewById(R.id.tv_livingPlace);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
			holder.tv_currentPosition = (TextView) convertView.findViewById(R.id.tv_currentPosition);
			holder.tv_readCount = (TextView) convertView.findViewById(R.id.tv_readCount);
			convertView.setTag(holder);
		}
		holder.tv_positionName.setText(entity.getPositionName());
		long fabuTimeMillis = DateUtil.getTimeMills(entity.getCreateTime());
		// The creation time string is turned into milliseconds and formatted with
		// DateUtil.getCostDateMy, not with the plain day format used for other dates.
		holder.tv_createTime.setText(DateUtil.getCostDateMy(fabuTimeMillis));
		// A non-empty portrait name is appended to the image base path and loaded asynchronously.
		// Without one, the male drawable is shown whatever the candidate's sex is.
		if (entity.getPortrait()!=null&&!TextUtils.isEmpty(entity.getPortrait())) {
			CustomApplication.getBitmapUtils().display(holder.im_portrait, 
					"http://203.0.113.10:8080/YoursBack/upload/images/"+entity.getPortrait());
		} else {
			holder.im_portrait.setImageResource(R.drawable.male);
		}
		if (!TextUtils.isEmpty(entity.getRealName())) {
			holder.tv_realName.setText(entity.getRealName());
		}else {
			holder.tv_realName.setText("无");
		}
		if (!TextUtils.isEmpty(entity.getWorkYear())) {
			// The work-year code is used as a dictionary key only when non-empty; null or empty
			// shows "无".
			holder.tv_workYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear", entity.getWorkYear()));
		}else {
			holder.tv_workYear.setText("无");
		}
		if (!TextUtils.isEmpty(entity.getLivingPlace())) {
			holder.tv_livingPlace.setText(entity.getLivingPlace());
		}else {
			holder.tv_livingPlace.setText("无");
		}
		// The literal is the receiver, so a null sex is allowed. Only "female", in any case, gives
		// the female text and icon; every other value, null included, gives the male ones.
		if ("female".equalsIgnoreCase(entity.getSex())) {
			holder.tv_sex.setText("女");
			holder.iv_gender.setImageResource(R.drawable.nvb);
		} else {
			holder.tv_sex.setText("男");
			holder.iv_gender.setImageResource(R.drawable.nan);
		}
		// Only null hides the current position, and the view keeps its layout space. An empty
		// string leaves the view visible with blank text.
		if (entity.getCurrentPosition()!=null) {
			holder.tv_currentPosition.setVisibility(View.VISIBLE);
			holder.tv_currentPosition.setText(entity.getCurrentPosition());
		}else {
			holder.tv_currentPosition.setVisibility(View.INVISIBLE);
		}
		// A read count of exactly "0" marks the candidate as unread: a new BadgeView labelled "未读"
		// is attached to tv_readCount. Any other value hides tv_readCount and the badge left by an
		// earlier binding of this row view. getReadCount must not return null.
		if (entity.getReadCount().equals("0")) {
			BadgeView badgeView = new BadgeView(context, holder.tv_readCount);
			badgeView.setText("未读");
			badgeView.show();
			holder.badgeView = badgeView;
		} else {
			holder.tv_readCount.setVisibility(View.INVISIBLE);
			if (holder.badgeView != null) {
				holder.badgeView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Cached child views of one row; badgeView holds the last unread badge created for this row
	 * view, so it can be hidden when the row is reused.
	 */
	static class ViewHolder {
		private TextView tv_positionName;
		private TextView tv_createTime;
		private ImageView im_portrait;
		private ImageView iv_gender;
		private TextView tv_realName;
		private TextView tv_workYear;
		private TextView tv_livingPlace;
		private TextView tv_readCount;
		private TextView tv_currentPosition;
		private TextView tv_sex;
		private BadgeView badgeView;
	}
}
