/*
 * Lists the courses held by the shared cache manager, newest first, and lets the user select and
 * delete them. Each row is a HashMap shared by reference with LocationAdapter, using "flag" for
 * selected and "v" for checkbox visibility. The top checkbox switches edit mode. In edit mode
 * SwitchEdit swaps the row click listener, shows the delete button and resets every row's "v" and
 * "flag". Confirmed deletion removes flagged courses from the cache manager and from the list. As
 * the cache manager's listener, any append or removal rebuilds the whole list through
 * getLocationCourse. Refresh and load-more are refused in edit mode; otherwise they reload every
 * entry after 500 ms.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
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

public class LocationActivity extends Activity implements
		CourseManager.CourseManagerListener,
		XListView.IXListViewListener {
	

	private CheckBox checkBox;
	private Button deleteBnt;
	private Button backBnt;
	private XListView locationListView;
	private List<Course> courseList;
	private LocationAdapter adapter;
	private Handler mHandler;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the startup work from LoadActivity, the activity closes before inflating its
		// layout or registering any listener, which leaves list null.
		if (!CommonModel.sIsLoadLibary) {
			this.finish();
			return;
		}
		setContentView(R.layout.location);
		// list must exist before getLocationCourse and the click listeners use it.
		list = new ArrayList<HashMap<String, Object>>();
		checkBox = (CheckBox) findViewById(R.id.eidt_box);
		deleteBnt = (Button) findViewById(R.id.delete_bnt);
		backBnt = (Button) findViewById(R.id.back_bnt);

		locationListView = (XListView) findViewById(R.id.list_view);

		deleteBnt.setOnClickListener(deleteBntClickListener);
		mHandler = new Handler();
		locationListView.setXListViewListener(this);
		// 开启上拉加载更多功能、
		locationListView.setPullLoadEnable(true);

		backBnt.setOnClickListener(backListener);

		CommonModel.getCacheManagerInstance().setListener(this);

		// Passing 0 marks the initial load, so an empty cache shows no "no content" toast here.
		getLocationCourse(0);

		// The listener is attached only after getLocationCourse has already called
		// setChecked(false), so that first call triggers nothing.
		checkBox.setOnCheckedChangeListener(mCheckListener);
	}

	View.OnClickListener backListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			finish();
		}
	};
	private final View.OnClickListener deleteBntClickListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			// checkNum counts rows currently flagged, and SwitchEdit resets it to zero.
			if (checkNum == 0) {
				ErrorToast.showToast(LocationActivity.this, "请选择要删除的内容");
				return;
			}
			showDialog();
		}
	};

	private int checkNum = 0;
	private ArrayList<HashMap<String, Object>> list;

	/**
	 * Used outside edit mode, where row taps do nothing. Playback comes from the image listeners
	 * the adapter sets on each row.
	 */
	private final AdapterView.OnItemClickListener mCompleteItemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	};
	private final AdapterView.OnItemClickListener editItemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list view position is shifted by one to index into list; for example, position 3
			// maps to list entry 2.
			int pos = position - 1;
			// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
			LocationAdapter.ViewHolder holder = (LocationAdapter.ViewHolder) view.getTag();
			// 改变CheckBox的状态
			holder.mCheckBox.toggle();
			// 将CheckBox的选中状况记录下来
			// 调整选定条目
			if (holder.mCheckBox.isChecked() == true) {
				list.get(pos).put("flag", "true");
				checkNum++;
			} else {
				list.get(pos).put("flag", "false");
				checkNum--;
			}
			// The button label tracks the count at once; for example, after two selections it
			// reads 删除(2).
			deleteBnt.setText("删除(" + checkNum + ")");
		}

	};
	private final CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				// With no rows, edit mode is not entered.
				if (list.size() == 0) {
					ErrorToast.showToast(LocationActivity.this, "没有内容");
					return;
				}
				SwitchEdit(true);

			} else {
				SwitchEdit(false);
			}
		}

	};

	/**
	 * Both directions clear every "flag" and reset checkNum, so no selection survives a mode
	 * change. "v" tells the adapter whether to show each row's checkbox.
	 */
	private void SwitchEdit(boolean b) {
		if (b) {
			checkBox.setText("完成");

			// 进入编辑状态
			locationListView.setOnItemClickListener(editItemListener);
			deleteBnt.setVisibility(View.VISIBLE);

		} else {
			checkBox.setText("选择");
			// If the box was checked (as from onPause or after a delete), this fires
			// mCheckListener, which runs SwitchEdit(false) once more. That inner call finds the
			// box already unchecked, so the recursion stops.
			checkBox.setChecked(false);
			// 进入完成状态
			locationListView.setOnItemClickListener(mCompleteItemListener);
			deleteBnt.setVisibility(View.GONE);
		}
		checkNum = 0;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("v", b ? "true" : "false");
			list.get(i).put("flag", "false");
		}
		dataChanged();
	}

	private void showDialog() {
		ShowDialog.show(this, null, "                   是否删除？", "是", "否",
				new ShowDialog.ShowListener() {

					public void doPositive() {
						// An explicit iterator is used so matching rows can be removed from list
						// during the walk.
						for (Iterator<HashMap<String, Object>> iter = list
								.iterator(); iter.hasNext();) {
							HashMap<String, Object> map = (HashMap<String, Object>) iter
									.next();

							if (map.get("flag").equals("true")) {
								CommonModel.getCacheManagerInstance().Remove(
										(Course) map.get("course"));
								iter.remove();
							}
						}
						// Leaving edit mode clears the remaining flags and redraws the list.
						SwitchEdit(false);
					}

					public void doNegative() {

					}

					public void doCancel() {

					}

				});
	}

	/**
	 * The list is rebuilt from scratch from the cache every time. count only decides the
	 * empty-cache toast: 1 (from refresh, load-more and cache callbacks) shows it, 0 from onCreate
	 * does not. Fewer than 20 cached courses turn off pull-to-load, for example n = 5. A new
	 * adapter is created, which sets every row's "v" to false. Unchecking the box leaves edit mode
	 * if it was active.
	 */
	private void getLocationCourse(int count) {
		int n = CommonModel.getCacheManagerInstance().getCount();
		list.clear();
		courseList = new ArrayList<Course>();
		if (n < 20) {
			locationListView.setPullLoadEnable(false);
		}
		if (n != 0) {
			// Walking from n-1 down to 0 reverses the cache order, so the entry at index n-1 is
			// shown first.
			for (int i = n - 1; i >= 0; i--) {
				courseList.add(CommonModel.getCacheManagerInstance().getCourse(
						i));
			}
			initDate();
		} else if (count == 1) {
			ErrorToast.showToast(this, "没有内容");
		}
		adapter = new LocationAdapter(this, list);
		locationListView.setAdapter(adapter);
		checkBox.setChecked(false);

	}

	private void initDate() {

		for (int i = 0; i < courseList.size(); i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			Course c = courseList.get(i);
			CourseInfo info = c.getCourseInfo();
			map.put("courseName", info.getName());
			// The duration is divided by 1000 with integer division before formatting; for
			// example, 90500 becomes 90.
			map.put("duration", Utils.getDurationTime(info.getDuration() / 1000));
			map.put("thumbnailFileName", info.getThumbnailFileName());
			map.put("course", c);
			// Every row starts unselected; "v" is added by the adapter's constructor.
			map.put("flag", "false");
			list.add(map);

		}

	}

	private void dataChanged() {
		adapter.notifyDataSetChanged();
		// Keeps the delete label in step with checkNum after each redraw.
		deleteBnt.setText("删除(" + checkNum + ")");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always drops edit mode and any selection.
		SwitchEdit(false);
	}

	@Override
	protected void onDestroy() {
		// list is only set once onCreate has gone past the early finish and registered the listener.
		if (list != null) {
			CommonModel.getCacheManagerInstance().setListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Each cache event, including removals made by this screen's own delete, triggers a full
	 * rebuild.
	 */
	public void OnCourseAppended(Course course) {
		getLocationCourse(1);
	}

	public void OnCourseRemoved(Course course) {
		getLocationCourse(1);
	}

	public void OnAllCourseRemoved() {
		getLocationCourse(1);
	}

	private void onLoad() {
		locationListView.stopRefresh();
		locationListView.stopLoadMore();

		
	}

	@Override
	public void onRefresh() {
		// Edit mode is detected from the checkbox text, which SwitchEdit(true) sets to "完成".
		if (checkBox.getText().toString().equalsIgnoreCase("完成")) {
			ErrorToast.showToast(this, "选择状态不可刷新！");
			onLoad();
			return;
		}
		// After the 500 ms delay the list is reloaded, then onLoad stops the list's refresh and
		// load-more indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getLocationCourse(1);
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {

		if (checkBox.getText().toString().equalsIgnoreCase("完成")) {
			ErrorToast.showToast(this, "选择状态不可加载！");
			onLoad();
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getLocationCourse(1);
				onLoad();
				// The "no more content" toast is always shown, because load-more just reloads the
				// full list.
				ErrorToast.showToast(LocationActivity.this, "没有更多内容了");
			}
		}, 500);

	}

}
