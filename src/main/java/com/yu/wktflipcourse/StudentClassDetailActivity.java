/*
 * Shows one class's details to a student: a banner with the newest class notice, the class's
 * subject list, and class info with expiry warnings. Each load is a Commond sent to
 * StartThread.makeWork. Its listener gets the reply and updates the views, and some listeners send
 * the next Commond. The shared progressBarCenter is shown when a request is sent and hidden when
 * its reply arrives. classId and position come from the launching intent, and every request and
 * every screen opened from here is keyed by classId. resumedOnce keeps onResume from repeating the
 * load that onCreate has already started.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ClassGradeStudentDetailViewModel;
import com.yu.wktflipcourse.bean.ClassSubjectParamModel;
import com.yu.wktflipcourse.bean.ClassSubjectViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * 我的页面班级详情页面控制器
 * */
public class StudentClassDetailActivity extends AbsSubActivity{

	private ProgressBar progressBarCenter;
	
	private int classId;
	private int position;
	private boolean resumedOnce;//首次显示时由onCreate的请求链加载
	
//	班级信息模块
	private TextView classNameTxt;//班级名称
	private TextView classMemberNumTxt;//人数
	private Button classActivebnt;//进行中活动
	private TextView creatTimeTxt;//建班时间
	private TextView expirationTimeTxt;//到期时间
	private LinearLayout classPersonNumLinear;
	
//	班级通知模块
	private LinearLayout firstNotityLinear;
	private TextView noticeContentTxt;
	private TextView noticeSendTimeTxt;
	private Button lookNotifyBnt;//查看更多
	
//	班级科目列表模块
	private ListView mListView;
	/**
	 * Null until the first successful subject-list reply. A new adapter is built on each
	 * successful reply after that.
	 */
	private StudentClassDetailAdapter mAdapter;
	/**
	 * Holds the same list object the adapter shows, so item clicks index into the rows on screen.
	 */
	private List<ClassSubjectViewModel> classSubjectList;//科目列表
	
	private Button backbnt;//返回
	
	//网络请求
	private static final int LoadNoticeList = 60;//班级通知
	private static final int GetStudentClassDetail = 23;//班级详情
	private static final int GetClassSubjectList = 24;//班级科目列表
	private static final String RECHARGEYUL = "http://203.0.113.10:8889/Member/wklogin.aspx";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_class_detail);
        
        progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
        
        LinearLayout mTitleLayout = (LinearLayout) findViewById(R.id.class_title);
    	TextView titleTxt = (TextView) mTitleLayout.findViewById(R.id.title_name);
    	titleTxt.setTextColor(Color.WHITE);
    	titleTxt.setText("班级详情");
        
        mListView = (ListView) findViewById(R.id.class_list);
        mListView.setOnItemClickListener(subjectClickListener);
        
        backbnt = (Button) findViewById(R.id.back);
        backbnt.setOnClickListener(backListener);
        
        classActivebnt = (Button) findViewById(R.id.class_active_bnt);
        classActivebnt.setOnClickListener(classActiveListener);
        
        classPersonNumLinear = (LinearLayout) findViewById(R.id.classpersonnum_linear);
        classNameTxt = (TextView) findViewById(R.id.class_name_txt);
        classMemberNumTxt = (TextView) findViewById(R.id.class_memberNum_txt);
        creatTimeTxt = (TextView) findViewById(R.id.creat_time_txt);
        expirationTimeTxt = (TextView) findViewById(R.id.expirationTime_text);
        lookNotifyBnt = (Button) findViewById(R.id.look_more_bnt);
        
        
        firstNotityLinear = (LinearLayout) findViewById(R.id.first_notify);
        noticeContentTxt = (TextView) firstNotityLinear.findViewById(R.id.first_notify_content);
        noticeSendTimeTxt = (TextView) firstNotityLinear.findViewById(R.id.first_notify_time);
        Button notifyCancle_bnt = (Button) firstNotityLinear.findViewById(R.id.cancle_bnt);
        notifyCancle_bnt.setOnClickListener(cancleNotifyListener);      
        lookNotifyBnt.setOnClickListener(LookNotifyListener);
        
        
        // getInt returns 0 for a key missing from the extras.
        Bundle bundle = this.getIntent().getExtras();
        position = bundle.getInt("position");
        classId = bundle.getInt("classId");
        // CommonModel.classTypeCode decides, before any data loads, whether the active-events
        // button and the head-count row appear.
        changeView(CommonModel.classTypeCode);
        // This starts the request chain: first notice, then the subject list, then the class
        // detail. A failed notice request shows a toast and still loads the list and detail.
        getFirstNotice();
    }
    
