/*
 * Adapter for a student's answer list. Each row shows the question number, an answer status, and
 * either a score or a right/wrong icon depending on QuestionType. getView first clears the
 * recycled row's score and icon, then branches on the question type, so every shown state is set
 * fresh for the row. The row count is fixed when the adapter is built.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * 学生作答情况页面数据适配器
 * */
public class StudentClassCourseDetailAdapter extends BaseAdapter {

	private List<AnswerListViewModel> answerList;
	private Context mContext;
	/**
	 * Set once in the constructor and returned by getCount. It stays 0 when the context is null,
	 * and later changes to the list show only if this public field is updated.
	 */
	public int mCount = 0;

	public StudentClassCourseDetailAdapter(Context context,
			List<AnswerListViewModel> answerList) {
		// A null context returns before answerList is set, leaving an adapter with no rows.
		if ((context == null))
			return;
		mContext = context;
		this.answerList = answerList;
		mCount = this.answerList.size();
	}

	@Override
	public int getCount() {
		return mCount;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.student_second_right_item, null);
			mViewHoder = new ViewHolder();
			convertView.setTag(mViewHoder);
			
			mViewHoder.mquestionId = (TextView) convertView.findViewById(R.id.question_id);
			
			mViewHoder.mflag = (TextView) convertView.findViewById(R.id.flag);
			mViewHoder.mImg = (TextView) convertView.findViewById(R.id.img);
			mViewHoder.mresult = (TextView) convertView.findViewById(R.id.result);
			mViewHoder.mturnBnt = (Button) convertView.findViewById(R.id.turn_bnt);
		} else {
			mViewHoder = (ViewHolder) convertView.getTag();
		}
		if ((answerList != null)
				&& (position >= 0 && position < answerList.size())) {
			
			AnswerListViewModel anListViewModel = answerList.get(position);
			int BigQuestionNo = anListViewModel.BigQuestionNo;
			int SmallQuestionNo = anListViewModel.SmallQuestionNo;
			String questionNo = "";
		    // A SmallQuestionNo of 0 gives a single number, so big 3 yields "第3题". Big 3 with
		    // small 2 yields "第3-2题".
		    if(SmallQuestionNo == 0){
		    	questionNo = "第"+BigQuestionNo+"题";
		    }else{
		    	questionNo = "第"+BigQuestionNo+"-"+SmallQuestionNo+"题";
		    }
			
			mViewHoder.mquestionId.setText(questionNo);
			// The score text and the icon are cleared before the branch because the view may come
			// from another row.
			mViewHoder.mflag.setText("");
			mViewHoder.mImg.setBackgroundDrawable(new BitmapDrawable());
			// Types 3 and 6 judge the row by AnswerPic and use the score field instead of the
			// icon.
			if (anListViewModel.QuestionType == 3
					|| anListViewModel.QuestionType == 6) {
				mViewHoder.mflag.setVisibility(View.VISIBLE);
				mViewHoder.mImg.setVisibility(View.GONE);
				if (anListViewModel.AnswerPic == null || anListViewModel.AnswerPic.equalsIgnoreCase("")) {
					mViewHoder.mresult.setText("未作答");
					mViewHoder.mflag.setText("");
				} else {
					if (anListViewModel.IsMark == true)
						mViewHoder.mresult.setText("已批阅");
					else if (anListViewModel.IsMark == false)
						mViewHoder.mresult.setText("已作答");
					// An Answer of -1 leaves the score blank, and any other value is shown as a
					// score, so 8 gives "8分".
					if (anListViewModel.Answer != -1)
						mViewHoder.mflag.setText(new StringBuilder().append(
								anListViewModel.Answer).append("分").toString());
					else
						mViewHoder.mflag.setText("");
				}	
				// Type 6 follows the same status logic but hides the score afterwards.
				if(anListViewModel.QuestionType == 6){
					mViewHoder.mflag.setVisibility(View.GONE);
				}
			}else {
				mViewHoder.mflag.setVisibility(View.GONE);
				mViewHoder.mImg.setVisibility(View.VISIBLE);
				// For other types, Answer 0 means unanswered. A non-zero value becomes text
				// through Utils.getAnswer, and for type 7 the values 1 and 2 are replaced by "正确"
				// and "错误".
				if (anListViewModel.Answer != 0) {
					mViewHoder.mresult.setText(Utils.getAnswer(anListViewModel.Answer));
					if (anListViewModel.QuestionType == 7) {
						if (anListViewModel.Answer == 1)
							mViewHoder.mresult.setText("正确");
						else if (anListViewModel.Answer == 2)
							mViewHoder.mresult.setText("错误");
					}
				} else {
					mViewHoder.mresult.setText("未作答");
				}
				if (anListViewModel.Answer != 0) {
					// The icon compares Answer with RightAnswer: equal shows the right icon, and
					// any other value shows the wrong icon.
					if (anListViewModel.Answer == anListViewModel.RightAnswer) {
						mViewHoder.mImg.setBackgroundResource(R.drawable.student_answer_icon_right);
					} else if (anListViewModel.Answer != anListViewModel.RightAnswer) {
						mViewHoder.mImg.setBackgroundResource(R.drawable.student_answer_icon_wrong);
					}
				}else{
					mViewHoder.mImg.setBackgroundDrawable(new BitmapDrawable());
				}
				// Types 4 and 5 never show an icon, which overrides the comparison above.
				if(anListViewModel.QuestionType == 4 || anListViewModel.QuestionType == 5){
					mViewHoder.mImg.setBackgroundDrawable(new BitmapDrawable());
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mImg;
		TextView mflag;
		TextView mquestionId;
		TextView mresult;
		Button mturnBnt;
	}

}
