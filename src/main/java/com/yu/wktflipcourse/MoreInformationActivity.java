/*
 * Downloads a course's extension-info file and shows its items in a list. onCreate registers this
 * activity as listener on the shared downloader from CommonModel and sets up the adapter. It then
 * reads the intent extras and submits a CourseExtInfoDownloadTask. The downloader calls
 * OnDownloadFile to fetch the remote file through HttpDownloader, then OnDownloadCompleted. On
 * success, the info is looked up in the shared CourseExtInfoManager by the guid saved in
 * extendGuid_, and its items are turned into string maps for MoreInfoAdapter.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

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

/*
 * 课程扩展信息
 */

public class MoreInformationActivity extends FragmentActivity implements Downloader.DownloaderListener{

	//课程扩展信息列表控件
	private ListView mListView;
	//返回按钮
	private Button backBnt;
	//弹出来对话框控件
	private PopupWindow popupWindow;
	//选择删除练习的对话框宽度
	private int popupWidthSize;
	//底部进度条
	private ProgressBar progressBarRight;
	private MoreInfoAdapter mAdapter;
	//课程扩展信息List
	private List<CourseExtItemInfo> courseExtItemInfos;
	private String guid;
	private String flag;
	private CheckBox editBox;
	//课程扩展信息的guid
	private String extendGuid_;
	//下载课程扩展信息文件
	private HttpDownloader httpDownloader;
	/**
	 * Kept so OnDownloadCompleted can tell this task's completion apart from those of other tasks
	 * run by the same shared downloader.
	 */
	private CourseExtInfoDownloadTask courseExtInfoDownloadTask_;
	private int checkNum;
	/**
	 * Rows handed to the adapter, rebuilt in initData; every value in a row is a string.
	 */
	private ArrayList<HashMap<String,String>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏显示
		setContentView(R.layout.moreinformationview);
		// OnDownloadFile fetches files through this downloader; the listener registered next must
		// be in place before getData starts the download, and onDestroy clears it again.
		httpDownloader = new HttpDownloader();
		//下载列表传递
		CommonModel.getDownloaderInstance().setListener(this);
		//获取弹出框的长度值
		popupWidthSize = (int) getResources().getDimension(R.dimen._120);
		progressBarRight = (ProgressBar) findViewById(R.id.progress_right);
		editBox = (CheckBox) findViewById(R.id.eidt_box);
		backBnt = (Button) findViewById(R.id.back_bnt);
		//backBnt的点击事件
		backBnt.setOnClickListener(backListener);
		//课程扩展信息列表实例化，传递flag到适配器中
		mListView = (ListView) findViewById(R.id.moreinfolist);
		// The adapter starts empty; rows arrive only after the download completes, through
		// initData.
		mAdapter = new MoreInfoAdapter(this, flag);
		mListView.setAdapter(mAdapter);
		//课程扩展信息的guid
		Intent intent = getIntent();
		// Runs last so the adapter already exists when a completion callback reaches initData.
		getData(intent);
	}

	/**
	 * 获取传入的数据并调用其他方法进行处理
	 * @param intent
	 */
	private void getData(Intent intent) {
		courseExtItemInfos = new ArrayList<CourseExtItemInfo>();
		String extendGuid = intent.getStringExtra("extendInfoGuid");
		extendGuid_ = extendGuid;
		// Missing extras give null for the guid and file name and 0 for the version.
		int extendVersion = intent.getIntExtra("extendVersion", 0);
		String fileName = intent.getStringExtra("fileName");

		checkExtendInfo(extendGuid,extendVersion,fileName);
	}

	/**
	 * Converts each item into a map keyed by column name. Non-string values are appended to "" to
	 * become text, so a course id 42 becomes "42" and a null text becomes "null", while name and
	 * picUrl are stored exactly as returned. Every row starts with flag "false", and the adapter
	 * then receives the whole list and is redrawn.
	 */
	private void initData(List<CourseExtItemInfo> courseExtItemInfos) {
		list = new ArrayList<HashMap<String,String>>();
		list.clear();
			for (int i = 0; i < courseExtItemInfos.size(); i++) {
				CourseExtItemInfo courseExtItemInfo = courseExtItemInfos.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put("courseType", courseExtItemInfo.getCourseContentType()+""); // courseContentType
				map.put("infoType", courseExtItemInfo.getType()+""); // extItemType
				map.put("guid", courseExtItemInfo.getCourseGuid()+""); // courseGuid
				map.put("name", courseExtItemInfo.getName()); // courseName
				map.put("classCourseId", courseExtItemInfo.getCourseId()+""); // courseId
				courseExtItemInfo.getCourseThumbnailUrl();
				map.put("picUrl", courseExtItemInfo.getCourseThumbnailUrl()); // getCourseThumbnailUrl
				map.put("text", courseExtItemInfo.getText()+""); // 内容文字
				map.put("url", courseExtItemInfo.getUrl()+""); // 内容url
				map.put("courseLocationType", courseExtItemInfo.getCourseLocationType()+""); // courseLocationType 本地或云
				map.put("flag", "false");
				list.add(map);
			}
			mAdapter.updateList(list);
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Copies the items out of courseExtInfo by index into courseExtItemInfos. With a count of 0
	 * nothing is added, but initData still runs, so the adapter gets whatever the list already
	 * holds (empty on the first download).
	 */
	private void initCourseExtItemInfos(CourseExtInfo courseExtInfo)
	{
		int count = courseExtInfo.getCount();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
					
				//根据序号（索引）获取扩展信息项数据结构CourseExtItemInfo对象
				courseExtItemInfos.add(courseExtInfo.getItemByIndex(i));
			}
			
		}
		initData(courseExtItemInfos);
	}
	
	//下载课程扩展信息
	private void checkExtendInfo(String extendGuid, int extendVersion,
			String fileName) {
			downloadExtendInfo(extendGuid, extendVersion, fileName);
	}

	//提交下载扩展信息任务
	private void downloadExtendInfo(String extendInfoGuid, int extendVersion,
			String fileName) {
		//创建⼀个课程扩展信息下载任务，然后再指定要下载的课程扩展信息编号和文件名
		CourseExtInfoDownloadTask courseExtInfoDownloadTask = CommonModel
				.getDownloaderInstance().CreateCourseExtInfoTask();
		//用课程扩展信息管理器初始化下载任务
		courseExtInfoDownloadTask.Init(CommonModel.getCourseExtInfoManagerInstance());

		//设置下载文件名以及路径
		courseExtInfoDownloadTask
				.SetDownloadFile(
						extendInfoGuid,
						extendVersion,
						CommonModel.CourseExtendFileUrl
								+ fileName);
		
		// Stored before StartDownload, so the field already refers to this task when its
		// completion arrives.
		courseExtInfoDownloadTask_ = courseExtInfoDownloadTask;
		////下载--》OnDownloadFile()、OnDownloadOverwrite()、OnDownloadProgress()、OnDownloadCompleted()
		CommonModel.getDownloaderInstance().StartDownload(
				courseExtInfoDownloadTask);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters so later callbacks from the shared downloader no longer reach this destroyed
		// activity.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onDestroy();
	}

	//取消按钮监昕器
	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.exitActivity(MoreInformationActivity.this);
		}
	};
	
	//下载相关
	/////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		// Returns 0 for every task; how that value is acted on is decided by Downloader.
		return 0;
	}
	@Override
	public boolean OnDownloadFile(DownloadTask task, String remoteFile,
			String localFile) {
		// HttpDownloader reports success as 0; any other code makes this return false, which tells
		// the downloader the file was not fetched.
		int downLoadFlag = httpDownloader.downfile(remoteFile, localFile);
		if (downLoadFlag == 0) {
			return true;
		} else
			return false;
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {

	}

	//课程扩展信息下载完成刷新弹框列表
	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc,
			String errorDescription) {
		// On failure the downloader's description is shown and the list is left as it was.
		if (!suc) {
			ErrorToast.showToast(this, errorDescription);
		} else{
			// Refs are compared rather than task objects, so only a completion whose ref matches
			// the task submitted in downloadExtendInfo refreshes the list; other completions are
			// ignored.
			CourseExtInfoManager courseExtInfoManager = CommonModel
					.getCourseExtInfoManagerInstance();
			// 判断是否为当前提交的扩展信息下载任务
			if (task.getRef() == courseExtInfoDownloadTask_.getRef()) {
				// 从扩展信息管理器中，根据扩展信息编号查找扩展信息
				CourseExtInfo courseExtInfo = courseExtInfoManager
						.Find(extendGuid_);
						
				initCourseExtItemInfos(courseExtInfo);
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////

}
