/*
 * Shows the student's wrong questions (type 1) or unanswered questions (type 2) in a paged
 * pull-to-refresh list, with an edit mode for deleting marked rows and a filter popup. Each load
 * or delete is a Commond queued on StartThread.sMakeWork, and its listener runs on the main thread
 * with the reply. Fetched models pile up in noAnswerListViewModels. initDate rebuilds the row maps
 * in list from them, and that list is what the adapter shows and what edit mode marks.
 * getFreshWrongList is the restart point: it resets paging, empties the adapter and makes replies
 * still pending from earlier loads be ignored.
 */
package com.yu.wktflipcourse.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.DeleteNoAnswerParamsViewModel;
import com.yu.wktflipcourse.bean.NoAnswerListViewModel;
import com.yu.wktflipcourse.bean.NoAnswerParamsViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ScreenPopupWindow;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: WrongCollectionActivity 
 * @Description: 错题集 界面
 */
public class WrongCollectionActivity extends AbsSubActivity implements XListView.IXListViewListener, ScreenPopupWindow.QuestionTypeScreenedListener {
	private ProgressBar progressBarCenter;//进度条
	private Button screenBnt; // 筛选
	private static final int LoadNoAnswerList = 136;// 获取错题集
	private List<NoAnswerListViewModel> noAnswerListViewModels;//未作答的list
	private final int pageSize = 20;
	/**
	 * Filter values sent with every load request; they are 0 until screened or the subject spinner
	 * sets them.
	 */
	private int subjectId, gradeId, schoolStageId, schoolId, questionType;// 筛选条件
	private CheckBox checkBox;	//编辑
	private Button deleteBnt;	//删除
	private RadioButton wrongRBnt;	/*错题*/
	private RadioButton noAnswerRbnt;/*未作答*/
	private XListView mListView;
	private WrongCollectionAdapter mAdapter;
	private Handler mHandler;
	/**
	 * Row maps built by initDate with the keys name, answerTime, questionId, v (edit mode shown)
	 * and flag ("true" when marked for deletion).
	 */
	private ArrayList<HashMap<String, Object>> list;
	private int flag = 1;
	private int type = 1; //1 错题,2 未作答
	/**
	 * Next page to request, starting at 1; it is advanced only after a reply whose accumulated
	 * count reaches pageSize.
	 */
	private int pageindex = 1;
	/**
	 * Number of rows marked for deletion; shown on the delete button and reset to 0 whenever edit
	 * mode is switched.
	 */
	private int checkNum;
	/**
	 * Incremented by every fresh load; a load reply whose captured value differs is dropped, so a
	 * slow reply for an old tab or filter cannot append to the new list.
	 */
	private int loadSeq;
	private List<String> subjectList;
	private static final int DeleteNoAnswer = 155;// 删除错题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.wrong_collection);
		progressBarCenter = (ProgressBar)findViewById(R.id.progress_center);
		wrongRBnt=(RadioButton)findViewById(R.id.wrong_radio_bnt);
		screenBnt=(Button)findViewById(R.id.screen_bnt);
		checkBox=(CheckBox)findViewById(R.id.eidt_box);
		checkBox.setOnCheckedChangeListener(checkLintener);
		deleteBnt=(Button)findViewById(R.id.delete_bnt);
		deleteBnt.setOnClickListener(deleteBntClickListener);
		screenBnt.setOnClickListener(screenListener);
		wrongRBnt.setOnCheckedChangeListener(wrongListener);
		noAnswerRbnt=(RadioButton)findViewById(R.id.noanswer_radio_bnt);
		noAnswerRbnt.setOnCheckedChangeListener(noAnswerListener);
		mListView=(XListView)findViewById(R.id.class_list);
		mListView.setOnItemClickListener(wrongCollectClickListener);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter=new WrongCollectionAdapter(this);
		mListView.setAdapter(mAdapter);
		mHandler = new Handler();
		// Loads page 1 of the wrong-question list, since type starts at 1.
		getFreshWrongList();
	}
	/** 
	* @Title: showDialog 
	* @Description: 删除确认对话框
	* @param showMessageDailog 上下文
	* @param title 
	* @param positionText 
	* @param negativiText
	 */
	private void showDialog(Object showMessageDailog, String title, String positionText, String negativiText) {
		Activity activity = null;
		if (showMessageDailog != null){
			activity = (Activity) showMessageDailog;
		}
		new AlertDialog.Builder(activity).setTitle(title). 
		        setIcon(0). 
		        setPositiveButton(positionText, new DialogInterface.OnClickListener() { 
		 
		            public void onClick(DialogInterface dialog, int which) { 
		            	List<Integer> questionIdList = new ArrayList<Integer>();//删除的questionId
			            // Marked rows are removed from list before the request is sent; if the
			            // delete fails, the result handler rebuilds list from
			            // noAnswerListViewModels, which still holds them.
			            Iterator<HashMap<String, Object>> it = list.iterator();
			            HashMap<String, Object> temp;
			            while(it.hasNext()){			            	
			            	temp = it.next();
			            	if(temp.get("flag").equals("true")){
			            		it.remove();
			            		// The id collected here is the model's Id field as stored by
			            		// initDate, not its QuestionId.
			            		questionIdList.add((Integer) temp.get("questionId"));
			            	}
			            }
		            	deleteNoAnswer(questionIdList);//删除选中项
		            } 
		        }).setNegativeButton(negativiText, new DialogInterface.OnClickListener() { 
	           public void onClick(DialogInterface dialog, int which) { 
	           } 
		 
		    }).show(); 
	}
	/**
	 * 删除选中项
	 */
	private void deleteNoAnswer(List<Integer> questionIdList){
		// The current type goes with the ids, so the request names the list they came from (1
		// wrong, 2 unanswered).
		DeleteNoAnswerParamsViewModel deleteNoAnswerParamsViewModel = new DeleteNoAnswerParamsViewModel(type, CommonModel.sStudentId,
				questionIdList);
    	final Commond command = new Commond(DeleteNoAnswer, deleteNoAnswerParamsViewModel, DeleteNoAnswer);
    	command.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond state) {
				if(state.getReturnType().equalsIgnoreCase("Success")){
					// On success edit mode is left and the list reloads from page 1, so the
					// server's rows replace the locally trimmed ones.
					checkNum = 0;
					SwitchEdit(false);
					checkBox.setChecked(false);
					getFreshWrongList();
				}else{
					ErrorToast.showToast(WrongCollectionActivity.this, (String)state.getObject());
					// On failure the removed rows come back from noAnswerListViewModels, and edit
					// mode is entered again with no marks, because SwitchEdit clears every flag.
					initDate(noAnswerListViewModels);
					SwitchEdit(true);
				}
			}
		});
    	StartThread.sMakeWork.setMessage(command);
	}
	OnCheckedChangeListener checkLintener=new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				// On an empty list edit mode is refused, but the box itself stays checked and its
				// text stays 选择.
				if(list == null || list.size()==0){
					ErrorToast.showToast(WrongCollectionActivity.this, "没有内容");
				}else{
					
					SwitchEdit(true);
				}
			} else {
				SwitchEdit(false);
			}
		}
	};
	OnClickListener deleteBntClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no rows marked through editItemListener, the confirmation dialog is not shown.
			if(checkNum==0){
				ErrorToast.showToast(WrongCollectionActivity.this, "请选择要删除的内容");
			}else {
				showDialog(WrongCollectionActivity.this, "                   是否删除？", "是", "否");
				
			}
		}
	};
	/**
	 * 筛选
	 */
	OnClickListener screenListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup reports the chosen filters back through screened().
			ScreenPopupWindow screenPopupWindow = new ScreenPopupWindow(WrongCollectionActivity.this, screenBnt, 6);
			screenPopupWindow.setQuestionTypeScreenedListener(WrongCollectionActivity.this);
		}
		
	};
	/** 
	* @Title: SwitchEdit 
	* @Description: 切换选择状态
	* @param switch_edit
	* @return void
	 */
	private void SwitchEdit(boolean switch_edit) {
		if (switch_edit) {
			// The checkbox text doubles as the edit-mode flag: onRefresh and onLoadMore compare it
			// with 完成 to block paging while rows are being marked.
			checkBox.setText("完成");
			// Edit mode swaps the row click from opening details to toggling the row's mark.
			mListView.setOnItemClickListener(editItemListener);
			deleteBnt.setVisibility(View.VISIBLE);
		} else {
			checkBox.setText("选择");
			mListView.setOnItemClickListener(wrongCollectClickListener);
			deleteBnt.setVisibility(View.GONE);
		}
		// Switching in either direction drops all marks, so checkNum and every flag start fresh.
		checkNum = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).put("v", switch_edit ? "true" : "false");
				list.get(i).put("flag", "false");
			}
			dataChanged();
		}
	}
	/** 
	* @Title: dataChanged 
	* @Description: 刷新数据
	* @return void
	 */
	private void dataChanged() {
		mAdapter.updateList(list);
		mAdapter.notifyDataSetChanged();
		deleteBnt.setText("删除" + "(" + checkNum + ")");
	}
	/**
	 * 更新错题集数据
	 */
	private void updateWrongCollectionList(Commond commond){
		Utils.showProgressBar(progressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			List<NoAnswerListViewModel> noList = (List<NoAnswerListViewModel>) commond.getObject();
			// An empty page leaves paging as it was; the rows are still rebuilt below.
			if (noList.size() != 0) {
				for (int i = 0; i < noList.size(); i++) {
					noAnswerListViewModels.add(noList.get(i));
				}
				// The test is on the accumulated count, not the page just received: a first page
				// of 12 gives 12 < 20 and turns pull-to-load off, while a first page of 20 turns
				// it on and moves pageindex to 2.
				if (noAnswerListViewModels.size() < pageSize) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
					pageindex++;
				}
			}		
			// Rebuilds every row from all models fetched so far, each unmarked.
			initDate(noAnswerListViewModels);
		} else {
			ErrorToast.showToast(WrongCollectionActivity.this, (String)commond.getObject());
		}
	}
	/** 
	* @Title: initDate 
	* @Description: initDate 
	* @param noAnswerListViewModels
	* @return void
	 */
	private void initDate(List<NoAnswerListViewModel> noAnswerListViewModels) {
		// A new list object is made on each call; the delete dialog and editItemListener work on
		// whichever list is current.
		list = new ArrayList<HashMap<String,Object>>();
		list.clear();
		for (int i = 0; i < noAnswerListViewModels.size(); i++) {
			NoAnswerListViewModel noAnswerListViewModel = noAnswerListViewModels.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", noAnswerListViewModel.getName());
			map.put("answerTime", noAnswerListViewModel.getCreateTime());
			map.put("questionId", noAnswerListViewModel.Id);
			map.put("v", "false");
			map.put("flag", "false");
			list.add(map);
		}
		mAdapter.updateList(list);
		mAdapter.notifyDataSetChanged();

	}
	/**
     * 获取错题
     */
    private void getFreshWrongList() {
    	pageindex = 1;
    	// Incrementing before the request is built means any reply still queued from an earlier
    	// load fails the seq check in LoadNoAnswerList.
    	loadSeq++;
    	// Fresh accumulator; updateWrongCollectionList appends each page here.
    	noAnswerListViewModels = new ArrayList<NoAnswerListViewModel>();
    	initAdapter();//界面刷新
		LoadNoAnswerList();
	}
    private void initAdapter() {
    	if (mAdapter != null) {
    		mAdapter.clean();
    		mAdapter.notifyDataSetChanged();
    	}
	}
	/** 
	 * 加载错题或未作答
	 */
	private void LoadNoAnswerList() {
		Utils.showProgressBar(progressBarCenter, true);
		final NoAnswerParamsViewModel noAnswerParamsViewModel = new NoAnswerParamsViewModel(
				null, false,
				pageindex, pageSize, null, null, null, schoolStageId, gradeId, subjectId, CommonModel.sStudentId, questionType,type);
    	final Commond command = new Commond(LoadNoAnswerList, noAnswerParamsViewModel, LoadNoAnswerList);
    	// Captures loadSeq at send time for the stale-reply check below.
    	final int seq = loadSeq;
    	command.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond state) {
				if (seq != loadSeq) {
					return;
				}
				updateWrongCollectionList(state);
			}
		});
    	StartThread.sMakeWork.setMessage(command);
	}

	/** 
	* @Title: onLoad 
	* @Description: 停止刷新和加载
	* @return void
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	/**
     * 刷新
     */
	@Override
	public void onRefresh() {
		if (checkBox.getText().toString().equalsIgnoreCase("完成")) {
			ErrorToast.showToast(WrongCollectionActivity.this, "选择状态不可刷新！");
			onLoad();
		} else {
			// The reload runs 500 ms later on the main thread, and onLoad stops the list's refresh
			// state right after the request is queued, not when its reply arrives.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getFreshWrongList();
					onLoad();
				}
			}, 500);
		}
	}
	@Override
	public void onLoadMore() {
		if (checkBox.getText().toString().equalsIgnoreCase("完成")) {
			ErrorToast.showToast(WrongCollectionActivity.this, "选择状态不可加载！");
			onLoad();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mAdapter != null) {
						// A count that is not a multiple of pageSize means the last page came back
						// short: 25 rows give 5 and show the no-more toast, while 40 give 0 and
						// request page pageindex.
						int num = mAdapter.mCount % pageSize;
						if (num > 0 && num < pageSize) {
							Toast.makeText(WrongCollectionActivity.this, "没有更多的内容了！", 0).show();
						} else {
							LoadNoAnswerList();						
						}
					}
					onLoad();
				}
			}, 500);
		}
	}

	/**
	 * 选择学科
	 */
	OnItemSelectedListener spinnerItemListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (null != view) {
				pageindex = 1;
				TextView textview = (TextView) view;
				String subjectName = "" + textview.getText();
				// 全部 maps to subject 0; other names are looked up in
				// CommonModel.sTeacherSubjectMap and parsed as an int before the list restarts.
				if (subjectName.equalsIgnoreCase("全部")) {
					subjectId = 0;
				} else {
					subjectId = Integer.parseInt(""
							+ CommonModel.sTeacherSubjectMap.get(subjectName));
				}
				getFreshWrongList();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/*查看详情*/
	OnItemClickListener wrongCollectClickListener =  new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List position 0 is treated as a non-data row, so the model index is position - 1;
			// any position outside the models, such as 0, is ignored.
			int position_t = position - 1;
			if(noAnswerListViewModels == null || position_t < 0 
					|| position_t >= noAnswerListViewModels.size() 
						|| noAnswerListViewModels.size() == 0)
				return;
			int questionId = noAnswerListViewModels.get(position_t).QuestionId;
			int couseId = noAnswerListViewModels.get(position_t).CourseId;
			Intent intent = new Intent(WrongCollectionActivity.this, WrongDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("courseId", couseId);
			bundle.putInt("type", type);
			Gson gson = new Gson();
			// The whole model goes to WrongDetailActivity as JSON, together with its courseId and
			// the current type.
			String jsonparam = gson.toJson(noAnswerListViewModels.get(position_t));
			bundle.putString("json", jsonparam);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};   
	/*选择*/
	OnItemClickListener editItemListener = new OnItemClickListener() {
		@SuppressLint("ShowToast") @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int position_t = position - 1;
			// The row's ViewHolder comes from the view's tag; the flag at index position - 1 and
			// checkNum follow the toggled checkbox.
			WrongCollectionAdapter.ViewHolder holder = (WrongCollectionAdapter.ViewHolder) view.getTag();
			holder.mCheckBox.toggle();
			if (holder.mCheckBox.isChecked()) {
				list.get(position_t).put("flag", "true");
				checkNum++;
			} else {
				list.get(position_t).put("flag", "false");
				checkNum--;
			}
		deleteBnt.setText("删除" + "(" + checkNum + ")");
		}
	};

	@Override
	protected void onDestroy() {
		Utils.showProgressBar(progressBarCenter, false);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always ends edit mode; unchecking the box also fires checkLintener,
		// which calls SwitchEdit(false) again.
		SwitchEdit(false);
		checkBox.setChecked(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no rows have been built yet, the progress bar stays up until the pending load's
		// reply hides it.
		Utils.showProgressBar(progressBarCenter, true);
		if (mAdapter != null && list != null) {
			mAdapter.updateList(list);
			mAdapter.notifyDataSetChanged();
			Utils.showProgressBar(progressBarCenter, false);
		}
	}
	/*错题*/
	OnCheckedChangeListener wrongListener = new OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				SwitchEdit(false);
				mAdapter.clean();
				mAdapter.notifyDataSetChanged();
				// type is set before getFreshWrongList because LoadNoAnswerList reads it when
				// building the request.
				type = 1;//错题
				getFreshWrongList();
			}
		}
		
	};
	
	/*未做答*/
	OnCheckedChangeListener noAnswerListener = new  OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				SwitchEdit(false);
				mAdapter.clean();
				mAdapter.notifyDataSetChanged();
				// Same as the wrong tab, with type 2 sent to the server.
				type = 2;//未做答
				getFreshWrongList();
			}
		}
		
	};

	@Override
	public void screened(int schoolId, int stageId, int gradeId, int subjectId,
			int questionType, int courseType) {
		/*筛选条件*/
		this.schoolStageId = stageId;
		this.gradeId = gradeId;
		this.subjectId = subjectId;
		this.questionType = questionType;
		this.getFreshWrongList();
	}
	
}
