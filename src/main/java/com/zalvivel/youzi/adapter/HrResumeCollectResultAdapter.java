/*
 * Shows resumes an HR user has collected, one row per ResumeEntity: portrait, nickname, work-year
 * label, network type, expected salary and creation time. getView reuses recycled rows through a
 * ViewHolder in the view tag and chooses a fallback text or image when a field is missing. The
 * portrait is fetched through the application's shared BitmapUtils; otherwise a default image is
 * picked by sex. The list is shared with the caller: clear empties it in place, setDatas swaps the
 * reference, and neither one notifies the list view.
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
import com.zalvivel.youzi.model.hr.ResumeEntity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;

import java.util.ArrayList;

public class HrResumeCollectResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResumeEntity> datas;

	public HrResumeCollectResultAdapter(Context context, ArrayList<ResumeEntity> collectResumeList) {
		this.context = context;
		this.datas = collectResumeList;
	}

	public ArrayList<ResumeEntity> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ResumeEntity> datas) {
		this.datas = datas;
	}

	public void clear() {
		if (datas != null) {
			datas.clear();
		}
	}

	@Override
	public int getCount() {
		// Calls size() directly, so the list passed in or set through setDatas must not be null.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResumeEntity entity = (ResumeEntity) getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_hr_collect_resume_result, null);
			holder.im_portrait = (ImageView) convertView
					.findViewById(R.id.im_portrait);
			holder.tv_realName = (TextView) convertView
					.findViewById(R.id.tv_realName);
			holder.tv_workYear = (TextView) convertView
					.findViewById(R.id.tv_workYear);
			holder.tv_livingPlace = (TextView) convertView
					.findViewById(R.id.tv_livingPlace);
			holder.tv_networkType = (TextView) convertView
					.findViewById(R.id.tv_networkType);
			holder.tv_currentPosition = (TextView) convertView
					.findViewById(R.id.tv_currentPosition);
			holder.tv_createTime = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		}

		// A non-empty portrait name is loaded from the server image path. Otherwise "male" in any
		// case gives the male drawable, and every other sex value, null included, gives the female
		// one.
		if (entity.getPortrait() != null
				&& !TextUtils.isEmpty(entity.getPortrait())) {
			CustomApplication.getBitmapUtils().display(holder.im_portrait,
					"http://203.0.113.10:8080/YoursBack/upload/images/"
							+ entity.getPortrait());
		} else {
			if ("male".equalsIgnoreCase(entity.getSex())) {
				holder.im_portrait.setImageResource(R.drawable.male);
			} else {
				holder.im_portrait.setImageResource(R.drawable.female);
			}
		}
		// The name view shows the nickname, not a real-name field.
		holder.tv_realName.setText(entity.getNickName());
		// The work-year code is passed to the dictionary as it is, even when null or empty.
		holder.tv_workYear.setText(AppManager.getInstance()
				.getStaticDictionaryValue("workYear", entity.getWorkYear()));
		// When the first condition fails, the network type is always null or empty, so the else-if
		// always passes and "不限" is shown.
		if (entity.getNetworkType() != null&&!TextUtils.isEmpty(entity.getNetworkType())) {
			holder.tv_networkType.setText(entity.getNetworkType());
		}else if (TextUtils.isEmpty(entity.getNetworkType())) {
			holder.tv_networkType.setText("不限");
		}
		// The salary goes into the view named tv_currentPosition. A range such as "10-15" shows as
		// "10K-15K", null shows "无", and any other value, including an empty string, is shown
		// unchanged.
		if (entity.getMonthlySalary() != null) {
			if (entity.getMonthlySalary().contains("-")) {
				String[] str = entity.getMonthlySalary().split("-");
				StringBuffer sb = new StringBuffer();
				sb.append(str[0] + "K" + "-" + str[1] + "K");
				holder.tv_currentPosition.setText(sb);
			} else {
				holder.tv_currentPosition.setText(entity.getMonthlySalary());
			}
		} else {
			holder.tv_currentPosition.setText("无");
		}
		String createTime = entity.getCreateTime();
		// With a creation time the view is made visible again and filled through
		// DateUtil.getCostDateMy. Without one it becomes INVISIBLE, so a reused row does not show
		// an earlier row's time.
		if (createTime != null && !TextUtils.isEmpty(createTime)) {
			long timeMills = DateUtil.getTimeMills(createTime);
			holder.tv_createTime.setVisibility(View.VISIBLE);
			holder.tv_createTime.setText(DateUtil.getCostDateMy(timeMills));
		}else {
			holder.tv_createTime.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, looked up once when the row layout is inflated.
	 */
	private static class ViewHolder {
		private TextView tv_createTime;
		private ImageView im_portrait;
		private TextView tv_realName;
		private TextView tv_workYear;
		private TextView tv_livingPlace;
		private TextView tv_networkType;
		private TextView tv_currentPosition;
	}
}
