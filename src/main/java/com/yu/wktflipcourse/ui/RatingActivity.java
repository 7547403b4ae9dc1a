/*
 * Lets a student rate a course and write a comment, or view the course's combined scores and a
 * paged list of everyone's comments. onCreate reads the intent extras and asks the server whether
 * this student has already commented. initView uses that answer to show either the rating form,
 * after loading its templates, or the view panel, which loads combined scores and then the first
 * comment page. Every request is a Commond handed to StartThread.sMakeWork, and its result comes
 * back in the listener's onStateChange. The submit button is enabled from the status model's
 * IsOpen, whether every item is rated, and the comment length; a successful submit notifies the
 * static listener, sets a result and finishes.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseCommentCommiteViewModel;
import com.yu.wktflipcourse.bean.CourseCommentCommiteViewModel.RatingChangListener;
import com.yu.wktflipcourse.bean.CourseCommentCompositeParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentDetailParamViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentNewCompositeViewModel;
import com.yu.wktflipcourse.bean.CourseCommentNewViewModel;
import com.yu.wktflipcourse.bean.CourseCommentParamNewViewModel;
import com.yu.wktflipcourse.bean.CourseCommentParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentStatusViewModel;
import com.yu.wktflipcourse.bean.CourseCommentTypeViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.LookRatingGridAdapter;
import com.yu.wktflipcourse.common.MakeRatingGridAdapter;
import com.yu.wktflipcourse.common.MakeRatingGridAdapter.RatingChangedListener;
import com.yu.wktflipcourse.common.MakeWork.Listener;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView callbacks so pull-to-refresh and pull-to-load-more on the comment list
 * reach onRefresh and onLoadMore.
 */
public class RatingActivity extends Activity implements XListView.IXListViewListener{
	private int mCourseId;
	private int mCourseType;
	private Handler mHandler;
	private RatingListAdapter mRatingAdapter;
	private boolean mIsOwn;
	private boolean isFromPlayer;
	private List<CourseCommentNewViewModel> mCourseCommentNewViewModels;
	private CourseCommentCommiteViewModel mCourseCommentCommiteViewModel;
	private CourseCommentStatusViewModel mCourseCommentStatusViewModel;
	/**
	 * Page size sent to the server and also used to detect the last page: a page shorter than this
	 * ends paging.
	 */
	private final int mPageSize = 20;
	/**
	 * One-based page to request next; it only advances after a full page arrives and is reset to 1
	 * by getFreshRatingList.
	 */
	private int mPageIndex = 1;
    /**
     * Passed back as the "finish_player" extra when a comment is submitted successfully.
     */
    private boolean			mIsPressBackRating;
	private PageList<CourseCommentNewViewModel> mPageList;
	
	private Button mCompleteRatingBnt;
	private LinearLayout mMakeRatingLinear;
	private LinearLayout mLookRatingLinear;
	private ListView mMakeRatingGridView;
	private ListView mLookRatingGridView;
	private static final int GET_COURSE_COMMENT_INFO = 158;
	private static final int ADD_COURSE_COMMENT = 108;
	private static final int LOAD_COURSE_COMMENT = 109;
	/**
	 * Used as the result code given to setResult after a successful submit.
	 */
	private static final int BACK_TO_PLAYER_ACTIVITY = 888;
	private XListView mRatingListView;
	private LinearLayout mRatingLinear;
	private EditText mCommentEdit;
	private TextView mTitleName;
	private TextView mLimitTxt;
	private ProgressBar mProgressBarRight;
	/**
	 * Static, so it is shared by every instance of this activity and keeps the last listener set;
	 * it is called once per successful submit.
	 */
	private static CompleteCommentListener mCompleteCommentListener;
	public interface CompleteCommentListener{
		public void commentSuccess();
	}
	public static void setCompleteCommentListener(CompleteCommentListener l){
		mCompleteCommentListener = l;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_rating_view);
		mProgressBarRight = (ProgressBar)findViewById(R.id.progress_right);
		mCompleteRatingBnt = (Button)findViewById(R.id.complete_bnt);
		mCompleteRatingBnt.setOnClickListener(mCompleteRatingListener);
		// The submit button starts unclickable and dimmed (background alpha 100 of 255,
		// translucent text); only checkCommiteBntClickable switches it to full opacity.
		mCompleteRatingBnt.setClickable(false);
		mCompleteRatingBnt.getBackground().setAlpha(100);
		mCompleteRatingBnt.setTextColor(0x96ffffff);
		Button backBnt = (Button)findViewById(R.id.back_bnt);
		mRatingLinear = (LinearLayout)findViewById(R.id.rating_linear);
		backBnt.setOnClickListener(mBackListener);
		mCommentEdit = (EditText)findViewById(R.id.comment_content_edit);
		mCommentEdit.addTextChangedListener(mTextWatcher); 
		mTitleName = (TextView)findViewById(R.id.title_name);
		mLimitTxt = (TextView)findViewById(R.id.limit_text);
		
