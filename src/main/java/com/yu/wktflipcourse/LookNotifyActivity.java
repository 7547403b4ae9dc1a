/*
 * Shows a full-screen, title-less screen holding an XListView and a cancel button, and implements
 * the list's refresh and load-more callbacks; pressing the cancel button leaves the screen through
 * goback from AbsSubActivity.
 */
package com.yu.wktflipcourse;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

public class LookNotifyActivity extends AbsSubActivity implements XListView.IXListViewListener {
	
	private XListView notifyListView;
	private Button cancleBnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below, otherwise Android
		// throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.look_notify_view);
		notifyListView = (XListView) this.findViewById(R.id.notify_listview);
		cancleBnt = (Button) this.findViewById(R.id.cancle_bnt);
		cancleBnt.setOnClickListener(cancleBntListener);
	}

	
	
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}
	
	/**
	 * Built as a field initializer, so it already exists when onCreate attaches it to the button.
	 */
	View.OnClickListener cancleBntListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LookNotifyActivity.this.goback();
		}
	};
}
