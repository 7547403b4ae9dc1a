/*
 * Renders the activity's comment rows, each with account name, a 1-based row number, content,
 * formatted creation time and a score that cannot be changed. updateRatingList stores the list
 * reference and captures its size in mCount. getCount reports that saved count, and the activity
 * also reads it to decide whether to load another page.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CourseCommentListViewModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class RatingListAdapter extends BaseAdapter{
    private LayoutInflater mInflater;    
    private Context mContext;
    private List<CourseCommentListViewModel> list;
    /**
     * Set only by updateRatingList, so rows added to the list afterwards are not counted until the
     * next update.
     */
    public int mCount;
    ImageLoader imageLoader;
    
    public RatingListAdapter(Context mContext) {
        this.mContext=mContext;      
    }
    public void updateRatingList(List<CourseCommentListViewModel> list)
    {
        this.list=list;
        mCount=list.size();
    }
    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Returns the position itself, not the comment model.
     */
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
        final ViewHolder viewHolder;
        
        // A new row is inflated and its child views are cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder instead of looking the views up again.
        if(convertView==null)
        {
            convertView=LayoutInflater.from(mContext).inflate(R.layout.course_commond_item, null);
            
            viewHolder=new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.mAccountName=(TextView)convertView.findViewById(R.id.commond_account_name_text);
            viewHolder.mCommondSortNum=(TextView)convertView.findViewById(R.id.commond_sort_num_text);
            viewHolder.mCommondContent=(TextView)convertView.findViewById(R.id.commond_content_text);
            viewHolder.mCreatTime=(TextView)convertView.findViewById(R.id.creat_time_text);
            viewHolder.mRatingBar=(RatingBar)convertView.findViewById(R.id.commond_ratingbar);
        }
        else
        {
            viewHolder=(RatingListAdapter.ViewHolder)convertView.getTag();
        }
        // Before the first update the list is null and rows are returned unfilled; the range check
        // below skips any position outside the list.
        if(list==null)
        {
            return convertView;
        }
        if(position>=0&&position<list.size())
        {
            CourseCommentListViewModel courseCommentListViewModel =list.get(position);            
            viewHolder.mAccountName.setText(new StringBuilder().append(courseCommentListViewModel.AccountName).toString());
            // The row number is position + 1 followed by a separator, so position 0 is shown as 1.
            viewHolder.mCommondSortNum.setText(new StringBuilder().append(position+1).append("、").toString());
            viewHolder.mCommondContent.setText(courseCommentListViewModel.Content);
            viewHolder.mCreatTime.setText(Utils.getCreatTime(courseCommentListViewModel.CreateTime));
            viewHolder.mRatingBar.setRating((float)courseCommentListViewModel.Score);
            // consume touches so the rating shown in the list stays read-only
            viewHolder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {                
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
        }
        return convertView;
    }

    static class ViewHolder
    {
        TextView mAccountName;
        TextView mCommondSortNum;
        TextView mCommondContent;
        TextView mCreatTime;
        RatingBar mRatingBar;
    }

}