		mMakeRatingLinear = (LinearLayout)findViewById(R.id.rating_linear);
		mLookRatingLinear = (LinearLayout)findViewById(R.id.look_rating_linear);
		mMakeRatingGridView = (ListView)findViewById(R.id.make_rating_grid);
		mLookRatingGridView = (ListView)findViewById(R.id.look_rating_grid);
		
		mRatingListView = (XListView)findViewById(R.id.rating_list);
		mRatingListView.setPullLoadEnable(true);
		mRatingListView.setXListViewListener(this);
		mRatingAdapter = new RatingListAdapter(this);
		mRatingListView.setAdapter(mRatingAdapter);
		mCourseCommentNewViewModels = new ArrayList<CourseCommentNewViewModel>();
		
		// Must run before any rating callbacks arrive, because initRatingGridView's listener
		// writes into this model.
		initCourseCommentCommiteViewModel();
		Intent intent = getIntent();
		mCourseId = intent.getIntExtra("courseId", 0);
		mIsOwn = intent.getBooleanExtra("IsOwn", false);
		// Course type defaults to 1 when the extra is absent, which together with isFromPlayer
		// decides the mode in initView.
		mCourseType = intent.getIntExtra("courseType", 1);
		isFromPlayer = intent.getBooleanExtra("isFromPlayer", false);
		mIsPressBackRating = intent.getBooleanExtra("press_back_rating", false);
		// Starts the status request; the rest of the screen is built from its callback.
		getCourseCommentInfo();
		// mHandler is only used by the refresh and load-more callbacks, which cannot fire before
		// the list has content.
		mHandler = new Handler();
	}
	
	private final OnClickListener mCompleteRatingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stops before the progress bar is shown, so an offline tap leaves the UI unchanged
			// apart from the toast.
			if(!Utils.isConnect(RatingActivity.this)){
				ErrorToast.showToast(RatingActivity.this, ContextUtil.getInstance().getString(R.string.line_error_please_check));       	
			    return;
			}

			Utils.showProgressBar(mProgressBarRight,true);
			int studentId = CommonModel.sStudentId;
			String content = mCommentEdit.getText().toString();
			
			try {
				// The comment is sent URL-encoded as UTF-8; if encoding throws, the raw text is
				// sent unchanged.
				content = URLEncoder.encode(content,"utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String url = CommonModel.sServerAddress
					+ "api/Course/AddCourseCommentDetial";
			int source = 2;
			// The per-item scores come from the commit view model, which initRatingGridView fills
			// as the student rates.
			CourseCommentParamNewViewModel param = new CourseCommentParamNewViewModel(content, mCourseId, studentId, source, CommonModel.sStudentClassId, mCourseCommentCommiteViewModel.mCourseCommentDetailParamViewModels);
			Commond commond = new Commond(214, 214, url, param, null, 6);
			commond.setListener(new Listener() {
				
				@Override
				public void onStateChange(Commond commond) {
					Utils.showProgressBar(mProgressBarRight,false);
					// On success the activity closes with a result; on failure the result is
					// treated as an error message string and the form stays open.
					if (commond.getReturnType().equalsIgnoreCase("Success")) {
						ErrorToast.showToast(RatingActivity.this, ContextUtil.getInstance().getString(R.string.comment_success));
						if(mCompleteCommentListener!=null){
							mCompleteCommentListener.commentSuccess();;
						}
						Intent data = new Intent();
						data.putExtra("finish_player", mIsPressBackRating);
						setResult(BACK_TO_PLAYER_ACTIVITY, data);
						finish();
					} else {
						String msg = (String) commond.getResult();
						ErrorToast.showToast(RatingActivity.this, msg);
					}
				}
			});

			StartThread.sMakeWork.setMessage(commond);
        }
    };
	
	private final OnClickListener mBackListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Utils.exitActivity(RatingActivity.this);
		}
	};
	
	private void getCourseCommentInfo(){
		int studentClassId = CommonModel.sStudentClassId;
		int id = CommonModel.sStudentId;
		int sourceId = 2;
		CourseCommentInfoParamsViewModel courseCommentInfoParamsViewModel = new CourseCommentInfoParamsViewModel(mCourseId,id,studentClassId,sourceId);
		String url = CommonModel.sServerAddress + "api/Course/GetCourseCommented";
		Commond commond = new Commond(215, 215, url, courseCommentInfoParamsViewModel, CourseCommentStatusViewModel.class, 2);
		commond.setListener(new Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					mCourseCommentStatusViewModel = (CourseCommentStatusViewModel) commond.getResult();
					initView(mCourseCommentStatusViewModel);
				} else {
					ErrorToast.showToast(RatingActivity.this, (String) commond.getResult());
				}
			}
		});

		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void initView(CourseCommentStatusViewModel courseCommentStatusViewModel){
		boolean isCoursePlay= false;
		// Type 1 courses opened from anywhere other than the player always get the view panel;
		// e.g. courseType 1 with isFromPlayer false shows view mode even if the student has not
		// commented.
		if(mCourseType==1&&!isFromPlayer ){
			isCoursePlay=true;
		}
		if(!courseCommentStatusViewModel.IsCommented&&!isCoursePlay){
			mCompleteRatingBnt.setVisibility(View.VISIBLE);
			mLookRatingLinear.setVisibility(View.GONE);
			// IsOpen chooses the form: 0 hides it, 1 and 2 show scores plus the text box and
			// character limit, 3 shows scores without the text box.
			switch (courseCommentStatusViewModel.IsOpen) {
			case 0:
				mMakeRatingLinear.setVisibility(View.GONE);
				break;
			case 1:
			case 2:
				mMakeRatingLinear.setVisibility(View.VISIBLE);
				mCommentEdit.setVisibility(View.VISIBLE);
                mLimitTxt.setVisibility(View.VISIBLE);
				getCommentTemplates();
				break;
			case 3:
				mMakeRatingLinear.setVisibility(View.VISIBLE);
				getCommentTemplates();
				mCommentEdit.setVisibility(View.GONE);
				mLimitTxt.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}else{
			 mTitleName.setText(getString(R.string.str_see_the_evaluation));
			 mLookRatingLinear.setVisibility(View.VISIBLE);
			 mMakeRatingLinear.setVisibility(View.GONE);
			 mCompleteRatingBnt.setVisibility(View.GONE);
			// In view mode the comment list is requested only after the combined scores succeed.
			getCourseCommentComposite();
		}
	}
	
	private void getCourseCommentComposite(){
		String url = CommonModel.sServerAddress + "api/Course/GetCourseCommentComposite";
		CourseCommentCompositeParamsViewModel courseCommentCompositeParamsViewModel = new CourseCommentCompositeParamsViewModel();
		courseCommentCompositeParamsViewModel.setClientType(2);
		courseCommentCompositeParamsViewModel.setCourseId(mCourseId);
		Commond commond = new Commond(212, 212, url, courseCommentCompositeParamsViewModel, CourseCommentNewCompositeViewModel.class, 5);
		commond.setListener(new Listener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					List<CourseCommentNewCompositeViewModel> courseCommentCompositeViewModel = (List<CourseCommentNewCompositeViewModel>) commond.getResult();
					initLookRatingGridView(courseCommentCompositeViewModel);
					// mCourseCommentStatusViewModel is already set at this point, so
					// getRatingList's null guard passes.
					getFreshRatingList();
				} else {
					ErrorToast.showToast(RatingActivity.this, (String) commond.getResult());
				}
			}
		});

		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void initLookRatingGridView(List<CourseCommentNewCompositeViewModel> courseCommentCompositeViewModel){
          LookRatingGridAdapter lookRatingGridAdapter = new LookRatingGridAdapter(this, courseCommentCompositeViewModel);
          mLookRatingGridView.setAdapter(lookRatingGridAdapter);
	}
	
	private void getCommentTemplates(){
		String url = CommonModel.sServerAddress + "api/Course/GetCourseCommentTemplate";
		Commond commond = new Commond(211, 211, url, null, CourseCommentTypeViewModel.class, 4);
		commond.setListener(new Listener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					List<CourseCommentTypeViewModel> courseCommentTypeViewModels = (List<CourseCommentTypeViewModel>) commond.getResult();
					initRatingGridView(courseCommentTypeViewModels);
				} else {
					ErrorToast.showToast(RatingActivity.this, (String) commond.getResult());
				}
			}
		});

		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void initRatingGridView(List<CourseCommentTypeViewModel> courseCommentTypeViewModels){
		MakeRatingGridAdapter gridAdapter = new MakeRatingGridAdapter(this, courseCommentTypeViewModels, new RatingChangedListener() {
			
			@Override
			public void onRatingChanged(CourseCommentDetailParamViewModel courseCommentDetailParamViewModel) {
				// Each change is stored in the commit model, which fires ratingChanged and so
				// re-runs checkCommiteBntClickable.
				mCourseCommentCommiteViewModel.addCourseCommentDetailParamViewModel(courseCommentDetailParamViewModel);
			}
		});
		mMakeRatingGridView.setAdapter(gridAdapter);
	}
	
	private void initCourseCommentCommiteViewModel(){
		mCourseCommentCommiteViewModel = new CourseCommentCommiteViewModel(new RatingChangListener() {
			@Override
			public void ratingChanged() {
				checkCommiteBntClickable();
			}
		});
	}
	
	private void checkCommiteBntClickable(){
		// Changes made before the status response arrives are ignored; the next rating or edit
		// re-checks.
		if(mCourseCommentStatusViewModel==null){
			return ;
		}
		boolean isRatingAll = mCourseCommentCommiteViewModel.isRatingAll();
		int length = mCommentEdit.getText().toString().length();
		// Cases 1 and 3 need only every item rated. Case 2 also needs non-empty text and is the
		// only case that dims the button again, e.g. all rated but text cleared to "" turns it
		// off.
		switch (mCourseCommentStatusViewModel.IsOpen) {
		case 0:
			break;
		case 1:
			if(isRatingAll){
				mCompleteRatingBnt.setClickable(true);
				mCompleteRatingBnt.getBackground().setAlpha(255);
				mCompleteRatingBnt.setTextColor(0xffffffff);
			}
			break;
		case 2:
			if(isRatingAll&&length>0){
				mCompleteRatingBnt.setClickable(true);
				mCompleteRatingBnt.getBackground().setAlpha(255);
				mCompleteRatingBnt.setTextColor(0xffffffff);
			}else{
				mCompleteRatingBnt.setClickable(false);
				mCompleteRatingBnt.getBackground().setAlpha(100);
				mCompleteRatingBnt.setTextColor(0x96ffffff);
			}
			break;
		case 3:
			if(isRatingAll){
				mCompleteRatingBnt.setClickable(true);
				mCompleteRatingBnt.getBackground().setAlpha(255);
				mCompleteRatingBnt.setTextColor(0xffffffff);
			}
			break;
		default:
			break;
		}
	}
	
	private void getRatingList(){
		// The request parameters need IsOpen, so nothing is requested before the status has
		// loaded.
		if(mCourseCommentStatusViewModel==null){
			return ;
		}
		Utils.showProgressBar(mProgressBarRight,true);
		int studentId = CommonModel.sStudentId;
		String url = CommonModel.sServerAddress + "api/Course/LoadCourseCommentDetial";
		int sourceId = 2;
		// Sends the current page index and size along with IsOpen from the status model.
		CourseCommentParamsViewModel params = new CourseCommentParamsViewModel(null, false, mPageIndex, mPageSize, null, mCourseId,sourceId , mCourseCommentStatusViewModel.IsOpen, studentId, 2);
		Commond commond = new Commond(213, 213, url, params,CourseCommentNewViewModel.class, 3);
		commond.setListener(new Listener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarRight,false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					mPageList = (PageList<CourseCommentNewViewModel>) commond.getResult();
					
					// An empty first page means the course has no comments, while an empty later
					// page means paging has run out.
					if (mPageList.Items.size() == 0) {
						if(mPageIndex!=1){
							ErrorToast.showToast(RatingActivity.this, ContextUtil.getInstance().getString(R.string.no_even_more_content));
						}else{
							ErrorToast.showToast(RatingActivity.this, ContextUtil.getInstance().getString(R.string.no_comment_here));
						}
					} else {
						for (int i = 0; i < mPageList.Items.size(); i++) {
							mCourseCommentNewViewModels.add(mPageList.Items.get(i));
						}
						// A short page is the last one, so load-more is turned off. For example,
						// 20 items on page 1 move the index to 2, while 7 items leave it unchanged
						// and disable loading.
						if(mPageList.Items.size()<mPageSize){
							mRatingListView.setPullLoadEnable(false);
						}else{
							mRatingListView.setPullLoadEnable(true);
							mPageIndex++;
						}
						// Hide the submit button once the current student has already commented
						for(int j =0;j< mCourseCommentNewViewModels.size();j++){
							// The whole accumulated list is scanned, not just the new page, so the
							// button hides whichever page the student's own comment arrives on.
							if(CommonModel.sStudentId== mCourseCommentNewViewModels.get(j).AccountId){
								mCompleteRatingBnt.setVisibility(View.GONE);
							}
						}
						
					}
					// The adapter gets this same list reference, and its cached count is refreshed
					// here before the redraw.
					mRatingAdapter.updateRatingList(mCourseCommentNewViewModels);
					mRatingAdapter.notifyDataSetChanged();
				} else {
					ErrorToast.showToast(RatingActivity.this, (String) commond.getResult());
				}
			}
		});

		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void getFreshRatingList(){
		mPageIndex = 1;
		// A new list replaces the old one instead of clearing it, so the adapter keeps showing the
		// old rows until updateRatingList runs.
		mCourseCommentNewViewModels = new ArrayList<CourseCommentNewViewModel>();
		getRatingList();
	}
	
	private final TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence mSequence;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mSequence = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Remaining characters are 500 minus the current length, floored at 0; e.g. 512
			// characters show 0, and the warning toast appears from 500 onward.
			int noWriteCount = 500 - mSequence.length();
			int count = noWriteCount > 0 ? noWriteCount : 0;
			mLimitTxt.setText("还可以输入" + count + "个字符");
			if(mSequence.length()>=500){
				ErrorToast.showToast(RatingActivity.this, "超出限制字符");
			}
			// Every edit re-checks the button, because case 2 of IsOpen depends on the text
			// length.
			checkCommiteBntClickable();
		}
	};
	
	private void onLoad() {
		mRatingListView.stopRefresh();
		mRatingListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// The reload runs after 500 ms; onLoad stops the refresh indicator once the request is
		// queued, before the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				getFreshRatingList();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The adapter's count modulo the page size tells whether the last page was short:
				// 45 items give 5, so no request is made, while 40 or 0 give 0 and the next page
				// is requested.
				int temp = mRatingAdapter.mCount % mPageSize;

				if (temp > 0 && temp < mPageSize) {
					Toast.makeText(RatingActivity.this, "没有更多内容了！",
							Toast.LENGTH_SHORT).show();
				} else {
					getRatingList();
				}
				onLoad();
			}
		}, 500);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
