/*
 * Adapter that draws a class's subjects as rows. Each row shows a new-content marker, the subject
 * name looked up by id, the lesson count and the teacher name. It keeps the list it is given by
 * reference, so it shares that list with the caller, and it reuses row views through a ViewHolder
 * stored in each view's tag.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ClassSubjectViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * 班级详情科目列表页面
 * */
public class StudentClassDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassSubjectViewModel> mModels;
	/**
	 * This is taken from the list when the adapter is built. getCount reads the current list size
	 * instead, so it follows clean() and other changes to the list.
	 */
	private int mCount;

	public StudentClassDetailAdapter(Context context, ListView listView,
			List<ClassSubjectViewModel> models) {
		mContext = context;
		mModels = models;
		mCount = models.size();
	}

	/**
	 * Empties the shared list itself, so the caller's reference sees the empty list as well, and
	 * getCount returns 0 from then on.
	 */
	public void clean() {
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHoder;
		if (convertView == null) {
			// The row is inflated with a null parent. Its child views are looked up once and
			// cached in the tag for recycled rows.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.studentclassright_list_item, null);
			mViewHoder = new ViewHolder();
			convertView.setTag(mViewHoder);
			mViewHoder.msubject = (TextView) convertView.findViewById(R.id.subject);
			mViewHoder.msubjectNum = (TextView) convertView
					.findViewById(R.id.subject_num);
			mViewHoder.mname = (TextView) convertView.findViewById(R.id.name);
			mViewHoder.mSubjectStateImg = (ImageView) convertView.findViewById(R.id.subject_update_state);

		} else {
			mViewHoder = (ViewHolder) convertView.getTag();
		}
		// This guards positions past the current list size.
		if ((mModels != null) && (position >= 0 && position < mModels.size())) {
//			设置当前科目是否有更新
			if(mModels.get(position).isIsNewCourse()){
				mViewHoder.mSubjectStateImg.setVisibility(View.VISIBLE);
			}else{
				mViewHoder.mSubjectStateImg.setVisibility(View.GONE);
			}
			
			
			// The name is read from CommonModel.SubjectVIewModelmap using SubjectId as a string
			// key, so 7 becomes "7".
			mViewHoder.msubject.setText(""
					+ CommonModel.SubjectVIewModelmap.get(mModels.get(position).SubjectId+""));
			// The lesson count is followed by its unit, so CourseCount 5 gives "5节课".
			mViewHoder.msubjectNum.setText(new StringBuilder().append(
					mModels.get(position).CourseCount).append("节课").toString());
			mViewHoder.mname.setText(mModels.get(position).TeacherName);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mImageView;
		TextView mname;
		TextView msubject;
		TextView msubjectNum;
		ImageView mSubjectStateImg;
	}

}
