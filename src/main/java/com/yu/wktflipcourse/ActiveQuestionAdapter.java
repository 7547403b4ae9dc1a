/*
 * Shows one row per question activity, with its 1-based number and a type label derived from the
 * question's integer type. updateData stores the caller's list by reference and caches its size as
 * the row count. getView inflates a new row or reuses one through its ViewHolder and then fills
 * it. Positions outside the stored list get the row back unfilled.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class ActiveQuestionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Only updateData changes this count; clean() empties the list but leaves the count, so rows
     * beyond the cleared list are handled by the bounds check in getView.
     */
    private int mCount;
    private List<WktQuestionSubActivity> wktQuestionSubActivities;

    public ActiveQuestionAdapter(Context context) {
        mContext = context;
    }

    /**
     * activitieList must be non-null; it is stored rather than copied, so clean() and any later
     * changes by the caller act on the same list.
     */
    public void updateData(List<WktQuestionSubActivity> activitieList) {
        wktQuestionSubActivities = activitieList;
        mCount = activitieList.size();
    }

    public void clean() {
        wktQuestionSubActivities.clear();
    }


    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself rather than the activity object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.active_question_item, null);
            viewHolder = new ViewHolder();
            // The holder is stored as the tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
            viewHolder.mPostionTxt = ((TextView) convertView.findViewById(R.id.position_text));
            viewHolder.mQuestionTypeTxt = ((TextView) convertView.findViewById(R.id.questionType));
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(wktQuestionSubActivities==null || wktQuestionSubActivities ==null ||
                position<0 || position>=wktQuestionSubActivities.size()){
            // Returning before the fill leaves a recycled row showing its previous texts.
            return convertView;
        }

        int questionType=wktQuestionSubActivities.get(position).getQuestionType();
        String questionTypeStr=null;
        // For example, position 0 is shown as 第1题.
        viewHolder.mPostionTxt.setText("第"+(position+1)+"题");
        //试题类型{单选题=1,多选题=2,主观题=3,投票题=4,问答题=5,调查题=6,判断题=7,不定项选择题=8,综合题=9,听力题=10}
        if(questionType==1 ||
                questionType==2 ){
            questionTypeStr="客观题";
        }else if(questionType==3){
            questionTypeStr="主观题";
        }else if(questionType==4 ||
                questionType==5){
            questionTypeStr="投票题";
        }else if(questionType==6){
            questionTypeStr="调查题";
        }else if(questionType==7){
            questionTypeStr="判断题";
        }else if(questionType==8){
            questionTypeStr="不定项选择题";
        }else if(questionType==9){
            questionTypeStr="综合题";
        }else if(questionType == 10){
            questionTypeStr="听力题";
        }
        viewHolder.mQuestionTypeTxt.setText(questionTypeStr);

        return convertView;
    }

    static class ViewHolder {
        TextView mPostionTxt;//编号
        TextView mQuestionTypeTxt;//类型

    }

}
