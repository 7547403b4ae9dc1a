/*
 * Fills a grid with grade names and highlights at most one selected cell. changeState stores the
 * chosen position and refreshes the grid. getView then gives that cell the pressed background with
 * white text and every other cell the normal background with black text.
 */
package com.yu.wktflipcourse.selectGrade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

import java.util.List;

public class GradeGridViewAdapter extends BaseAdapter {
    private List<GradeInfo> mData;
    private Context mContext;
    /**
     * -1 means no cell is selected, because no position matches it in getView.
     */
    private int selectorPosition = -1;


    public GradeGridViewAdapter(Context context, List<GradeInfo> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid, so getView is not asked for any cell.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mData == null ? 0 : i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Cells are reused; the else branch takes the holder stored in the view's tag.
        if (convertView == null) {
            //　加载布局
            convertView = View.inflate(mContext, R.layout.grade_grid_view_item, null);
            viewHolder = new ViewHolder(); // 创建ViewHolder对象
            viewHolder.mItem = (TextView) convertView.findViewById(R.id.grid_item);// 获取GridView中的一个item的TextView
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the color, because a recycled cell may still carry
        // the highlight of the cell it showed before.
        if (selectorPosition == position) {  // 当返回的位置匹配的时候
            viewHolder.mItem.setBackgroundResource(R.drawable.select_grade_item_pressed);
            viewHolder.mItem.setTextColor(Color.parseColor("#ffffff"));
        } else {  // 没有被返回到的设置为原来的状态不做变化
            viewHolder.mItem.setBackgroundResource(R.drawable.select_grade_item);
            viewHolder.mItem.setTextColor(Color.parseColor("#000000"));

        }
        viewHolder.mItem.setText(mData.get(position).getName()); // 设置显示

        return convertView;
    }


    class ViewHolder {
        TextView mItem;
    }

    /**
     * 修改选中item的位置，并刷新
     *
     * @param position
     */

    public void changeState(int position) {
        // Any int is accepted; a value outside 0 to count-1, such as -1, clears the highlight on
        // refresh.
        selectorPosition = position;
        notifyDataSetChanged();
    }
}
