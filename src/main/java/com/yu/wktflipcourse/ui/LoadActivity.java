/*
 * Shows a splash screen with a background and logo, then after 1.5 seconds opens LoginActivity and
 * closes itself. While that delay runs, init() does the app's startup work on the main thread. It
 * starts a worker, initialises the kernel, unpacks html.zip to external storage and creates
 * working directories. It also wires the whiteboard and pattern loader, and registers push
 * messaging under an alias built from the device's ANDROID_ID. Other screens check
 * CommonModel.sIsLoadLibary to tell whether this setup has run. onDestroy cancels the pending jump
 * and detaches the splash images.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.selvelio.wktkernel.BackgroundPatternManager;
import com.selvelio.wktkernel.FontLibrary;
import com.selvelio.wktkernel.GuidGenerator;
import com.selvelio.wktkernel.Whiteboard;
import com.selvelio.wktkernel.WktKernel;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.CallWebService;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;

public class LoadActivity extends Activity
{

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DITHER);

		setContentView(R.layout.load);

		RelativeLayout rParentLayout = (RelativeLayout) findViewById(R.id.relative);
		int backId=R.drawable.studcnt_class_backgroundphone;
		rParentLayout.setBackgroundResource(backId);

		Bitmap bmp = Utils.readBitMap(this,R.drawable.studcnt_class_logophone);
		ImageView iv = (ImageView) this.findViewById(R.id.img1);
		iv.setImageBitmap(bmp);

		// 延迟后跳转到登录界面
		mHandler.postDelayed(new Runnable(){
			public void run(){
				Intent i=new Intent(LoadActivity.this, LoginActivity.class);
				LoadActivity.this.startActivity(i);
				// Finishing removes the splash from the back stack, so pressing back on the login
				// screen does not return here.
				LoadActivity.this.finish();
			}

		}, LOAD_DISPLAY_TIME);

		// init() runs on the main thread after the jump is posted, so the 1500 ms delay counts
		// from before init. If init takes longer than that, the jump waits until init returns,
		// because both share the main looper.
		init();
	}

	private void init(){
		
		StartThread.doThread();
		
		WktKernel.Init();
		// The flag is set right after kernel initialisation, before the unzip and directory setup
		// below. LocationActivity finishes at once while this flag is false.
		CommonModel.sIsLoadLibary = true;

		File f = Environment.getExternalStorageDirectory();
		final String path = f.getPath() + "/WDWK/Phone/Html";
		final String tempPath = f.getPath()
				+ "/WDWK/Phone/Html/temp";
		try {
			Utils.unZip(this, "html.zip", path, true);
		} catch (Exception e1) {
			e1.printStackTrace();
			Utils.saveUnzipFlag(false, this);
		}

		// The question HTML control path is the temp subfolder inside the directory that html.zip
		// was unpacked into.
		WktKernel.InitQuestionHtmlControlPath(tempPath);

		String imageRecyclerPath = Utils
				.makeCourseDir("/WDWK/ImageRecycler");
		WktKernel.InitImageRecycler(imageRecyclerPath);

		Whiteboard.setDirectoryManager(CommonModel
				.getWhiteboardDirectoryInstance(), CommonModel
				.getAdminTemplateManagerInstance());
		final FontLibrary library = new FontLibrary();
		library.AppendFont("FontDefault", Utils.getTextTypeSpacePath());

		// The loader keeps only the file name from the kernel's requested path and loads the
		// bitmap by that name. The directory part of filePath is ignored.
		CommonModel.getBackgroundPatternInstance().setListener(
				new BackgroundPatternManager.BackgroundPatternListener() {
					@Override
					public Bitmap LoadPattern(String filePath) {
						String fileName = Utils.getFileName(filePath);
						return Utils.getBitmapByFileName(fileName);
					}
				});
		CommonModel.sOrganImagePath = Utils
				.makeCourseDir("/WDWK/Phone/Organ/OrganId/OrganImage");
		ImageLoader.init(this, "WDWK/Phone/Organ/OrganId/OrganImage");

		CommonModel.sDownloadTempPath = Utils
				.makeCourseDir("/WDWK/Phone/WktDownloadTemp");

		new GuidGenerator();

		Bitmap checkBitmap = Utils.readBitMap(this,
				R.drawable.teacher_record_submenu_icon_arrow);
		// Two indicator icons are registered under ids 1 and 2, each with its own Point. The
		// source bitmaps are recycled once both calls have returned.
		Whiteboard.AddIndicatorIcon(1,
				checkBitmap, new Point(1, 1));
		Bitmap icon = Utils.readBitMap(this, R.drawable.laserpointer_red);
		Whiteboard.AddIndicatorIcon(2,
				icon, new Point(47, 47));
		Utils.recycleBitmap(checkBitmap);
		Utils.recycleBitmap(icon);
		
		 JPushInterface.setDebugMode(true); 	
	     JPushInterface.init(this);
	     
	     CommonModel.sCallWebService = new CallWebService();
	     // A null ANDROID_ID becomes the string "null" through the string concatenation. The
	     // resulting token is also used as the push alias.
	     String android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
	     CommonModel.sDeviceToken=""+android_id;
	     JPushInterface.setAlias(ContextUtil.getInstance(), CommonModel.sDeviceToken, null);
	}

	@Override
	protected void onDestroy() {
		// Clearing every pending callback cancels the jump to LoginActivity if the splash is
		// destroyed within the 1.5 s delay.
		mHandler.removeCallbacksAndMessages(null);

		RelativeLayout rParentLayout = (RelativeLayout) findViewById(R.id.relative);
		// Both views drop their images so they no longer hold the splash drawables; a garbage
		// collection is then requested.
		rParentLayout.setBackgroundDrawable(null);

		ImageView iv = (ImageView) this.findViewById(R.id.img1);
		iv.setImageBitmap(null);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Delay in milliseconds before switching to the login screen.
	 */
	private final static int LOAD_DISPLAY_TIME = 1500;

	/**
	 * Created as the activity is constructed on the main thread, so posted runnables run on the
	 * main looper.
	 */
	private final Handler mHandler = new Handler();

}
