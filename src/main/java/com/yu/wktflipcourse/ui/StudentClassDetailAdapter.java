/*
 * Binds each row of a class's subject list to one subject. A row shows the subject name, looked up
 * by id in CommonModel.sSubjectVIewModelMap, plus the lesson count and teacher name, and a marker
 * that appears when the subject reports new courses. Row views are reused through convertView,
 * with their child views cached in a ViewHolder tag.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ClassSubjectViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class StudentClassDetailAdapter extends BaseAdapter{
	private final Context mContext;
	private final List<ClassSubjectViewModel> mModels;
	/**
	 * Taken from the list at construction, so the list must not be null and later changes to it do
	 * not change the row count.
	 */
	private final int mCount;

	StudentClassDetailAdapter(Context context, List<ClassSubjectViewModel> models) {
		mContext = context;
		mModels = models;
		mCount = models.size();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row is built without its parent's layout params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.studentclassright_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mSubject = (TextView) convertView.findViewById(R.id.subject);
			holder.mSubjectNum = (TextView) convertView.findViewById(R.id.subject_num);
			holder.mName = (TextView) convertView.findViewById(R.id.name);
			holder.mSubjectStateImg = (ImageView) convertView.findViewById(R.id.subject_update_state);
		}else {
            holder = (ViewHolder) convertView.getTag();
		}
		// Guards against a null list or a position outside it, and a guarded row keeps whatever
		// text the recycled view already had.
		if (mModels != null && position >= 0 && position < mModels.size()) {
			//更新状态显示
			if (mModels.get(position).isIsNewCourse()) {
				holder.mSubjectStateImg.setVisibility(View.VISIBLE);
			}else {
				holder.mSubjectStateImg.setVisibility(View.GONE);
			}
			// The subject id is used as a string key, and a null lookup result shows the text
			// null.
			holder.mSubject.setText(""+ CommonModel.sSubjectVIewModelMap.get(""+mModels.get(position).SubjectId));
			holder.mSubjectNum.setText(mModels.get(position).CourseCount + "节课");
			holder.mName.setText(mModels.get(position).TeacherName);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mSubject;
		TextView mSubjectNum;
		TextView mName;
		ImageView mSubjectStateImg;
	}
}
