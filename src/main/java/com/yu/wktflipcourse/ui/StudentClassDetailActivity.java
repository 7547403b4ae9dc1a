/*
 * Shows a student one class: a pinned notice banner, the class's subject list, and a summary with
 * grade, member count, creation date and service expiry. Each request is a Commond posted to the
 * shared StartThread.sMakeWork and answered through its MakeWork.Listener, which updates the views
 * and then starts the next request. Tapping a subject opens StudentClassSubjectActivity with the
 * grade id from the last class-detail response. Expiry text and dialogs can open the top-up page
 * or close the screen. Later resumes reload the subject list, and its listener reloads the detail
 * again.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class StudentClassDetailActivity extends AbsSubActivity{

	/**
	 * Each request code is passed as both the first and the third Commond argument to mark which
	 * request a command carries.
	 */
	private static final int GET_STUDENT_CLASS_DETAIL = 23;
	private static final int GET_CLASS_SUBJECT_LIST = 24;
	
	private static final int LOAD_NOTICE_LIST = 60;
	
	/**
	 * Read once in onCreate from the int extra classId, so the launching intent must carry extras,
	 * or getExtras() returns null and onCreate fails.
	 */
	private int mClassId;

	private ProgressBar mProgressBarCenter;
	
	private LinearLayout mFirstNotifyLinear;//沽顶通告
	private TextView mNoticeContentTxt;//沽顶通告内容
	private TextView mNoticeSendTimeTxt;//沽顶通告时间
	
	private Button mClassActiveBnt;
	private LinearLayout mClassPersonNumLinear;
	private TextView mClassNameTxt;
	private TextView mClassMemberNumTxt;
	private TextView mCreatTimeTxt;
	private TextView mExpirationTimeTxt;//到期时间
	/**
	 * Null until the first subject-list response, then replaced on every successful reload along
	 * with a new adapter.
	 */
	private List<ClassSubjectViewModel> mClassSubjectList;
	private ListView mListView;
	/**
	 * Stays null until a subject list loads, so onResume may set a null adapter on the list view.
	 */
	private StudentClassDetailAdapter mAdapter;

	private LinearLayout mGradeLayout;
	private TextView mGradeText;
	/**
	 * Grade id from the last successful class detail; it is 0 until then, and 0 also hides the
	 * grade row.
	 */
	private int mSelectGradeId;
	private boolean mFirstResume = true;
	
	/**
	 * Only hides the banner in this view; nothing is stored here, because the shown notice id was
	 * already saved when the banner was filled.
	 */
	private final View.OnClickListener mCancelNotifyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mFirstNotifyLinear.setVisibility(View.GONE);
		}
	};
	
	/**
	 * The button this listener serves is only visible when the class type code is 1.
	 */
	private final View.OnClickListener mClassActiveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent1 = new Intent();
			intent1.setClass(StudentClassDetailActivity.this, ActiveRecordActivity.class);
			intent1.putExtra("classId", mClassId);
			startActivity(intent1);
		}
	};
	
	/**
	 * Opens the notice list for this class with subjectId 0 in the bundle.
	 */
	private final View.OnClickListener mLookNotifyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("classId", mClassId);
			bundle.putInt("subjectId", 0);
			intent.putExtras(bundle);
			intent.setClass(StudentClassDetailActivity.this,
					LookNoticeActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Attached to the expiry text only when the payment type is 2; other types clear it.
	 */
	private final View.OnClickListener mExpirationListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String turnUrl = CommonModel.sTopUpLoginUrl;
			Utils.turnWebByUrl(StudentClassDetailActivity.this, turnUrl);
		}
	};
	
	private final AdapterView.OnItemClickListener mSubjectClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int index,
				long id) {//跳转到没有选择年级未考虑
			
			// The list is null until the first load and the index must fall inside it, so taps
			// before data arrives do nothing.
			if (mClassSubjectList != null && index >= 0 && index < mClassSubjectList.size()) {
				Log.d("手机..", "gradeId = " + mSelectGradeId);
				Intent intent = new Intent().setClass(StudentClassDetailActivity.this,
						StudentClassSubjectActivity.class);
				
				// SubjectId and classId go out as strings, while select_grade_id goes out as an
				// int, so the receiving activity must read each extra with the matching type.
				intent.putExtra("SubjectId", ""+ mClassSubjectList.get(index).SubjectId);
				intent.putExtra("classId", "" + mClassId);
				intent.putExtra("select_grade_id", mSelectGradeId);
				startActivity(intent);
			}
		}
	};
	
	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_class_detail);
		
		mGradeLayout = (LinearLayout) findViewById(R.id.layout_my_grade);
		mGradeText = (TextView) findViewById(R.id.text_my_grade);
		
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.class_title);
		TextView title = (TextView) mLayout.findViewById(R.id.title_name);
		title.setTextColor(Color.WHITE);
		
		title.setText("班级详情");
		mListView = (ListView) findViewById(R.id.class_list);
		mListView.setOnItemClickListener(mSubjectClickListener);
		Button mBackBnt = (Button) findViewById(R.id.back);
		mBackBnt.setOnClickListener(mBackListener);
		
		mClassActiveBnt = (Button) findViewById(R.id.class_active_bnt);//班级活动记录
		mClassActiveBnt.setOnClickListener(mClassActiveListener);
		mClassPersonNumLinear = (LinearLayout) findViewById(R.id.classpersonnum_linear);
		mClassNameTxt = (TextView) findViewById(R.id.class_name_txt);
		mClassMemberNumTxt = (TextView) findViewById(R.id.class_memberNum_txt);
		mCreatTimeTxt = (TextView) findViewById(R.id.creat_time_txt);
		mExpirationTimeTxt = (TextView) findViewById(R.id.expirationTime_text);
		Button mLookMoreBnt = (Button) findViewById(R.id.look_more_bnt);//更多通告
		
		//属于第一个通告
		mFirstNotifyLinear = (LinearLayout) findViewById(R.id.first_notify);
		mNoticeContentTxt = (TextView) mFirstNotifyLinear.findViewById(R.id.first_notify_content);
		mNoticeSendTimeTxt = (TextView) mFirstNotifyLinear.findViewById(R.id.first_notify_time);
		Button mCancelBnt = (Button) mFirstNotifyLinear.findViewById(R.id.cancle_bnt);
		mCancelBnt.setOnClickListener(mCancelNotifyListener);
		mLookMoreBnt.setOnClickListener(mLookNotifyListener);

		mClassId = getIntent().getExtras().getInt("classId");
		
		// The class type comes from the static CommonModel.sClassTypeCode, not from this class's
		// detail response.
		changeView(CommonModel.sClassTypeCode);
		
        // Requests run as a chain: notice, then subject list, then class detail. A failed notice
        // request shows a toast and still loads the list and detail.
        getFirstNotice();
	}
	
	/**
	 * 按班级类型显示或隐藏活动记录和班级人数
	 */
	private void changeView(int code){
		//1--普通班级
		if (code == 1) {
			mClassActiveBnt.setVisibility(View.VISIBLE);
			mClassPersonNumLinear.setVisibility(View.VISIBLE);
		}else {
			mClassActiveBnt.setVisibility(View.GONE);
			mClassPersonNumLinear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The last link of the load chain; it sends the class id as a string, and updateClassDetail
	 * turns off the progress bar that this step turns on.
	 */
	private void getClassDetail() {
        Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_STUDENT_CLASS_DETAIL, "" + mClassId, GET_STUDENT_CLASS_DETAIL);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				
				updateClassDetail(commond);
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	/**
	 * 获取最启用的通告
	 */
	private void getFirstNotice() {
        Utils.showProgressBar(mProgressBarCenter, true);
        // The response is read as a PageList whose first item, if any, becomes the banner.
        NoticeParamsViewModel veviewModel = new NoticeParamsViewModel(0, 0, mClassId,
        		null,false,1,1,null);
        final Commond commond = new Commond(LOAD_NOTICE_LIST, veviewModel, LOAD_NOTICE_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                // Hidden here, but getClassSubjectList turns the bar on again straight away.
                Utils.showProgressBar(mProgressBarCenter, false);
                if (commond.getReturnType().equalsIgnoreCase(
                        "Success")) {
                	// The notice banner is filled first; the subject list request starts
                	// after the notice response.
                	doFirstNoticeReturn(commond);
                	getClassSubjectList(mClassId);
                } else {
                    // On failure the command's object is cast to String and shown as the error
                    // text.
                    ErrorToast.showToast(StudentClassDetailActivity.this, (String) commond.getObject());
                    getClassSubjectList(mClassId);
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }
	
	/**
	 * Fills or hides the pinned-notice banner from a successful notice response.
	 */
	private void doFirstNoticeReturn(Commond commond){
		PageList pageList = (PageList) commond.getObject();
        // An empty page hides the banner.
        if (pageList.Items.size() < 1) {
			mFirstNotifyLinear.setVisibility(View.GONE);
		}else {
			NoticeListViewModel noticeModel = (NoticeListViewModel) pageList.getItems().get(0);
			int noticeId = noticeModel.Id;
			// The key joins the two ids as text: class 12 with notice 5 gives "125".
			String key = ""+mClassId + noticeId;
			// Utils.classNoticeShow decides whether this notice is shown; when it is,
			// saveFirstNoticeId stores its id under the same key.
			if (Utils.classNoticeShow(mClassId, noticeId,key ,this)) {
				mFirstNotifyLinear.setVisibility(View.VISIBLE);
				mNoticeContentTxt.setText(noticeModel.Content);
				mNoticeSendTimeTxt.setText(Utils.getLongCreateTime(noticeModel.CreateTime));
				Utils.saveFirstNoticeId(noticeId,mClassId, key, this);
			}else {
				mFirstNotifyLinear.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Requests the subjects for the given class and the current CommonModel.sStudentId.
	 */
	private void getClassSubjectList(int classId) {
        Utils.showProgressBar(mProgressBarCenter, true);
        ClassSubjectParamModel veviewModel = new ClassSubjectParamModel(classId,
        		CommonModel.sStudentId);
        final Commond commond = new Commond(GET_CLASS_SUBJECT_LIST, veviewModel, GET_CLASS_SUBJECT_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                updateClassSubjectList(commond);
                // Runs whether or not the list request succeeded, so the class detail still loads
                // after a failed list.
                getClassDetail();
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    @SuppressWarnings("unchecked")
    private void updateClassSubjectList(Commond commond) {
        // The bar goes off here and back on as soon as getClassDetail starts.
        Utils.showProgressBar(mProgressBarCenter, false);
        if (commond.getReturnType().equalsIgnoreCase(
                "Success")) {
        	// A new adapter is built each time because StudentClassDetailAdapter fixes its row
        	// count when it is constructed.
        	mClassSubjectList = (List<ClassSubjectViewModel>) commond.getObject();
        	mAdapter = new StudentClassDetailAdapter(this, 
        			mClassSubjectList);
        	mListView.setAdapter(mAdapter);
        } else {
             ErrorToast.showToast(StudentClassDetailActivity.this, (String) commond.getObject());
        }
    }
    
    private void updateClassDetail(Commond commond){
        Utils.showProgressBar(mProgressBarCenter, false);
        // Cleared first, so an old warning does not remain when the new response has no days value
        // or an unknown payment type.
        mExpirationTimeTxt.setText("");
        if (commond.getReturnType().equalsIgnoreCase(
                "Success")) {
        	ClassGradeStudentDetailViewModel model = (ClassGradeStudentDetailViewModel) commond.getObject();
        	mSelectGradeId = model.getGradeId();
        	String gradeName = model.getGradeName();
        	if (mSelectGradeId == 0) {
        		mGradeLayout.setVisibility(View.GONE);
			}else {
				mGradeLayout.setVisibility(View.VISIBLE);
				mGradeText.setText(gradeName);
			}

        	mClassNameTxt.setText(""+model.Name);
        	mClassMemberNumTxt.setText(""+model.HeadCount);
        	// Only the first ten characters are kept, so CreateTime and ExpirationTime must be
        	// non-null and at least ten characters long.
        	mCreatTimeTxt.setText(model.CreateTime.substring(0, 10)+" ");
        	String days = model.Days;
        	boolean yesOrNo = model.YesOrNo;
        	String expirationDate = model.ExpirationTime.substring(0, 10)+" ";
        	int paymentType = model.PaymentType;
        	// Payment type 2 asks the user to renew and makes the text open the top-up page; type
        	// 1 asks them to tell an administrator; any other type shows nothing.
        	if (days != null && !"".equals(days)) {
        		if (paymentType == 2) {
        			mExpirationTimeTxt.setText("（您购买的当前班级的服务将于"+days+"天后过期，请即时续费。）");
        			mExpirationTimeTxt.setOnClickListener(mExpirationListener);
				}else if (paymentType == 1) {
					mExpirationTimeTxt.setText("（您购买的当前班级的服务将于"+days+"天后过期，请通知管理员续费。）");
					mExpirationTimeTxt.setOnClickListener(null);
				}else {
					mExpirationTimeTxt.setText("");
					mExpirationTimeTxt.setOnClickListener(null);
				}
        	}
        	
        	// When YesOrNo is true, only payment types 2 and 1 get a dialog; in both, the negative
        	// button and cancel close the screen.
        	if (yesOrNo) {//过期弹框提醒
        		if (paymentType == 2) {
					// The positive button opens the top-up page without leaving this screen.
					ShowDialog.show(this, "过期提醒", 
							"您好，您购买的"+model.Name+"服务已于"+expirationDate+"过期,"+"请即时续费", 
							"立即充值", "返回", new ShowDialog.ShowListener() {
								
								@Override
								public void doPositive() {
									String turnUrl = CommonModel.sTopUpLoginUrl;
		        					Utils.turnWebByUrl(StudentClassDetailActivity.this, turnUrl);
								}
								
								@Override
								public void doNegative() {
							    	goback();
								}

								@Override
								public void doCancel() {
									goback();
								}
							});
				}
        		if (paymentType == 1) {
					// No positive label is passed, and doPositive does nothing.
					ShowDialog.show(this, "过期提醒", 
							"您好，您购买的"+model.Name+"服务已于"+expirationDate+"过期,"+"请通知管理员续费", 
							null, "返回", new ShowDialog.ShowListener() {
								
								@Override
								public void doPositive() {
								}
								
								@Override
								public void doNegative() {
							    	goback();
								}

								@Override
								public void doCancel() {
									goback();
								}
							});
				}
			}
        }
    }

	@Override
	protected void onDestroy() {
        // Turns off any progress bar still showing for a chain that has not finished.
        Utils.showProgressBar(mProgressBarCenter, false);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
        // Puts the current adapter back on the list view, which is null before the first subject
        // list has loaded.
        mListView.setAdapter(mAdapter);
		// onResume also runs right after onCreate; on first launch the notice chain loads the
		// subject list and class detail, so they are requested here only on later resumes.
		if (mFirstResume) {
			mFirstResume = false;
		} else {
			getClassSubjectList(mClassId);
		}
		super.onResume();
	}
}
