/*
 * Shows the product introduction screen. It titles the page, wires the back button to
 * `Utils.exitActivity`, and reads the serialized `UserGuideViewModels` that the caller passed as
 * the "uGuideViewModels" extra. The guide list inside that object is handed to
 * `IntroductionAdapter`, which fills the list view.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.UserGuideViewModels;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class IntroductionActivity extends Activity {
    private final View.OnClickListener mBackListener=new View.OnClickListener() {
        public void onClick(View v) {
            Utils.exitActivity(IntroductionActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.class_title);
        TextView class_name = (TextView)linearLayout.findViewById(R.id.title_name);
        class_name.setText("产品介绍");
        Button back = (Button) this.findViewById(R.id.back);
        back.setOnClickListener(mBackListener);
        Intent intent = getIntent();
        // The caller must supply this extra, because the next lines dereference it without a null
        // check.
        UserGuideViewModels uGuideViewModels = (UserGuideViewModels)intent.getSerializableExtra("uGuideViewModels");
        ListView listView = (ListView) findViewById(R.id.introduce_list);
        IntroductionAdapter  introductionAdapter  = new IntroductionAdapter(IntroductionActivity.this,uGuideViewModels.UserGuideViewModels);
        listView.setAdapter(introductionAdapter);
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