//  隐藏状态
    private void changeView(int state){
    	// Only state 1 shows them. Every other value, including 0, hides both with GONE, so they
    	// take no space.
    	if(state == 1){
    		classActivebnt.setVisibility(View.VISIBLE);
    		classPersonNumLinear.setVisibility(View.VISIBLE);
    	}else{
    		classActivebnt.setVisibility(View.GONE);
    		classPersonNumLinear.setVisibility(View.GONE);
    	}
    }
    
    /**
     *	班级详情
     * */
    private void getClassDetail(int position) {
    	// This is the last step of the load sequence. Its reply goes to updateClassDetail, which
    	// hides the spinner again, and the class id is sent as a string.
    	Utils.showProgressBar(progressBarCenter, true);
		Commond commond = new Commond(GetStudentClassDetail, classId + "",
				GetStudentClassDetail);

		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond model) {
				updateClassDetail(model);
			}
		});
		StartThread.makeWork.setMessage(commond);
	}
    
    /**
     * 查询第一条班级通知
     * */
    private void getFirstNotice() {
    	Utils.showProgressBar(progressBarCenter, true);
    	
		// The reply is a page of notices, and doFirstNoticeReturn uses only its first item.
		NoticeParamsViewModel noticeParams = new NoticeParamsViewModel(0, 0, classId,null,false,1,1,null);
		
		Commond commond = new Commond(LoadNoticeList, noticeParams,LoadNoticeList);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond model) {
				// The spinner is hidden before the branch, and getClassSubjectList shows it again
				// at once.
				Utils.showProgressBar(progressBarCenter, false);
				// A "Success" reply fills the banner first. Otherwise getObject holds the error
				// text shown in the toast. Either way the subject list follows.
				if (model.getReturnType().equalsIgnoreCase("Success")) {
					doFirstNoticeReturn(model);
					getClassSubjectList(classId);//班级科目列表
				}else{
					ErrorToast.showToast(StudentClassDetailActivity.this, (String) model.getObject());
					getClassSubjectList(classId);
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}
    
    /**
     * 解析处理班级通知
     * */
    private void doFirstNoticeReturn(Commond commond){
		@SuppressWarnings("unchecked")
		PageList<NoticeListViewModel> noticePageList = (PageList<NoticeListViewModel>) commond.getObject();
		
		// An empty page hides the banner.
		if(noticePageList.Items.size() < 1){
			firstNotityLinear.setVisibility(View.GONE);
		}else{
			@SuppressWarnings("unchecked")
			NoticeListViewModel noListViewModel = ((List<NoticeListViewModel>) noticePageList.getItems())
					.get(0);
			
			int currentNoticeId = noListViewModel.Id;
			// The key joins the two ids as text with no separator, so class 12 and notice 345 give
			// "12345".
			String last_noticeId = classId + "" + currentNoticeId;
			
//			是否为新的通知消息
			boolean isShow = Utils.classNoticeShow(classId,currentNoticeId,last_noticeId,StudentClassDetailActivity.this);
			// The banner appears only when Utils.classNoticeShow returns true, and only then is
			// the shown notice passed to Utils.SaveFirstNoticeId.
			if(isShow){
				firstNotityLinear.setVisibility(View.VISIBLE);
				noticeContentTxt.setText(noListViewModel.Content);//通知内容
				noticeSendTimeTxt.setText(Utils.getLongCreatTime(noListViewModel.CreateTime));//发送时间
				
				Utils.SaveFirstNoticeId(currentNoticeId,classId,last_noticeId,this);//发送的当前通知存入本地
			}else{
				firstNotityLinear.setVisibility(View.GONE);
			}
		}
    }
	
    /**
     * 科目列表
     * */
    private void getClassSubjectList(final int classId) {
        Utils.showProgressBar(progressBarCenter, true);
	        
		// The request pairs this class with CommonModel.StudentId.
		ClassSubjectParamModel classSubjectParam = new ClassSubjectParamModel(classId,CommonModel.StudentId);
		Commond commond = new Commond(GetClassSubjectList, classSubjectParam,GetClassSubjectList);

		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond model) {
				// The detail request follows whether or not the list succeeded, so a list error
				// still lets the class info load. Reloads from onResume also come through here,
				// which refreshes the detail too.
				updateClassSubjectList(model,classId);
				getClassDetail(position);
			}
		});
		StartThread.makeWork.setMessage(commond);
	}
    
    /**
     * 解析班级科目列表
     * */
    @SuppressWarnings("unchecked")
    private void updateClassSubjectList(Commond commond,int classId){
    	Utils.showProgressBar(progressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			classSubjectList = (List<ClassSubjectViewModel>) commond.getObject();
			// A new adapter replaces the old one on each success, and classSubjectList points to
			// the same list, so row positions and click positions agree.
			mAdapter = new StudentClassDetailAdapter(this,mListView,classSubjectList);
			mListView.setAdapter(mAdapter);
		}else{
			// On failure the previous list and adapter stay in place, and getObject is cast to the
			// error text.
			ErrorToast.showToast(this,(String)commond.getObject());
		}
    }
	
	/**
	 * 解析班级详情
	 * */
	@SuppressWarnings("deprecation")
	private void updateClassDetail(Commond commond) {
		Utils.showProgressBar(progressBarCenter, false);
		
		// Cleared first so no warning from an earlier reply stays on screen. On a failed reply
		// nothing else changes and no toast is shown.
		expirationTimeTxt.setText("");
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			ClassGradeStudentDetailViewModel classStudentDetail = (ClassGradeStudentDetailViewModel) commond.getObject();
			classNameTxt.setText(new StringBuilder().append(classStudentDetail.Name).toString());//	班级名称
			classMemberNumTxt.setText(new StringBuilder().append(classStudentDetail.HeadCount).toString());//	人数
			// substring(0, 10) keeps the first ten characters of the server time and needs at
			// least that many. The trailing space is part of the shown text.
			creatTimeTxt.setText(new StringBuilder().append(classStudentDetail.CreateTime.substring(0, 10)).append(" ").toString());//	建班时间		
			
			String days = classStudentDetail.Days;
//			是否过期
			boolean yesOrNo = classStudentDetail.YesOrNo;
			String expirationTime = new StringBuilder().append(classStudentDetail.ExpirationTime.substring(0, 10)).append(" ").toString();

			int payType = classStudentDetail.PaymentType;//		1老师开通 2学生开通
			
//			过期时间
			if(days != null && !days.equals("")){
				if(payType == 2){
					expirationTimeTxt.setText("（您购买的当前班级的服务将于"+days+"天后过期，请即时续费。）");
					expirationTimeTxt.setOnClickListener(expirationListener);
				}else if(payType == 1){
					expirationTimeTxt.setText("（您购买的当前班级的服务将于"+days+"天后过期，请通知管理员续费。）");
					expirationTimeTxt.setOnClickListener(null);
				}else{
					expirationTimeTxt.setText("");
					expirationTimeTxt.setOnClickListener(null);
				}
			}
			
			
//			过期提醒
			if(yesOrNo){
				if(payType == 2){
					ShowDialog.show(StudentClassDetailActivity.this, "过期提醒", "您好，您购买的"+classStudentDetail.Name+"服务已于"+expirationTime+"过期,请即时续费", "立即充值", "返回", new ShowDialog.ShowListener() {
						
						@Override
						public void doPositive() {
							// The positive button opens CommonModel.TopUpLoginUrl and, unlike the
							// other choices, does not call goback().
							Utils.turnWebByUrl(StudentClassDetailActivity.this, CommonModel.TopUpLoginUrl);
						}
						
						@Override
						public void doNegative() {
							goback();
						}
						
						@Override
						public void doCancle() {
							goback();
						}
					});
				}
				if(payType == 1){
					// A null positive label leaves only the back choice, so doPositive has nothing
					// to do.
					ShowDialog.show(StudentClassDetailActivity.this, "过期提醒", "您好，您购买的"+classStudentDetail.Name+"服务已于"+expirationTime+"过期,请通知管理员续费", null, "返回",new ShowDialog.ShowListener() {
						
						@Override
						public void doPositive() {
						}
						
						@Override
						public void doNegative() {
							goback();
						}
						
						@Override
						public void doCancle() {
							goback();
						}
					});
				}
			}
		}
	}
    
