/*
 * Binds class entries to list rows for an XListView. The row count is the number passed in, not
 * the list size, and rows are bound only while the position falls inside the list set by update().
 * Class type 3 shows a remaining-days line. Pictures load through ImageLoader from a thumbnail
 * root URL with a "1_" prefix, or fall back to a built-in drawable.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class StudentClassAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        return mCount;
    }
    /**
     * Public and independent of mClassList, so callers must keep it in step with the list.
     */
    public int mCount;

    private List<ClassGradeListViewModel> mClassList;
    private LayoutInflater mInflater;
    ImageLoader mImageLoader;
    private XListView mListView;
    private Context mContext;
    /**
     * The prefix is computed when the adapter is created, so CommonModel.sClassThumbnailRootUrl
     * must already be set. For example, PicUrl "a.jpg" becomes that root followed by "1_a.jpg".
     */
    private String mPicUriHead = CommonModel.sClassThumbnailRootUrl + "1_";

    public StudentClassAdapter(Context context, XListView l, int count) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance(context);
        mListView = l;
        mContext = context;
        mCount = count;
    }

    /**
     * Stores the caller's list by reference and does not refresh the view; the caller must do
     * that.
     */
    public void update(List<ClassGradeListViewModel> classList) {
        mClassList = classList;
    }

    public void clean(){
        mClassList.clear();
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
        ViewHolder holder;
        // New rows are inflated once and their child views cached in a ViewHolder tag; recycled
        // rows reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.mStuNumTxt = (TextView) convertView.findViewById(R.id.stu_num);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.mStuNumTitleTxt = (ImageView) convertView.findViewById(R.id.stu_num_title);
            holder.mClassIdTxt = (TextView) convertView.findViewById(R.id.classid_text);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the list are returned with whatever the recycled view already shows.
        if (mClassList != null && position >= 0 && position < mClassList.size()) {
            ClassGradeListViewModel m = mClassList.get(position);
            // Only type 3 shows the student-number text; every other code hides both views, which
            // matters because a recycled row may have shown them.
            switch (m.ClassTypeCode) {
            case 2:
                holder.mStuNumTitleTxt.setVisibility(View.GONE);
                holder.mStuNumTxt.setVisibility(View.GONE);


                break;
            case 1:
            case 4:
                holder.mStuNumTitleTxt.setVisibility(View.GONE);
                holder.mStuNumTxt.setVisibility(View.GONE);

                break;
            case 3:
                holder.mStuNumTitleTxt.setVisibility(View.GONE);
                holder.mStuNumTxt.setVisibility(View.VISIBLE);
                holder.mStuNumTxt.setText(mContext.getString(R.string.temp_class_remain_time) +CommonModel.sDays
                            + mContext.getString(R.string.day));
                break;
            default:
                holder.mStuNumTitleTxt.setVisibility(View.GONE);
                holder.mStuNumTxt.setVisibility(View.GONE);
                break;
            }

            holder.mTextView.setText(""+m.Name);
            holder.mClassIdTxt.setText(mContext.getString(R.string.class_number_colon)+m.getId());
            String imgUri = m.PicUrl;
            // Both branches set the image, so a recycled row never keeps the previous class's
            // picture.
            if (imgUri == null || "".equals(imgUri)) {
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.media));
            } else {
                imgUri = mPicUriHead + imgUri;
                mImageLoader.displayImage(imgUri, holder.mImageView);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
        TextView mStuNumTxt;
        ImageView mStuNumTitleTxt;
        TextView mClassIdTxt;
    }
}
