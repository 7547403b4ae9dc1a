/*
 * Shows a list of a course's extended-information items, fetched through the shared kernel
 * downloader. onCreate registers this activity as the downloader's listener, builds the adapter
 * for the course id from the intent, then starts a download of the extend-info file named in the
 * intent. The downloader calls back OnDownloadFile to do the HTTP fetch and OnDownloadCompleted
 * when it ends. On success the info is looked up by guid in the shared CourseExtInfoManager, its
 * items are appended to mCourseExtItemInfoList, flattened into string maps and handed to the
 * adapter. On failure an error toast is shown.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.selvelio.wktkernel.CourseExtInfo;
import com.selvelio.wktkernel.CourseExtInfoDownloadTask;
import com.selvelio.wktkernel.CourseExtInfoManager;
import com.selvelio.wktkernel.CourseExtItemInfo;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreInformationActivity extends FragmentActivity implements
		Downloader.DownloaderListener {

	private List<CourseExtItemInfo> mCourseExtItemInfoList;
	private MoreInfoAdapter mAdapter;
	private HttpDownloader mHttpDownloader;
	private CourseExtInfoDownloadTask mCourseExtInfoDownloadTask;
	private String mExtendGuid;
	private String mCourseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moreinformationview);
		mHttpDownloader = new HttpDownloader();
		// Registered before getData starts the download, so the completion callbacks for that task
		// reach this activity.
		CommonModel.getDownloaderInstance().setListener(this);

		Button back_Bnt = (Button) findViewById(R.id.back_bnt);
		back_Bnt.setOnClickListener(mBackListener);

		ListView mListView = (ListView) findViewById(R.id.moreinfolist);

		Intent startIntent = getIntent();
		// The int extra becomes a string by concatenation; a missing extra gives "0".
		mCourseId = "" + startIntent.getIntExtra("courseId", 0);

		mAdapter = new MoreInfoAdapter(this, mCourseId);
		mListView.setAdapter(mAdapter);

		getData(startIntent);
	}

	// 获取传过来的数据
	private void getData(Intent intent) {
		// A fresh list is made before the download starts so initCourseExtItemInfoList has
		// somewhere to append the items.
		mCourseExtItemInfoList = new ArrayList<CourseExtItemInfo>();
		mExtendGuid = intent.getStringExtra("extendInfoGuid");
		checkExtendInfo(mExtendGuid, intent.getIntExtra("extendVersion", 0),
				intent.getStringExtra("fileName"));
	}

	// 绑定数据
	private void initData(List<CourseExtItemInfo> ItemList) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		list.clear();
		for (int i = 0; i < ItemList.size(); i++) {
			CourseExtItemInfo item = ItemList.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// Values are joined with "" so a null field turns into the text "null". Name and
			// picUrl are stored as they come and may be null. Every row starts with flag "false".
			map.put("courseType", item.getCourseContentType() + "");
			map.put("infoType", item.getType() + "");
			map.put("guid", item.getCourseGuid() + "");
			map.put("name", item.getName());
			map.put("classCourseId", item.getCourseId() + "");
			map.put("picUrl", item.getCourseThumbnailUrl());
			map.put("text", item.getText() + "");
			map.put("url", item.getUrl() + "");
			map.put("attatchment", item.getAttatchmentName() + "");
			map.put("courseLocationType", item.getCourseLocationType() + "");
			map.put("flag", "false");
			list.add(map);
		}
		mAdapter.updateList(list);
		mAdapter.notifyDataSetChanged();
	}

	private void initCourseExtItemInfoList(CourseExtInfo extInfo) {
		int count = extInfo.getCount();
		// With a count of 0 the loop is skipped, but initData still runs and the adapter gets an
		// empty list.
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				CourseExtItemInfo item = extInfo.getItemByIndex(i);
				mCourseExtItemInfoList.add(item);
			}
		}

		initData(mCourseExtItemInfoList);
	}

	private void checkExtendInfo(String guid, int currentVersion, String fileUrl) {
		// 　获取扩展信息
		downloadExtendInfo(guid, currentVersion, fileUrl);
	}

	private void downloadExtendInfo(String guid, final int version,
			String fileUrl) {
		CourseExtInfoDownloadTask task = (CourseExtInfoDownloadTask) CommonModel
				.getDownloaderInstance().CreateCourseExtInfoTask();
		task.Init(CommonModel.getCourseExtInfoManagerInstance());
		// The file name from the intent is appended to the shared base URL to form the full
		// address, for example base + fileName.
		fileUrl = CommonModel.sCourseExtendFileUrl + fileUrl;
		task.SetDownloadFile(guid, version, fileUrl);
		// Stored before StartDownload so OnDownloadCompleted can tell this task from others on the
		// shared downloader.
		mCourseExtInfoDownloadTask = task;
		CommonModel.getDownloaderInstance().StartDownload(task);
	}

	@Override
	public boolean OnDownloadFile(DownloadTask Task, String URL, String FileName) {
		// HttpDownloader reports success as 0, which is turned into the boolean the downloader
		// expects.
		return mHttpDownloader.downfile(URL, FileName) == 0;
	}

	@Override
	public void OnDownloadProgress(DownloadTask Task, float Progress) {
	}

	@Override
	public void OnDownloadCompleted(DownloadTask Task, boolean OK, String Error) {
		if (!OK) {
			ErrorToast.showToast(this, Error);
		} else {
			CourseExtInfoManager extInfoManager = CommonModel
					.getCourseExtInfoManagerInstance();
			// Completions of other tasks on the shared downloader are ignored by comparing refs.
			// Only this activity's task fills the list.
			if (Task.getRef() == mCourseExtInfoDownloadTask.getRef()) {
				CourseExtInfo extInfo = extInfoManager.Find(mExtendGuid);
				initCourseExtItemInfoList(extInfo);
			}
		}
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask Task) {
		return 0;
	}

	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Utils.exitActivity(MoreInformationActivity.this);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
