/*
 * Lists the current student's third-party account bindings and refreshes them after an unbind.
 * loadThirdInfoList shows a progress bar, builds request command 168 and hands it to
 * StartThread.sMakeWork, whose listener calls doThirdInfoListReturn. That method hides the
 * progress bar, then either fills the list with a ThirdInfoAdapter or shows a toast. When the
 * adapter reports an unbind, Utils.getIsThirdFlag decides between reloading the list and going to
 * the login screen. The back button opens SystemMoreActivity explicitly instead of relying on the
 * back stack.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.ThirdParamsViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.ThirdInfoAdapter;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class AccountManagerActivity extends Activity {

    private ListView mOrganListView;
    private ProgressBar mProgressBarCenter;

    /**
     * Passed as the command's third argument; it holds the same value as the first argument given
     * to Commond.
     */
    private static final int LOAD_THIRD_INFO_LIST = 168;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager_view);
        mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
        mOrganListView = (ListView) findViewById(R.id.organ_listview);
        Button back = (Button) findViewById(R.id.back_bnt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SystemMoreActivity and then finishes this one, so this screen is not left
                // underneath it.
                Intent intent = new Intent().setClass(AccountManagerActivity.this, SystemMoreActivity.class);
                startActivity(intent);
                finish();
            }
        });

        loadThirdInfoList();
    }


    private void loadThirdInfoList() {
        Utils.showProgressBar(mProgressBarCenter, true);
        int studentId = CommonModel.sStudentId;
        // Asks for page 1 with 100 items per page, so at most the first 100 bindings of the
        // student id held in CommonModel are shown.
        ThirdParamsViewModel thirdParamsViewModel = new ThirdParamsViewModel(null, false, 1, 100, null, studentId);
        Commond commond = new Commond(168, thirdParamsViewModel, LOAD_THIRD_INFO_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                doThirdInfoListReturn(commond);
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    private void doThirdInfoListReturn(Commond commond) {
        Utils.showProgressBar(mProgressBarCenter, false);
        // The return type is compared case-insensitively. Any value other than "Success" treats
        // the payload as a String message for the toast.
        if (commond.getReturnType().equalsIgnoreCase("Success")) {
            PageList thirdInfo = (PageList) commond.getObject();
            if (thirdInfo.Items != null && thirdInfo.Items.size() != 0) {
                ThirdInfoAdapter thirdInfoAdapter = new ThirdInfoAdapter(this, thirdInfo.Items, mProgressBarCenter);
                thirdInfoAdapter.setThirdUnBindListener(new ThirdInfoAdapter.ThirdUnBindListener() {
                    @Override
                    public void unbindComplete() {

                    	// When the flag is false, the list is requested again so the unbound row
                    	// disappears. When it is true, the login screen opens and this activity
                    	// finishes.
                    	boolean flag = Utils.getIsThirdFlag(AccountManagerActivity.this);
                    	if (!flag) {
                    		loadThirdInfoList();
                    	} else {
                    		Intent intent = new Intent().setClass(AccountManagerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                    	}
                    }
                });
                mOrganListView.setAdapter(thirdInfoAdapter);
            } else {
                // A null or empty Items list removes the previous adapter, if any.
                mOrganListView.setAdapter(null);
                ErrorToast.showToast(this, "没有内容");
            }
        } else {
            ErrorToast.showToast(this, (String) commond.getObject());
        }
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