//  取消通知
    View.OnClickListener cancleNotifyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the banner only on this screen. The notice id was already saved when the
			// banner appeared.
			firstNotityLinear.setVisibility(View.GONE);
		}
	};
	
//	进行中活动
	OnClickListener classActiveListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(StudentClassDetailActivity.this, ActiveRecordActivity.class);
			// classId is sent as an int extra here, while the subject screen receives String
			// extras.
			intent.putExtra("classId", classId);
			startActivity(intent);
		}
	};
	
//	查看更多通知
	OnClickListener LookNotifyListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("classId", classId);
			// A subjectId of 0 goes along with the class id in the Bundle that LookNoticeActivity
			// receives.
			bundle.putInt("subjectId", 0);
			intent.putExtras(bundle);
			intent.setClass(StudentClassDetailActivity.this, LookNoticeActivity.class);
			startActivity(intent);
		}
	};
	
//	充值
	View.OnClickListener expirationListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This listener is attached to the warning text only while payType is 2.
			Utils.turnWebByUrl(StudentClassDetailActivity.this,CommonModel.TopUpLoginUrl);
		}
	};
	
    /**
     * 科目列表监听
     * */
	OnItemClickListener subjectClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The bounds check ignores clicks before the list has loaded and on positions outside
			// it.
			if ((classSubjectList != null) && (position >= 0 && position < classSubjectList.size())) {
//				跳转科目详情页面
				Intent intent = new Intent().setClass(StudentClassDetailActivity.this, StudentClassSubjectActivity.class);
				// Both ids are put as String extras, not ints.
				String subjectId = classSubjectList.get(position).SubjectId+"";
				intent.putExtra("SubjectId", subjectId);
				intent.putExtra("classId", classId+"");
				startActivity(intent);
			}
		}
	};
	
	/**
     * 返回
     * */
	OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Hides the shared spinner before the activity is torn down.
		Utils.showProgressBar(progressBarCenter, false);
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        // Reattaches the current adapter, which is still null on the first resume after onCreate.
        mListView.setAdapter(mAdapter);
        // The first resume only sets the flag. Each later resume, such as a return from a subject
        // page, reloads the list and then the detail, but not the notice.
        if (resumedOnce) {
            getClassSubjectList(classId);
        }
        resumedOnce = true;
        super.onResume();
    }

}
