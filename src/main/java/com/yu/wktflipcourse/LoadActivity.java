/*
 * Shows a splash screen for 1.5 seconds and then opens LoginActivity, while it sets up the native
 * whiteboard kernel and app-wide state on the main thread in between. The static block loads the
 * native library when the class is first loaded and raises CommonModel.isLoadLibary, which
 * LocationActivity checks before it uses kernel types. onCreate posts the delayed switch first and
 * then runs init synchronously. The handler runs on the same thread, so the switch cannot fire
 * before init returns, and a slow init stretches the splash. init fills shared CommonModel fields
 * such as paths, the web service and the device token.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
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
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.CallWebService;
import com.yu.wktflipcourse.common.ContextUtil;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;

public class LoadActivity extends Activity{
	/**
	 * Splash delay in milliseconds, counted from when onCreate posts the switch, not from when
	 * init finishes.
	 */
	private static final int LOAD_DISPLAY_TIME=1500;
	private final Handler mHandler = new Handler();
	
	static{
		// Runs once per process when the class is first loaded, before any onCreate. The flag on
		// the next line is set only if loadLibrary returns without throwing.
		System.loadLibrary("wktkernel");
		CommonModel.isLoadLibary = true;
	}
	
	@Override
	public void onCreate(Bundle savedIntance){
		super.onCreate(savedIntance);
		
		// Both the 32-bit window format and dithering are set before setContentView, so the splash
		// background is drawn with them.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		setContentView(R.layout.load);
		
		Drawable backDrawable = getResources().getDrawable(R.drawable.studcnt_class_backgroundphone);
		RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.relative);
		relativeLayout.setBackgroundDrawable(backDrawable);
		Bitmap imgBitmap = Utils.readBitMap(this, R.drawable.studcnt_class_logophone);
		ImageView imageView = (ImageView)this.findViewById(R.id.img1);
		imageView.setImageBitmap(imgBitmap);
		
		// The runnable finishes this activity after it starts login, so back navigation does not
		// return to the splash.
		mHandler.postDelayed(new Runnable(){
			public void run(){
				Intent mainIntent = new Intent(LoadActivity.this,LoginActivity.class);
				LoadActivity.this.startActivity(mainIntent);
				LoadActivity.this.finish();
			}
		}, LOAD_DISPLAY_TIME);

		// 初始化 WktKernel
		init();	

	}
	private void init(){	
		StartThread.doThread();
			
		WktKernel.Init();
		
		// 解压 html 资源
		File sd = Environment.getExternalStorageDirectory();
		String htmlpath = sd.getPath() + "/WDWK/Phone/Html";
		String htmlControlPath = sd.getPath() + "/WDWK/Phone/Html/temp";
		
		// A failed unzip is logged and recorded through SaveUnZipFlag(false) instead of aborting,
		// so the rest of the setup still runs.
		try {
			Utils.unZip(this, "html.zip", htmlpath, true);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.SaveUnZipFlag(false, this);
		}
		
		FontLibrary LocalSystemFontLibrary = null;
		WktKernel.InitQuestionHtmlControlPath(
				htmlControlPath);
		WktKernel.InitImageRecycler(Utils
				.makeCourseDir("/WDWK/ImageRecycler"));
		Whiteboard.setDirectoryManager(
				CommonModel.getWhiteboardDirectoryInstance(),
				CommonModel.getAdminTemplateManagerInstance());
		LocalSystemFontLibrary = new FontLibrary();
		LocalSystemFontLibrary.AppendFont("FontDefault",
				Utils.getTextTypeSpacePath());
		
		// The kernel asks for background patterns by path; the listener keeps only the file name
		// and looks the bitmap up by that name, so the directory part of the path plays no role.
		BackgroundPatternManager.BackgroundPatternListener bkListener = new BackgroundPatternManager.BackgroundPatternListener() {
			
			@Override
			public Bitmap LoadPattern(String path) {
				String fileName = Utils.getFileName(path);
				return Utils.getBitmapByFileName(fileName);
			}
		};
		CommonModel.getBackgroundPatternInstance().setListener(bkListener);
		CommonModel.OrganImagePath = Utils
				.makeCourseDir("/WDWK/Phone/Organ/OrganId/OrganImage");
		ImageLoader.Init(this, "WDWK/Phone/Organ/OrganId/OrganImage");
		CommonModel.downloadTempPath = Utils
				.makeCourseDir("/WDWK/Phone/WktDownloadTemp");
		new GuidGenerator();
		
		Bitmap bmp_1 = null;
		Bitmap bmp_2 = null;

		//箭头
		bmp_1 = Utils.readBitMap(LoadActivity.this, R.drawable.teacher_record_submenu_icon_arrow);
		// Anchor point of each indicator icon: the arrow uses (1,1), next to its top-left corner,
		// and the laser pointer uses (47,47).
		Point arrowCenter = new Point(1,1);
		Whiteboard.AddIndicatorIcon(1, bmp_1, arrowCenter);

		//激光笔
		bmp_2 = Utils.readBitMap(LoadActivity.this, R.drawable.laserpointer_red);
		Point laserPointerCenter = new Point(47,47);
		Whiteboard.AddIndicatorIcon(2, bmp_2, laserPointerCenter);
		
		//必须及时删除
		Utils.recycleBitmap(bmp_1);
		Utils.recycleBitmap(bmp_2);
		
		
		//自定义消息推送
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);     		// 初始化 JPush
		
		CallWebService callWebService = new CallWebService();
		CommonModel.callWebService = callWebService;
        
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		// Concatenating with an empty string turns a null ANDROID_ID into the text "null" instead
		// of a null reference, so setAlias always receives a non-null string.
		CommonModel.Devicetoken = "" + android_id;
		JPushInterface.setAlias(ContextUtil.getInstance(), CommonModel.Devicetoken, null);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the background and the image drops these views' references to the splash
		// bitmaps before the activity goes away.
		RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.relative);
		relativeLayout.setBackgroundDrawable(null);
		ImageView imageView = (ImageView)this.findViewById(R.id.img1);
		imageView.setImageBitmap(null);
		// Removes the pending switch to LoginActivity, so an activity destroyed before 1.5 seconds
		// does not start login afterwards.
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
