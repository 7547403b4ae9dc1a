/*
 * Shows the product introduction screen: sets the title, wires the back button and binds the user
 * guide entries, received as the serializable extra uGuideViewModels, to a list through
 * IntroductionAdapter.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.UserGuideViewModels;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class IntroductionActivity extends Activity {
	private Button backBnt;
	private ProgressBar progressBarCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		LinearLayout title= (LinearLayout) findViewById(R.id.class_title);
		TextView titleName=(TextView) title.findViewById(R.id.title_name);
		titleName.setText("产品介绍");
		backBnt=(Button) findViewById(R.id.back);
		backBnt.setOnClickListener(backListener);
		Intent in=getIntent();
		// The launching intent must carry this extra; without it, reading its list on the next
		// lines throws NullPointerException.
		UserGuideViewModels uGuideViewModels=(UserGuideViewModels) in.getSerializableExtra("uGuideViewModels");
		ListView introduceList=(ListView) findViewById(R.id.introduce_list);
		IntroductionAdapter mAdapter=new IntroductionAdapter(this, uGuideViewModels.UserGuideViewModels);
		introduceList.setAdapter(mAdapter);
	}
	
	View.OnClickListener backListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaves the screen through the shared Utils exit helper rather than finish directly.
			Utils.exitActivity(IntroductionActivity.this);
		}
	};

}
