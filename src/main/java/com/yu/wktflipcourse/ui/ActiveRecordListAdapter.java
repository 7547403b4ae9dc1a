/*
 * Adapts a list of activity-record maps to list rows, showing a record's name, teacher, formatted
 * creation time and subject name. Each map is read through the keys "name", "teacherName",
 * "creatTime" and "subjectId". `getCount` reports `mCount`, which `updateData` and `clearList`
 * keep in step with the list. `getView` reuses rows through a `ViewHolder` kept in the view tag
 * and binds only positions inside the current list.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ActiveRecordListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A public field; `getCount` returns it as the row count, so setting it from outside changes
     * how many rows the list asks for.
     */
    public int mCount;
    private List<HashMap<String, Object>> mList;

    public ActiveRecordListAdapter(Context context)
    {
        this.mContext = context;
    }

    public void clearList()
    {
        // `updateData` keeps the caller's list itself, not a copy, so this clears the caller's
        // list too.
        if (this.mList != null)
            this.mList.clear();
        this.mCount = 0;
    }

    public int getCount()
    {
        // mCount changes only in updateData and clearList.
        return this.mCount;
    }

    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the record map.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater factory = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = factory.inflate(R.layout.active_record_item, (ViewGroup)null);
            holder = new ViewHolder();
            // The holder is stored in the tag so that a reused row skips the `findViewById`
            // lookups below.
            convertView.setTag(holder);
            holder.mActiveRecordName = ((TextView)convertView.findViewById(R.id.active_record_name_text));
            holder.mSubjectName = ((TextView)convertView.findViewById(R.id.subject_name_text));
            holder.mTeacherName = ((TextView)convertView.findViewById(R.id.teacher_name));
            holder.mSendTime = ((TextView)convertView.findViewById(R.id.send_time));
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Skips rows whose position lies past the current list, for example if the list shrinks after
        // updateData; such views are returned without binding.
        if ((this.mList != null) && (position >= 0) && (position < this.mList.size())) {
           loadCloud(holder, position);
        }
        return convertView;
    }

    
    private void loadCloud(ViewHolder holder, int position) {
        HashMap<String, Object> hashMap = this.mList.get(position);
        String activeRecordName = (String)hashMap.get("name");
        holder.mActiveRecordName.setText(activeRecordName);
        String teacherName = (String)hashMap.get("teacherName");
        holder.mTeacherName.setText(teacherName);
        String sendTime = (String)hashMap.get("creatTime");
        // The raw "creatTime" value is passed through `Utils.getLongCreateTime` before display.
        sendTime =Utils.getLongCreateTime(sendTime);
        holder.mSendTime.setText(sendTime);
        // The cast needs "subjectId" to hold an Integer; any other type throws
        // `ClassCastException`.
        Integer subjectId =(Integer) hashMap.get("subjectId"); 
        String subjectName =Utils.getSubjectNameById(subjectId);
        holder.mSubjectName.setText(subjectName);
        
    }

    public boolean isEnabled(int position)
    {
        return true;
    }

    /**
     * Nothing here notifies the list view, so callers must refresh it themselves after replacing
     * the data.
     */
    public void updateData(ArrayList<HashMap<String, Object>> list)
    {
        this.mList = list;
        this.mCount = list.size();
        for (int i = 0; i < list.size(); ++i) {
            HashMap<String, Object> item = list.get(i);
            // Writes "v" = "false" into each caller map in place; the adapter itself never reads
            // this key.
            item.put("v", "false");
        }
    }

    class ViewHolder
    {
        public TextView mActiveRecordName;
        public TextView mSendTime;
        public TextView mSubjectName;
        public TextView mTeacherName;

        ViewHolder()
        {
        }
    }
}
