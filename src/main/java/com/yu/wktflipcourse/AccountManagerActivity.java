/*
 * Lists the third-party login entries for the current student and lets the user unbind them.
 * onCreate wires the back button and calls loadThirdinfoList, which shows the progress bar and
 * posts a Commond to the shared StartThread worker. The listener set on that command calls
 * doThirdinfoListReturn, which hides the bar and then either fills the list or shows a toast. When
 * the adapter reports an unbind, the list reloads unless Utils reports the third-party flag, in
 * which case the screen switches to login.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.ThirdInfoListViewModel;
import com.yu.wktflipcourse.bean.ThirdParamsViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.ThirdInfoAdapter;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * @see 账户管理
 */
public class AccountManagerActivity extends Activity {
    private ProgressBar progressBarCenter;
    private ListView organListView;
    private Button backBnt;
    /**
     * The same value is passed twice to the Commond constructor.
     */
    private static final int LoadThirdinfoList = 168;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager_view);
        progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
        organListView = (ListView) findViewById(R.id.organ_listview);
        backBnt = (Button) findViewById(R.id.back_bnt);
        backBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //返回到更多
                Intent intent = new Intent().setClass(AccountManagerActivity.this, SystemMoreActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //加载第三方列表
        loadThirdinfoList();
    }


    /**
     * @Description 加载第三方登录列表
     */
    private void loadThirdinfoList() {
        Utils.showProgressBar(progressBarCenter, true);
        // The id is read at each call, so a reload after an unbind uses the current
        // CommonModel.StudentId.
        int accountId=CommonModel.StudentId;
        ThirdParamsViewModel thirdParamsViewModel = new ThirdParamsViewModel(null,false,1,100,null,accountId);
        Commond command = new Commond(LoadThirdinfoList, thirdParamsViewModel, LoadThirdinfoList);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                doThirdinfoListReturn(commond);
            }
        });
        // The request is handed to the worker, and the listener receives the finished command.
        StartThread.makeWork.setMessage(command);
    }


    /**
     * @Description 第三方登录列表回调
     * @param commond
     */
    private void doThirdinfoListReturn(Commond commond) {
        Utils.showProgressBar(progressBarCenter, false);
        // Only a return type equal to "Success", ignoring case, counts as success; otherwise the
        // object is cast to String and shown as the error text.
        if (commond.getReturnType().equalsIgnoreCase("Success")) {
            PageList<ThirdInfoListViewModel> thirdinfoPageList =(PageList<ThirdInfoListViewModel>) commond.getObject();
            if (thirdinfoPageList.Items == null || thirdinfoPageList.Items.size() == 0) {
                // Clearing the adapter stops a previously shown list from staying on screen when
                // the result is empty.
                organListView.setAdapter(null);
                ErrorToast.showToast(this, "没有内容");
            } else {
                ThirdInfoAdapter thirdInfoAdapter=new ThirdInfoAdapter(this, thirdinfoPageList.Items,progressBarCenter);
                thirdInfoAdapter.setThirdUnBindListener(new ThirdInfoAdapter.ThirdUnBindListener() {
                    @Override
                    public void unbindCompelete() {
                        boolean isThird=Utils.getIsThirdFlag(AccountManagerActivity.this);
                        // When the flag is false the list is reloaded; when it is true the user
                        // goes to LoginActivity and this screen finishes.
                        if(!isThird){
                            loadThirdinfoList();
                        }else{
                            Intent intent = new Intent().setClass(AccountManagerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                organListView.setAdapter(thirdInfoAdapter);
            }
        } else {
            ErrorToast.showToast(this, (String) commond.getObject());
        }
    }
}
