/*
 * Lists the courses held by the shared cache manager, lets the user tick several of them and
 * delete them, and rebuilds the list whenever the cache reports a change or the user pulls. Each
 * row is a HashMap shared with LocationAdapter. "flag" holds "true" or "false" for the tick, "v"
 * shows or hides the row checkbox, and "course" holds the Course used for deletion. The top
 * checkbox toggles edit mode through SwitchEdit, which swaps the item-click listener, resets every
 * row and zeroes checkNum. If the native library is not loaded, the screen closes at once without
 * building anything.
 */
package com.yu.wktflipcourse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selvelio.wktkernel.Course;
import com.selvelio.wktkernel.CourseInfo;
import com.selvelio.wktkernel.CourseManager;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocationActivity extends AbsSubActivity implements
		StudentClassSubjectActivity.LoadListener,CourseManager.CourseManagerListener,XListView.IXListViewListener {
	
	private XListView locationListView;
	private LocationAdapter adapter;
	private ArrayList<HashMap<String, Object>> list;
    private CheckBox checkBox;
	/**
	 * Number of rows whose flag is "true". editItemListener raises and lowers it, SwitchEdit
	 * resets it to zero, and the delete button shows and checks it.
	 */
	private int checkNum;
	private Button deleteBnt;
	private List<Course> courseList;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache is backed by the kernel, so without the native library the activity finishes
		// before any view or listener is set up.
		if(!CommonModel.isLoadLibary){
			finish();
		}else{
			setContentView(R.layout.location);
			list = new ArrayList<HashMap<String,Object>>();
			checkBox = (CheckBox) findViewById(R.id.eidt_box);
			deleteBnt = (Button) findViewById(R.id.delete_bnt);
			locationListView = (XListView) findViewById(R.id.list_view);
			
			deleteBnt.setOnClickListener(deleteBntClickListener);
			StudentClassSubjectActivity.setLoadListener(this);
			mHandler = new Handler();
			locationListView.setXListViewListener(this);
			locationListView.setPullLoadEnable(true);
			CommonModel.getCacheManagerInstance().setListener(this);
			// Flag 0 suppresses the empty-list toast on first display; the change callbacks and
			// the pull handlers pass 1.
			getLocationCourse(0);
			checkBox.setOnCheckedChangeListener(checkLintener);
		}
	}
	
	View.OnClickListener deleteBntClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(checkNum == 0){
				ErrorToast.showToast(LocationActivity.this, "请选择要删除的内容");
			}else{
				showDialog();
			}
		}
	};
	
	
	/**
	 * Installed outside edit mode, where a row tap does nothing; playback is started by the image
	 * listeners that LocationAdapter attaches.
	 */
	AdapterView.OnItemClickListener compeletItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	};
	
	AdapterView.OnItemClickListener editItemListener = new AdapterView.OnItemClickListener() {

		@Override
		@SuppressLint("ShowToast")
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
         // 列表首项为下拉刷新头部
         int position  = arg2-1;
         // The position is arg2 minus one because of the header row: tapping the third item (arg2
         // = 3) toggles list entry 2. The ViewHolder comes from the tag that LocationAdapter sets.
         LocationAdapter.ViewHolder holder = (LocationAdapter.ViewHolder) arg1.getTag();
         // The code toggles the row's checkbox first and then reads it, so the map's flag and
         // checkNum follow what the row shows.
         holder.mCheckBox.toggle();
         if(holder.mCheckBox.isChecked())
         {
        	 list.get(position).put("flag","true");
        	 checkNum += 1;
         }else
         {
        	 list.get(position).put("flag","false");
        	 checkNum -= 1;
         }
				deleteBnt.setText("删除(" + checkNum + ")");
		}
	};
	
	
	CompoundButton.OnCheckedChangeListener checkLintener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With no rows, edit mode is not entered and only a toast is shown.
			if (isChecked) {
				if (list.size() == 0) {
					ErrorToast.showToast(LocationActivity.this, "没有内容");
					return;
				} else {
					SwitchEdit(true);
					return;
				}
			} else {
				SwitchEdit(false);
				return;
			}
		}
	};
	
	/**
	 * In both modes every row gets "v" set to match the mode and its flag cleared, and checkNum
	 * returns to zero, so no tick survives a mode change. Turning edit off also unchecks the top
	 * box. If that box was checked, checkLintener fires and calls this method once more with
	 * false; the second call finds the box already unchecked, so it stops there.
	 */
	private void SwitchEdit(boolean edit) {
		if (edit) {
			checkBox.setText("完成");
			locationListView.setOnItemClickListener(editItemListener);
			deleteBnt.setVisibility(View.VISIBLE);
		} else {
			checkBox.setText("选择");
			checkBox.setChecked(false);
			locationListView.setOnItemClickListener(compeletItemListener);
			deleteBnt.setVisibility(View.GONE);
		}
		checkNum = 0;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("v", edit ? "true" : "false");
			list.get(i).put("flag", "false");
		}
		dataChanged();
	}
	
	private void showDialog() {
		ShowDialog.ShowListener listener = new ShowDialog.ShowListener() {
			
			@Override
			public void doPositive() {
				// The iterator removes each flagged row from the list in place while it walks it,
				// and each removed Course is also taken out of the cache. If the cache then
				// reports the removal through CourseManagerListener, getLocationCourse(1) rebuilds
				// the list.
				Iterator<HashMap<String, Object>> it = list.iterator();
		    	while (it.hasNext()) {
		    		HashMap<String,Object> temp = it.next();
		    		if (temp.get("flag").equals("true")) {
						CommonModel.getCacheManagerInstance().Remove((Course) temp.get("course"));
		    			it.remove();
		    		}
		    	}
		    	// Leaving edit mode also refreshes the adapter and resets the delete button text
		    	// through dataChanged.
		    	SwitchEdit(false);
			}
			
			@Override
			public void doNegative() {
				
			}
			
			@Override
			public void doCancle() {
				
			}
		};
		ShowDialog.show(LocationActivity.this, null, "                   是否删除？", "是","否",
				listener);		
	}
	
	/**
	 * Rows are added from the highest cache index down to 0, so index count-1 comes first. A fresh
	 * adapter replaces the old one, which resets every row's "v" to "false", and the top box is
	 * then unchecked. Load-more is switched off under 20 courses (for example, 7), and nothing
	 * here switches it back on.
	 */
	private void getLocationCourse(int flag){
		int courseCount = CommonModel.getCacheManagerInstance().getCount();
		list.clear();
		courseList = new ArrayList<Course>();
		if (courseCount < 20) {
			locationListView.setPullLoadEnable(false);
		}
		if (courseCount != 0) {
			for (int i = courseCount - 1; i >= 0; i--) {
				courseList.add(CommonModel.getCacheManagerInstance().getCourse(i));
			}
			initDate();
		} else {
			if(flag == 1){
				ErrorToast.showToast(LocationActivity.this, "没有内容");	
			}
		}
		adapter = new LocationAdapter(this, list, list.size());
		locationListView.setAdapter(adapter);
		checkBox.setChecked(false);
	}
	
	private void initDate(){
		for (int i = 0; i < courseList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Course course = courseList.get(i);
			CourseInfo courseInfo = course.getCourseInfo();
			map.put("courseName", courseInfo.getName());
			// The course duration is divided by 1000 before formatting, so 95000 is passed to
			// getDurationTime as 95.
			map.put("duration", Utils.getDurationTime(courseInfo.getDuration()/1000));
			map.put("thumbnailFileName", courseInfo.getThumbnailFileName());
			map.put("course", course);
			map.put("flag", "false");
			list.add(map);
		}
	}
	
	private void dataChanged(){
		adapter.notifyDataSetChanged();
		deleteBnt.setText("删除("+checkNum+")");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always drops edit mode and clears every tick.
		SwitchEdit(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHandler is null only when onCreate finished early without the native library; in that
		// case no listener was registered, so nothing needs to be cleared.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			StudentClassSubjectActivity.setLoadListener(null);
			CommonModel.getCacheManagerInstance().setListener(null);
		}
	}

	@Override
	public void CourseChanged() {
		getLocationCourse(1);
	}

	@Override
	public void OnCourseAppended(Course course) {
		getLocationCourse(1);
	}

	@Override
	public void OnCourseRemoved(Course course) {
		getLocationCourse(1);
	}

	@Override
	public void OnAllCourseRemoved() {
		getLocationCourse(1);
	}

	private void onLoad() {
		locationListView.stopRefresh();
		locationListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Edit mode is detected from the checkbox text that SwitchEdit sets. A refresh would
		// rebuild the rows and lose the ticks, so it is refused and the pull indicator is stopped.
		if(checkBox.getText().toString().equalsIgnoreCase("完成"))
		{
			ErrorToast.showToast(LocationActivity.this, "选择状态不可刷新！");
			onLoad();
		}else
		{
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getLocationCourse(1);
					onLoad();
				}
			}, 500);
		}		
	}
	
	@Override
	public void onLoadMore() {
		if(checkBox.getText().toString().equalsIgnoreCase("完成"))
		{
			ErrorToast.showToast(LocationActivity.this, "选择状态不可加载！");
			onLoad();
		}else
		{
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getLocationCourse(1);
					onLoad();
					ErrorToast.showToast(LocationActivity.this, "没有更多内容了");
				}
			}, 500);
		}
	}
}
