/*
 * Shows a course's comment list and, when allowed, lets the student submit a star score with a
 * comment. onCreate wires the views and reads courseId and IsOwn from the intent, then
 * getCourseCommentInfo fetches the comment settings. On success it stores
 * courseCommentInfoViewModel, picks which panels are visible, resets the collected list and page,
 * and calls getRatingList. getRatingList requests one page through StartThread.makeWork, appends
 * its items to courseCommentListViewModels and hands the whole list to the adapter. Submitting,
 * pull-to-refresh and load-more all lead back into these two requests, so nothing is submitted or
 * listed until the settings model has loaded.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentListViewModel;
import com.yu.wktflipcourse.bean.CourseCommentParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class RatingActivity extends FragmentActivity implements XListView.IXListViewListener{
    private LinearLayout recommondLinear;
    private LinearLayout ratingLinear;
    private Button completeRatingBnt; 
    private Button backBnt;
    private EditText commontEdit;
    private TextView titileName;
    private TextView limitTxt;
    private TextView noticeTypeTxt;
    private RatingBar ratingBar;
    private ProgressBar progressBarRight;
    private XListView ratingListView;
    private RatingListAdapter ratingAdapter;
    private float rate;
    private int courseId;
    private boolean isOwn;
    /**
     * Null until the first successful settings request. Submitting and list loading both return
     * early while it is null, and its IsComment and IsOpen decide which panels are shown.
     */
    private CourseCommentInfoViewModel courseCommentInfoViewModel;
    private PageList<CourseCommentListViewModel> pageList;
    /**
     * Holds every page loaded since the last reset. On refresh or settings reload it is replaced
     * with a new list rather than cleared, and it is handed to the adapter by reference.
     */
    private List<CourseCommentListViewModel> courseCommentListViewModels;
    /**
     * pageIndex is 1-based. It goes back to 1 whenever the list restarts, and advances only after
     * a full page of pageSize items.
     */
    private final int pageSize=20;
    private int pageIndex=1;
    /**
     * Used only by onRefresh and onLoadMore to post their work 500 ms later.
     */
    private Handler mHandler;
    
    /**
     * Each code is passed to Commond as both its first and third argument.
     */
    private static final int GetCourseCommentInfo=158;
    private static final int AddCourseComment=108;
    private static final int LoadCourseComment=109;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_rating_view);
        
        progressBarRight=(ProgressBar)this.findViewById(R.id.progress_right);
        completeRatingBnt=(Button)this.findViewById(R.id.complete_bnt);
        completeRatingBnt.setOnClickListener(completeRatingListener);
        backBnt=(Button)this.findViewById(R.id.back_bnt);
        recommondLinear=(LinearLayout)this.findViewById(R.id.recommond_linear);
        ratingLinear=(LinearLayout)this.findViewById(R.id.rating_linear);
        backBnt.setOnClickListener(backListener);
        commontEdit=(EditText)this.findViewById(R.id.comment_content_edit);
        commontEdit.addTextChangedListener(mTextWatcher);
        titileName=(TextView)this.findViewById(R.id.title_name);
        limitTxt=(TextView)this.findViewById(R.id.limit_text);
        ratingBar=(RatingBar)this.findViewById(R.id.rating_bnt);
        ratingBar.setOnRatingBarChangeListener(ratingChangedListener);
        ratingListView=(XListView)this.findViewById(R.id.rating_list);
        ratingListView.setPullLoadEnable(true);
        ratingListView.setXListViewListener(this);
        ratingAdapter=new RatingListAdapter(this);
        ratingListView.setAdapter(ratingAdapter);
        courseCommentListViewModels=new ArrayList<CourseCommentListViewModel>();
        
        Intent intent=getIntent();
        // A missing extra gives course id 0 and IsOwn false, and with IsOwn false the submit
        // button stays visible.
        courseId=intent.getIntExtra("courseId", 0);
        isOwn=intent.getBooleanExtra("IsOwn", false);
        // Runs before the settings request, so the owner's submit button is hidden even if that
        // request fails; initView with the settings model may hide it again later.
        initView();
        getCourseCommentInfo();
        mHandler=new Handler();
    }
    
    /**
     * Checks run in this order: connectivity, loaded settings, content, score. Each early return
     * after the spinner is shown hides it again.
     */
    View.OnClickListener completeRatingListener=new View.OnClickListener() {  
        @Override
        public void onClick(View arg0) {
            boolean isconnect=Utils.isConnect(RatingActivity.this);
            if (!isconnect) {
                ErrorToast.showToast(RatingActivity.this, "网络连接异常，请检测网络");
                return;
            }
            else{
                Utils.showProgressBar(progressBarRight, true);
                String content=commontEdit.getText().toString();
                if (courseCommentInfoViewModel==null) {
                    Utils.showProgressBar(progressBarRight, false);
                    return;
                }
                // Only IsOpen 2 requires text; the other modes accept an empty comment as long as
                // a score is given.
                if (courseCommentInfoViewModel.IsOpen==2&&(content==null||content.equalsIgnoreCase(""))) {
                    Utils.showProgressBar(progressBarRight, false);
                    ErrorToast.showToast(RatingActivity.this, "评论不能为空!");
                    return;
                }
                // The rating is truncated to whole stars, so a 3.5 rating is sent as 3, while 0.5
                // becomes 0 and is rejected.
                int score=(int)ratingBar.getRating();
                if (score==0) {
                    Utils.showProgressBar(progressBarRight, false);
                    ErrorToast.showToast(RatingActivity.this, "评星不能为0!");
                    return;
                }
                int type=2;
                CourseCommentViewModel courseCommentViewModel = new CourseCommentViewModel(content, courseId, CommonModel.StudentId, score, type,CommonModel.StudentClassId);
                Commond command = new Commond(AddCourseComment, courseCommentViewModel,AddCourseComment);
                command.setListener(new MakeWork.Listener() {
                    @Override
                    public void onStateChange(Commond commond) {
                        Utils.showProgressBar(progressBarRight, false);
                        if (commond.getReturnType().equalsIgnoreCase("Success")) {
                            ErrorToast.showToast(RatingActivity.this, "评论成功");
                            // Reloading the settings refreshes IsComment, so the form can switch
                            // to view-only, and it restarts the list from page 1 so the new
                            // comment appears.
                            getCourseCommentInfo();
                            
                        }
                        else {
                            String str=(String)commond.getObject();
                            ErrorToast.showToast(RatingActivity.this, str);
                        }
                    }
                });
                // Queued on the shared worker; the listener above hides the spinner in both the
                // success and the failure branch.
                StartThread.makeWork.setMessage(command);
            }            
        }
    };
 
    /**
     * IsComment true means view-only: the title changes and the rating panel, recommendation
     * panel, counter and submit button are all hidden. Otherwise IsOpen picks the panels: 0 hides
     * all three, 1 and 2 show all three, and 3 shows only the rating panel. Any other value leaves
     * visibility unchanged.
     */
    private void initView(CourseCommentInfoViewModel courseCommentInfoViewModel) {
        if (courseCommentInfoViewModel.IsComment) {
            titileName.setText("查看评论");
            ratingLinear.setVisibility(View.GONE);
            recommondLinear.setVisibility(View.GONE);
            limitTxt.setVisibility(View.GONE);
            completeRatingBnt.setVisibility(View.GONE);
        } else {
            switch(courseCommentInfoViewModel.IsOpen)
            {
                case 0:
                    ratingLinear.setVisibility(View.GONE);
                    recommondLinear.setVisibility(View.GONE);
                    limitTxt.setVisibility(View.GONE);
                    break;
                case 1:
                    ratingLinear.setVisibility(View.VISIBLE);
                    recommondLinear.setVisibility(View.VISIBLE);
                    limitTxt.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ratingLinear.setVisibility(View.VISIBLE);
                    recommondLinear.setVisibility(View.VISIBLE);
                    limitTxt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ratingLinear.setVisibility(View.VISIBLE);
                    recommondLinear.setVisibility(View.GONE);
                    limitTxt.setVisibility(View.GONE);
                    break;
            }               
        }
    }
    /**
     * Fetches the comment settings for the current student and class. On success it starts a fresh
     * first-page list load; on failure it only shows the returned message and keeps any earlier
     * model.
     */
    private void getCourseCommentInfo() {
        int classId=CommonModel.StudentClassId;
        int accountId=CommonModel.StudentId;
        CourseCommentInfoParamsViewModel courseCommentInfoParamsViewModel = new CourseCommentInfoParamsViewModel(courseId, accountId, classId,2);
        Commond command = new Commond(GetCourseCommentInfo, courseCommentInfoParamsViewModel,GetCourseCommentInfo);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    courseCommentInfoViewModel=(CourseCommentInfoViewModel)commond.getObject();
                    initView(courseCommentInfoViewModel);
                    // A new list object is used instead of clear(), so the adapter keeps showing
                    // the old rows until updateRatingList swaps in the new list.
                    courseCommentListViewModels = new ArrayList<CourseCommentListViewModel>();
                    pageIndex=1;
                    getRatingList();
                }
                else {
                    ErrorToast.showToast(RatingActivity.this, (String)commond.getObject());
                }
            }
        });
        StartThread.makeWork.setMessage(command);   
    }
    
    private void initView() {
        if (isOwn) {
            completeRatingBnt.setVisibility(View.GONE);
        } 
    }
  
    View.OnClickListener backListener=new View.OnClickListener() {         
        @Override
        public void onClick(View arg0) {
            Utils.exitActivity(RatingActivity.this);            
        }
    };
    
    RatingBar.OnRatingBarChangeListener ratingChangedListener= new RatingBar.OnRatingBarChangeListener() {          
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            rate = rating;
        }
    };
    
    
    
    /**
     * Loads page pageIndex with pageSize comments. The request includes IsOpen from the loaded
     * settings, which is why it returns early before the settings arrive.
     */
    private void getRatingList() {
        if(courseCommentInfoViewModel==null)
        {
            return;
        }
        Utils.showProgressBar(progressBarRight, true);
        CourseCommentParamsViewModel courseCommentParamsViewModel=new CourseCommentParamsViewModel(null, false, pageIndex, pageSize, null, courseId, 2,courseCommentInfoViewModel.IsOpen,CommonModel.StudentId,2);
        Commond command = new Commond(LoadCourseComment, courseCommentParamsViewModel, LoadCourseComment);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBarRight, false);
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    pageList=(PageList<CourseCommentListViewModel>)commond.getObject();
                    // With pageSize 20, a full page of 20 is appended, load-more is enabled and
                    // the next page is selected. A page of 7 is appended, load-more is disabled
                    // and pageIndex stays the same. An empty page shows one toast on page 1 and a
                    // different one on later pages.
                    if(pageList.Items.size()!=0)
                    {
                        for (int i = 0; i < pageList.Items.size(); i++) {
                            courseCommentListViewModels.add(pageList.Items.get(i));
                        }
                        if(pageList.Items.size()<pageSize)
                        {
                            ratingListView.setPullLoadEnable(false);
                        }
                        else {
                            ratingListView.setPullLoadEnable(true);
                            pageIndex++;
                        }
                    }
                    else
                    {
                        if (pageIndex!=1) { 
                            ErrorToast.showToast(RatingActivity.this, "没有更多内容了");
                        } else {
                            ErrorToast.showToast(RatingActivity.this, "没有内容");
                        }
                    }
                    // The adapter gets the same list reference each time and copies its size into
                    // mCount, so new rows appear only after this call.
                    ratingAdapter.updateRatingList(courseCommentListViewModels);
                    ratingAdapter.notifyDataSetChanged();
                }
                else {
                    ErrorToast.showToast(RatingActivity.this, (String)commond.getObject());
                }
            }
            
        });
        StartThread.makeWork.setMessage(command);
    }
    /**
     * Stops the list's refresh and load-more indicators. The callers run it right after queuing
     * the request, not when the request finishes.
     */
    private void onLoad() {
        ratingListView.stopRefresh();
        ratingListView.stopLoadMore();
        
    }
    /**
     * After 500 ms, restarts paging from page 1 with a new list; the settings model is not fetched
     * again.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex=1;
                courseCommentListViewModels=new ArrayList<CourseCommentListViewModel>();
                getRatingList();
                onLoad();
            }
        }, 500);
        
    }
    /**
     * Decides from the adapter's row count. For example, 45 rows gives 45 % 20 = 5, so only a
     * toast is shown; 40 rows or 0 rows gives 0, so page pageIndex is requested.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a partly filled last page means everything is already loaded
                if(ratingAdapter.mCount%pageSize>0 && ratingAdapter.mCount%pageSize<pageSize)
                {
                    Toast.makeText(RatingActivity.this, "没有更多内容了！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    getRatingList();
                }              
                onLoad();
            }
        }, 500);
        
    }
    
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the text after the latest change, which afterTextChanged reads.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The counter shows 500 minus the current length: 480 characters leaves 20, and
            // reaching 500 also shows the over-limit toast.
            limitTxt.setText("还可以输入" + (500 - temp.length()) + "个字符");
            if (temp.length() >= 500) {
                ErrorToast.showToast(RatingActivity.this, "超出限制字符");
            }
        }
    };
    
}
