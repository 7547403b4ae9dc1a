/*
 * Shows one question of an activity together with a chosen person's answer to it, lets the user
 * pick whose answer to view from a drop-down, and pages between the activity's questions. Once the
 * question page's HTML has loaded, intent extras select the activity and sub-activity. A command
 * then fetches the question's download info, the shared downloader fetches the file, and the
 * completion callback renders the question. Rendering starts a second command and download for the
 * answer package of whoever the title box names, and that package's JSON is drawn over the
 * question. The name picked for each question guid is kept so that paging back to a question
 * restores it.
 */
package com.yu.wktflipcourse;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.AnswerPackage;
import com.selvelio.wktkernel.AnswerPackageDownloadTask;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.WktActivity;
import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.selvelio.wktkernel.WktSubQuestion;
import com.brirono.eastedu.questionview.QuestionService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentActiveRecordQuestionActivity extends AbsSubActivity implements Downloader.DownloaderListener,QuestionView.QuestionViewListener {
	
	private String currentActivityGuid;
	private WktActivity currentActivity;
	private Question currentQuestion;
	private WktQuestionSubActivity currentWktQuestionSubActivity;
	/**
	 * Zero-based index of the shown sub-activity in currentActivity; nextQuestion and lastQuestion
	 * move it.
	 */
	private int position;
	private Button backBnt;
	/**
	 * Content of the drop-down popup, built once in init and reused each time the popup opens.
	 */
	private ListView newListView;
	private CheckBox titleBox;
	private LinearLayout titleLinear;
	private QuestionView questionView;
	private PopupWindow popupWindow;
	private ProgressBar progressBarCenter;
	private QuestionService questionService;
	private List<WktQuestionSubActivity> wktQuestionSubActivities;
	
	private HttpDownloader httpDownloader;
	/**
	 * Tasks of the downloads in flight; OnDownloadCompleted compares refs against these to tell
	 * which download finished.
	 */
	private QuestionDownloadTask questionDownloadTask_;
	private AnswerPackageDownloadTask answerPicDownTask_;
	
	/**
	 * Ids of students with commented answers for the current sub-activity; initTitleList takes 0
	 * and the own id out of it.
	 */
	private List<Integer> studentIdList;
	/**
	 * Drop-down entries, each with a "nick" label and an "id"; the adapter holds a reference to
	 * this same list.
	 */
	private List<HashMap<String, Object>> titleMapList;
	/**
	 * Guids used to look up the finished answer package and question in their managers.
	 */
	private String answerPicGuid_;
	private String guid_;
	
	private String from,classId;
	
	//存储选择历史
	private List<HashMap<String, String>> recordMapList = new ArrayList<HashMap<String, String>>();
	/**
	 * Command codes; each is passed as both the first and the third argument of a Commond.
	 */
	private static final int GetQuestionDownloadByGuid = 134;
	private static final int GetActivitySubjectiveAnswerDownload = 135;

	private static final int GetStudentActivityAnswersDownload = 188;
	private SpinnerAdapter spinnerAdapter;
	/**
	 * The views are looked up before init, because init attaches listeners to them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_active_record_question);
		
		backBnt = (Button) findViewById(R.id.back);
		titleBox = (CheckBox) findViewById(R.id.title_box);
		questionView = (QuestionView) findViewById(R.id.question_view);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		titleLinear = (LinearLayout) findViewById(R.id.title_linear);
		
		init();
	}

	@Override
	protected void onDestroy() {
		// The downloader and the question view listener are shared, so both are cleared here to
		// stop callbacks into a destroyed activity.
		CommonModel.getDownloaderInstance().setListener(null);
		QuestionView.setQuestionViewListener(null);
		super.onDestroy();
	}

	private void init(){
		// Registering on the shared downloader routes the completion of tasks started here to
		// OnDownloadCompleted.
		CommonModel.getDownloaderInstance().setListener(this);
		QuestionView.setQuestionViewListener(this);
		httpDownloader = new HttpDownloader(); 
		
		
		newListView = new ListView(this);
		newListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		spinnerAdapter = new SpinnerAdapter();
		newListView.setAdapter(spinnerAdapter);
		newListView.setOnItemClickListener(titleListClickListener);
		
		setButtonListener();
		setCheckBoxListener();

		// getBundleData runs only from loadfinish, so nothing is rendered before the question page
		// has loaded.
		questionService = new QuestionService(questionView, new QuestionService.htmlLoadCallBack() {
			
			@Override
			public void loadfinish() {
				getBundleData();
			}
		});
	}
	
	
	private void setButtonListener(){
		
		/**
		 * 返回按钮
		 */
		backBnt.setOnClickListener(backLinstener);
		
	}

	
	private void setCheckBoxListener(){
		
		// setCompoundDrawables draws by the drawable's own bounds, which getDrawable sets.
		titleBox.setCompoundDrawables(null, null, getDrawable(),
				null);
		titleBox.setOnCheckedChangeListener(checkListener);
	}
	
	private void getBundleData(){
		
		Bundle bundle = getIntent().getExtras();
		// The extras must carry "position", "activityGuid" and an int "classId"; classId is turned
		// into a string for the manager lookup.
		position = bundle.getInt("position");
		currentActivityGuid = bundle.getString("activityGuid");
		classId = bundle.getInt("classId")+"";
		currentActivity = CommonModel.getWktActivityManagerInstance(CommonModel.StudentId+"",classId).Find(currentActivityGuid);
		wktQuestionSubActivities = new ArrayList<WktQuestionSubActivity>();
		// The full list is kept only for its size, which bounds paging and feeds the page buttons.
		for(int i=0;i<currentActivity.getSubActivityCount();i++)
		{
			WktQuestionSubActivity wktQuestionSubActivity = currentActivity.getQuestionSubActivityByIndex(i);
			wktQuestionSubActivities.add(wktQuestionSubActivity);
		}
		
		currentWktQuestionSubActivity = currentActivity.getQuestionSubActivityByIndex(position);
		int count = currentWktQuestionSubActivity.getCommentedStudentCount(CommonModel.StudentId);
		studentIdList = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			studentIdList.add(currentWktQuestionSubActivity.getCommentedStudent(i));
		}
		
		initTitleList();
		initTitleDropListView();
		getQuestionDetail();
	}
	
	private void getQuestionDetail(){
		
		String qGuid = currentWktQuestionSubActivity.getQuestionGuid();
		checkQuestion(qGuid);
	}
	
	/**
	 * Builds the drop-down from studentIdList. For example, with ids [0, 17, 42] and own id 42,
	 * the entries become the id 0 label, the own label with id 42, and student 17's name, and the
	 * title shows the first entry.
	 */
	private void initTitleList(){
		boolean hasjiangping = false;
		boolean hasOwn = false;
		List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
		
		int count = studentIdList.size();
		for (int i = 0; i < count; i++) {
			int id = studentIdList.get(i);
			if(id==0){
				hasjiangping = true;
			}
			else if (id==CommonModel.StudentId) {
				hasOwn = true;
			}
		}
		
		// Takes 0 and the own id out of studentIdList, because they are listed as the fixed
		// entries added below.
		for (int i = 0; i < studentIdList.size(); i++) {
			int id = studentIdList.get(i);
			if(id==0){
				studentIdList.remove(i);
			}
		}
		
		for (int i = 0; i < studentIdList.size(); i++) {
			int id = studentIdList.get(i);
			if(id==CommonModel.StudentId){
				studentIdList.remove(i);
			}
		}
		
		titleMapList = new ArrayList<HashMap<String,Object>>();
		if (hasjiangping) {
			HashMap<String, Object> map0 = new HashMap<String, Object>();
			map0.put("nick", "讲评");
			map0.put("id", 0);
			titleMapList.add(map0);
		}
		if (hasOwn) {
			HashMap<String, Object> map0 = new HashMap<String, Object>();
			map0.put("nick", "我的作答");
			map0.put("id", CommonModel.StudentId);
			titleMapList.add(map0);
		}
		for (int i = 0; i < studentIdList.size(); i++) {
			int id = studentIdList.get(i);
			// Each remaining id must be found among the class's students, since getName is called
			// on the result directly.
			String nick = currentActivity.getClasss().getStudents().Find(id).getName();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("nick", nick);
			map.put("id", id);
			titleMapList.add(map);
		}
		
		// titleMapList was just created, so only the empty case can apply here.
		if(titleMapList==null||titleMapList.size()==0){
			titleBox.setText("");
			titleBox.setVisibility(View.GONE);
		}
		else{
			titleBox.setText((String)titleMapList.get(0).get("nick"));
			titleBox.setVisibility(View.VISIBLE);		
		}
	}
	
	/**
	 * Returns the name stored for the current question's guid, or "" when there is none; if
	 * several entries match, the last one wins. currentQuestion must be non-null.
	 */
	private String getRecord() {
		String recordNick = "";
		for (int i = 0; i < recordMapList.size(); i++) {
			HashMap<String, String> hashMap = recordMapList.get(i);
			String guid = hashMap.get("guid");
			if (guid.equals(currentQuestion.getGuid())) {
				recordNick = hashMap.get("nickName");
			}
		}
		
		return recordNick;
	}
	
	/**
	 * Updates the stored name for the current question, or appends a new entry; does nothing
	 * before any question has loaded.
	 */
	private void addRecord(String nickName){
		
		if(currentQuestion!=null){
			for (int i = 0; i < recordMapList.size(); i++) {
				HashMap<String, String> map = recordMapList.get(i);
				String guid = map.get("guid");
				if(guid.equalsIgnoreCase(currentQuestion.getGuid())){
					map.put("nickName", nickName);
					return;
				}
			}
			HashMap<String, String> hashMap = new HashMap<String,String>();
			hashMap.put("guid", currentQuestion.getGuid());
			hashMap.put("nickName", nickName);
			recordMapList.add(hashMap);
		}
	}
	
	/**
	 * clearData has to run before updateData. It empties the list the adapter still holds, which
	 * is the previous titleMapList, so calling it after the update would empty the current titles.
	 */
	private void initTitleDropListView(){
		if(titleMapList.size()==0)
			titleBox.setVisibility(View.GONE);
		else{
			spinnerAdapter.clearData();
			spinnerAdapter.updateData(titleMapList);
			spinnerAdapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener titleListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// getItem returns null, so the label is read from the clicked row's view.
			TextView txtView = (TextView) view;
			String nickName = (String) txtView.getText().toString();
			if(nickName!=null&&!nickName.equalsIgnoreCase("")){
				titleBox.setText(nickName);
				addRecord(nickName);
				// Fetches and renders the question again; once it is rendered, the answer for the
				// new title is loaded.
				getQuestionDetail();
			}
		}
	};

	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked == true) {
				int popupWidthSize = titleBox.getWidth();
				if(popupWindow == null){
					// The popup width is taken from titleBox only when the popup is first created.
					popupWindow = new PopupWindow(newListView, popupWidthSize, ViewGroup.LayoutParams.WRAP_CONTENT,true);
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							// Unchecking calls checkListener again with false, which calls dismiss
							// on the popup.
							titleBox.setChecked(false);
						}
					});
					// A background is set so that the focusable popup reacts to outside touches
					// and the back key.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(false);

					popupWindow.showAsDropDown(titleLinear);
				}
				else{
					popupWindow.showAsDropDown(titleLinear);
				}
			}else {
				popupWindow.dismiss();
			}
		}
	};
	
	/**
	 * Maps a label to a student id: the fixed labels give 0 or the own id, and any other label is
	 * matched against titleMapList. If no entry matches, the id stays 0; with duplicate names, the
	 * last match wins. The answer package for that id is then requested.
	 */
	private void getAnswerPackageInfo(String nickName){
		int id = 0;
		if(nickName.equalsIgnoreCase("讲评")){
			id = 0;
		}
		else if(nickName.equalsIgnoreCase("我的作答")){
			id = CommonModel.StudentId;
		}
		else{
			for (int i = 0; i < titleMapList.size(); i++) {
				HashMap<String, Object> map = titleMapList.get(i);
				String mapName = (String) map.get("nick");
				if(nickName.equalsIgnoreCase(mapName)){
					id = (Integer) map.get("id");
				}
			}
		}
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		// The answer is requested only when sub-question number 1 exists.
		WktSubQuestion wktSubQuestion = currentWktQuestionSubActivity.getSubQuestionByNo(1);
		if(wktSubQuestion!=null){
			getActivitySubjectiveAnswerDownload(currentWktQuestionSubActivity.getAnswerPackageGuid(id));
		}
	}
	
	//获取答案包下载信息
	private void getActivitySubjectiveAnswerDownload(String guid){

		Commond command = new Commond(GetActivitySubjectiveAnswerDownload, guid,GetActivitySubjectiveAnswerDownload);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					ActivitySubjectiveAnswerDownViewModel activitySubjectiveAnswerDownViewModel = (ActivitySubjectiveAnswerDownViewModel)commond.getObject();
					downloadAnswerPackage(activitySubjectiveAnswerDownViewModel);
				}
				else{
					ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, "加载数据失败");
				}
			}
		});
		// Queues the command on the shared worker; the listener runs when its result is back.
		StartThread.makeWork.setMessage(command);
	}
	
	private void downloadAnswerPackage(ActivitySubjectiveAnswerDownViewModel answerDownViewModel){
		AnswerPackageDownloadTask aTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
		aTask.Init(CommonModel.getAnswerPackgeManagerInstance());
		// The download URL is SubjectiveFileUrl followed by the package's file name.
		aTask.SetDownloadFile(answerDownViewModel.SubjectiveGuid
				, answerDownViewModel.SubjectiveVersion
				, CommonModel.SubjectiveFileUrl + answerDownViewModel.AnswerFileName);
		answerPicDownTask_ = aTask;
		answerPicGuid_ = answerDownViewModel.SubjectiveGuid;
		CommonModel.getDownloaderInstance().StartDownload(aTask);
	}
	
	private void checkQuestion(String guid){
		getQuestionDownloadByGuid(guid);
	}
	
	private void getQuestionDownloadByGuid(String guid){

		Commond command = new Commond(GetQuestionDownloadByGuid, guid,GetQuestionDownloadByGuid);
		command.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					CloudQuestionDownViewModel cloudQuestionDownViewModel = (CloudQuestionDownViewModel)commond.getObject();
					//下载题目
					downloadQuestion(cloudQuestionDownViewModel);
				}
				else{
					ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, "加载数据失败");
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}
	
	private void downloadQuestion(CloudQuestionDownViewModel viewModel){
		QuestionDownloadTask qTask = CommonModel.getDownloaderInstance().CreateQuestionTask();
		qTask.Init(CommonModel.getQuestionManagerInstance());
		qTask.setName(viewModel.Name);
		// The download URL is QuestionFileUrl followed by the question's file name.
		qTask.SetQuestion(viewModel.Guid, viewModel.Version, CommonModel.QuestionFileUrl+viewModel.FileName);
		questionDownloadTask_ = qTask;
		guid_ = viewModel.Guid;
		// The progress bar is shown only here, and it is hidden on any completion.
		Utils.showProgressBar(progressBarCenter, true);
		CommonModel.getDownloaderInstance().StartDownload(qTask);
	}
	
	
	/**
	 * Clears the view and renders the question. In the load callback, it restores this question's
	 * stored title, checks the matching row, sets the page buttons and answer visibility, then
	 * loads the answer for the title in titleBox.
	 */
	private void updateQuestionDetail(final Question question){
		if(question==null)
			return ;
		final int questionType = question.GetQuestionType();
		questionView.clearQueContent(new ValueCallback<String>() {
			
			@Override
			public void onReceiveValue(String value) {
				questionView.loadQuestions(question.getRenderJson(2), "", new ValueCallback<String>() {
					
					@Override
					public void onReceiveValue(String value) {

						// When nothing is stored, titleBox keeps the first entry that
						// initTitleList set.
						String recordNick = getRecord();
						if(!recordNick.equalsIgnoreCase("")){
							titleBox.setText(recordNick);
						}
						newListView.clearChoices();
						for (int i = 0; i < titleMapList.size(); i++) {
							String nickName = (String) titleMapList.get(i).get("nick");
							if (recordNick.equalsIgnoreCase(nickName)) {
								newListView.setItemChecked(i, true);
							}
						}
						// Page numbers start at 1, hence position+1.
						questionView.controlHtmlPageBnt(position+1, wktQuestionSubActivities.size(), questionView, null);
						if(questionType==4||questionType==5){
							QuestionView.setIsVisibleAnswer(false, questionView);
						}
						else {
							QuestionView.setIsVisibleAnswer(true, questionView);
						}
						QuestionView.setIsVisibleSelect(false, questionView);
						
						// This is either the restored name or the default title from
						// initTitleList.
						String nickName = titleBox.getText().toString();
						if(nickName!=null&&!nickName.equalsIgnoreCase("")){
							titleBox.setText(nickName);
							getAnswerPackageInfo(nickName);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Reloads the question with render argument 1, then lays the answer JSON over it. The answer
	 * loader's result is parsed as JSON with "Success" and "Message", and a failure shows that
	 * message.
	 */
	private void updateAnswerPackage(final String answerJson){
		if(this.currentQuestion!=null){
			
			questionView.loadQuestions(currentQuestion.getRenderJson(1), "", new ValueCallback<String>() {
				
				@Override
				public void onReceiveValue(String value) {

					questionView.loadAnswer(answerJson, new ValueCallback<String>() {
						
						@Override
						public void onReceiveValue(String value) {
							try {
								JSONObject remark = new JSONObject(value);
								boolean Success = remark.getBoolean("Success");
								String message = remark.getString("Message");
								if(!Success){
									ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, message);
								}
							} catch (JSONException exc) {
								ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, exc.getMessage());
							}	
						}
					});

				}
			});
		}
	}
	
	/**
	 * 改变下拉图片的大小
	 */
	@SuppressWarnings("deprecation")
	private Drawable getDrawable() {
		// Returns the dropdown icon scaled to the _16 by _10 dimensions; when there are no
		// resources, it returns an empty BitmapDrawable.
		Drawable drawable = null;
		Resources res = getResources();

		if (res == null) {
			return new BitmapDrawable();
		}
		drawable = res.getDrawable(R.drawable.ic_nav_dropdown_selector);

		int w = (int) res.getDimension(R.dimen._16);
		int h = (int) res.getDimension(R.dimen._10);
		drawable.setBounds(0, 0, w, h);

		return drawable;
	}
	
	// 返回按钮事件
	View.OnClickListener backLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};
	
	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		// Returns 0 for every task.
		return 0;
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String fileName,
			String saveFileName) {
		int downLoadFlag = httpDownloader.downfile(fileName, saveFileName);
		// downfile signals success with 0, which maps to true.
		return downLoadFlag==0;
	}
	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc,
			String errorDescription) {
		Utils.showProgressBar(progressBarCenter, false);
		if(!suc){
			ErrorToast.showToast(this, "下载失败");
			return;
		}
		
		// A task is identified by its ref, so each of these checks matches only its own download.
		if(questionDownloadTask_!=null && task.getRef() == questionDownloadTask_.getRef()){	//下载题目
			final Question question = CommonModel.getQuestionManagerInstance().Find(guid_);
			if (question == null)
				return;
			currentQuestion = question;
			// Clearing the field keeps a later completion from matching this download again.
			questionDownloadTask_ = null;
			updateQuestionDetail(question);
		}
		
		if(answerPicDownTask_ != null && task.getRef() == answerPicDownTask_.getRef()) {
			final AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().Find(answerPicGuid_);
			String json = answerPackage.getJson();
			updateAnswerPackage(json);
		}

	}
	
	@Override
	public void nextQuestion() {
		// Stays on the last question instead of moving past it; it then rebuilds the title list
		// and loads the new question, as getBundleData does.
		if(position!=wktQuestionSubActivities.size()-1){
			position = position+1;
			currentWktQuestionSubActivity = currentActivity.getQuestionSubActivityByIndex(position);
			int count = currentWktQuestionSubActivity.getCommentedStudentCount(CommonModel.StudentId);
			studentIdList = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				studentIdList.add(currentWktQuestionSubActivity.getCommentedStudent(i));
			}
			initTitleList();
			initTitleDropListView();
			getQuestionDetail();
		}
	}

	@Override
	public void lastQuestion() {
		// Stays on the first question instead of moving before it.
		if(position!=0){
			position = position-1;
			
			currentWktQuestionSubActivity = currentActivity.getQuestionSubActivityByIndex(position);
			int count = currentWktQuestionSubActivity.getCommentedStudentCount(CommonModel.StudentId);
			studentIdList = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				studentIdList.add(currentWktQuestionSubActivity.getCommentedStudent(i));
			}
			initTitleList();
			initTitleDropListView();
			getQuestionDetail();		
		}
	}
	
	@Override
	public void takePicture(String layername) {
		
	}
	
	/**
	 * Backs the drop-down list. Its count is cached in mCount, so updateData must be called after
	 * the list changes, and each row shows an entry's "nick".
	 */
	class SpinnerAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int mCount;
		private List<HashMap<String, Object>> mapList;
		private TextView itemName;
		
		public SpinnerAdapter() {
			inflater = LayoutInflater.from(StudentActiveRecordQuestionActivity.this);
		}

		/**
		 * Keeps a reference to the caller's list rather than a copy.
		 */
		public void updateData(List<HashMap<String, Object>> mapList) {
			this.mapList = mapList;
			if(mapList!=null){
				mCount = mapList.size();
			}
		}

		public void clearData() {
			if (mapList != null) {
				mapList.clear();
				mCount = 0;
			}
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call, and convertView is not reused.
			View view = inflater.inflate(R.layout.student_active_spinner_item,
					null);
			
			itemName = (TextView) view.findViewById(R.id.item_name);	
			itemName.setText((String)mapList.get(position).get("nick"));		

			return view;
		}
	}
	@Override
	public void choosePicture(String layername) {
		
	}
}
