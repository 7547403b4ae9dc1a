/*
 * Turns whiteboard event callbacks into Android Handler messages so that one
 * Whiteboard.WhiteboardListener receives them on the handler's thread. Each public On* method
 * packs its value into a Message tagged with a kMessage code: an int goes in arg1, a boolean as 1
 * or 0, and an object in obj. handleMessage switches on that code, decodes the value and calls the
 * matching listener method. The listener is the shared state and is set through setListener. The
 * rest of the class is native entry points, most of which take a whiteboard handle as their first
 * argument.
 */
package com.selvelio.wktkernel;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

public class WhiteboardBridger
{

	/**
	 * Message codes for the what field. Each sender and its case in handleMessage must use the
	 * same code, and the codes must stay distinct because the switch dispatches on them. Being
	 * final with constant initializers is what lets them serve as case labels.
	 */
	final int kMessageModeChanged = 1;
	final int kMessageEditModeChanged = 2;
	final int kMessageCanUndoChanged = 3;
	final int kMessageCanRedoChanged = 4;
	final int kMessagePageIndexChanged = 5;
	final int kMessageScreenCountChanged = 6;
	final int kMessageScreenOffsetChanged = 7;
	final int kMessageInvalidateRect = 8;
	final int kMessagePageCountChanged = 9;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * bridger. That thread must have a Looper, and every listener call runs on it.
	 */
	Handler handler = new Handler()
	{
		// Every case calls listener directly, so setListener must have been called before the
		// first message is processed. Unknown codes fall to default and are dropped.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case kMessageModeChanged:
				{
					// Maps arg1 back to an enum constant by comparing it with each constant's mode
					// field. If none matches, kWhiteboardModeNone is kept, so arg1 = 99 with no
					// constant whose mode is 99 reports kWhiteboardModeNone. If several matched,
					// the last one in declaration order would win.
					Whiteboard.WhiteboardMode mode = Whiteboard.WhiteboardMode.kWhiteboardModeNone;
					for (Whiteboard.WhiteboardMode m : Whiteboard.WhiteboardMode.values())
						if (m.mode == msg.arg1)
							mode = m;
					listener.OnModeChanged(mode);
				}
				break;
			case kMessageEditModeChanged:
				{
					Whiteboard.WhiteboardEditMode edit_mode = Whiteboard.WhiteboardEditMode.kWhiteboardEditModeNone;
					for (Whiteboard.WhiteboardEditMode m : Whiteboard.WhiteboardEditMode.values())
						if (m.mode == msg.arg1)
							edit_mode = m;
					listener.OnEditModeChanged(edit_mode);
				}
				break;
			case kMessageCanUndoChanged:
				// Only 1 decodes to true; any other value in arg1 is false.
				listener.OnCanUndoChanged(msg.arg1 == 1 ? true : false);
				break;
			case kMessageCanRedoChanged:
				listener.OnCanRedoChanged(msg.arg1 == 1 ? true : false);
				break;
			case kMessagePageIndexChanged:
				listener.OnPageIndexChanged(msg.arg1);
				break;

			case kMessagePageCountChanged:
				listener.OnPageCountChanged(msg.arg1);
                break;
				
			case kMessageScreenCountChanged:
				listener.OnScreenCountChanged(msg.arg1);
				break;
				
			case kMessageScreenOffsetChanged:
				{
					// obj already holds the android.graphics.Point that OnScreenOffsetChanged
					// converted, so this cast matches what the sender stored.
					Point pt = (Point)msg.obj;
					listener.OnScreenOffsetChanged(pt);
				}
				break;
				
			case kMessageInvalidateRect:
				{
					// Bitmap and Rect are produced at delivery time. Dispose runs on obj.image
					// right after the listener returns, so the listener should take what it needs
					// from the bitmap during the call.
					InvalidateRectObject obj = (InvalidateRectObject)msg.obj;
					listener.OnInvalidateRect(obj.image.getBitmap(), obj.rect.GetRect());
					obj.image.Dispose();
				}
				break;

			default:
				break;
			}
		}
	};
	
	WhiteboardBridger()
	{
	}
	
	protected void finalize()
			throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Replaces the single listener. Messages already queued go to whichever listener is set when
	 * they are processed.
	 */
	public void setListener(Whiteboard.WhiteboardListener listener)
	{
		this.listener = listener;
	}
	
	private Whiteboard.WhiteboardListener listener;
	
	/**
	 * Each sender can be called from any thread. It only fills a fresh Message and queues it, and
	 * it returns before the listener runs.
	 */
	public void OnModeChanged(int mode)
	{
		Message msg = new Message();
		msg.what = kMessageModeChanged;
		msg.arg1 = mode;
		handler.sendMessage(msg);
	}
	public void OnEditModeChanged(int mode)
	{
		Message msg = new Message();
		msg.what = kMessageEditModeChanged;
		msg.arg1 = mode;
		handler.sendMessage(msg);
	}
	
	public void OnCanUndoChanged(boolean b)
	{
		Message msg = new Message();
		msg.what = kMessageCanUndoChanged;
		msg.arg1 = b ? 1 : 0;
		handler.sendMessage(msg);
	}
	public void OnCanRedoChanged(boolean b)
	{
		Message msg = new Message();
		msg.what = kMessageCanRedoChanged;
		msg.arg1 = b ? 1 : 0;
		handler.sendMessage(msg);
	}
	public void OnPageIndexChanged(int index)
	{
		Message msg = new Message();
		msg.what = kMessagePageIndexChanged;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}
	
	public void OnPageCountChanged(int count)
	{
		Message msg = new Message();
		msg.what = kMessagePageCountChanged;
		msg.arg1 = count;
		handler.sendMessage(msg);
	}
	
	public void OnScreenCountChanged(int count)
	{
		Message msg = new Message();
		msg.what = kMessageScreenCountChanged;
		msg.arg1 = count;
		handler.sendMessage(msg);
	}
	public void OnScreenOffsetChanged(Object offset)
	{
		// offset must be a WktPoint, or ClassCastException is thrown before any message is sent.
		// The conversion to an Android Point happens here, on the sending thread.
		WktPoint pt = (WktPoint)offset;
		Message msg = new Message();
		msg.what = kMessageScreenOffsetChanged;
		msg.obj = pt.GetPoint();
		handler.sendMessage(msg);
	}
	
	/**
	 * Bundles the image and rect because a Message has only one obj slot.
	 */
	class InvalidateRectObject
	{
		public WktImage image;
		public WktRect rect;
	}
	public void OnInvalidateRect(Object image, Object rect)
	{
		InvalidateRectObject obj = new InvalidateRectObject();
		obj.image = (WktImage)image;
		obj.rect = (WktRect)rect;
		
		Message msg = new Message();
		msg.what = kMessageInvalidateRect;
		msg.obj = obj;
		handler.sendMessage(msg);
		
	}


	// Native Methods
	
	//////////////////////////////
	// Whiteboard manage
	//////////////////////////////
	public native int Attach();
	/**
	 * The bridger stores no native handle. Each native call is given its handle (ref or
	 * whiteboard) explicitly by the caller.
	 */
	public native void Detach(int ref);

	public static native int set_whiteboard_manager(int wedoman, int whiteboard_manager);

	//////////////////////////////
	// WhiteboardMode/WhiteboardEditMode/WhiteboardPenMode
	//////////////////////////////
	/// mode
	public native int getMode(int ref);
	public native void setMode(int ref, int mode);
	/// edit mode
	public native int getEditMode(int ref);
	public native void setEditMode(int ref, int editMode);
	/// pen mode
	public native int getPenMode(int ref);
	public native void setPenMode(int ref, int penMode);
	/// pen color
	public native Object getPenColor(int ref);
	public native void setPenColor(int ref, int penColor);
	/// pen size
	public native float getPenSize(int ref);
	public native void setPenSize(int ref, float penSize);
	
	// timer
	public native void OnTimer(int ref);
	
	/////////////////////////
	// template api       ///
	////////////////////////
	public native int set_template(int ref, int template);
	
	/////////////////////////
	// background image api ///
	/////////////////////////
	public native int set_background_image(int ref, int background_image);
	public native int set_background_color(int ref, int background_color);
	public native void set_indicator_icon(int ref,int indicator_icon);
	
	/////////////////////////
	// screen api         ///
	////////////////////////
	public native Object getSizeDisplay(int ref);	
	public native void setSizeDisplay(int ref, int sizeDisplay);

	public native int Init(int ref, int width, int height, int screenCount, float page_to_screen_width_scale, float page_to_screen_height_scale);
	
	// add one more screen
	public native int AppendScreen(int ref);
	
	public native Object getPageSize(int ref);	
	public native void Redraw(int ref, int canvas);
	
	public native int OffsetScreen(int ref, int pt);
	
	public native int getScreenCount(int ref);
	
	public native boolean isCanUndo(int ref);	
	public native boolean isCanRedo(int ref);
	
	public native Object SelectRect(int ref, int rect);
	public native int Undo(int ref);
	public native int Redo(int ref);
	public native Object SelectImageAt(int ref, int diff_pt);
	
	public native int InsertImage(int ref,int page, int image,int rotate_degree);
	
	/////////////////////////
	// shape animation api ///
	/////////////////////////
	public native int current_animate_shape_list(int whiteboard);
	public native Object GetAVShapePos(int whiteboard, int shape_index);
	public native int SetShapePos(int whiteboard, int shape_index,int pt_x,int pt_y);
	public native int SelectAnimateShapeInRect(int whiteboard,int point);
	
	/////////////////////////
	// page transition api ///
	/////////////////////////
	public native int SwitchPageTransition(int whiteboard,boolean page_transition);
	
	public native int EraseAll(int whiteboard);
	public native int Erase(int whiteboard, int pt1, int pt2);

	public native boolean dirty(int ref);

	public native int BeginStroke(int ref, boolean clip);
	public native int AddStrokeSegment(int ref, int pt);
	public native int EndStroke(int ref, boolean clip);

	//////////////////////////////////////////////////////////
	///// Media/Shape
	//////////////////////////////////////////////////////////
	public native int CreateTextShape(int ref);             //创建文本对象
	public native int CreateGifShape(int ref, String path); //创建gif图像对象，返回对象指针

	public native int GetTextShape(int ref, int pt);
	public native int GetGifShape(int ref, int pt);

	public native int InsertTextShape(int ref, int flag,      int txtShape);// 插入一个文本
	public native int InsertGifShape (int ref, int whiteboard,int gifShape);// 插入一个gif图片
	public native int InsertGraphicsShape(int ref,int whiteboard, int graphicsShape );

	public native int current_av_control_list(int whiteboard);

	public native int Save(int ref, int destination);

	public native int Load(int ref, int source);

	public native int LoadFromMarkingPackage(int ref, int markingPackage); 	
	public native int LoadFromAnswerPackage(int ref, int answerPackage); 

	public native int recorder_plugin_ref(int ref);
	
	public native int ShowGrid(int ref, boolean is_show_grid);
	
	//清除批定的图形
	public native int EraseShape(int ref,int shape);
	
	// point in shape hit test
	public native int PtInPolygon(int ref,int shape,int pt);
	
	public native int InsertPage(int whiteboard, int fromPage);
	public native int RemovePage(int whiteboard, int pageIndex);
	public native int AppendPage(int whiteboard);
	public native int getPageCount(int whiteboard);
	public native int getPageIndex(int whiteboard);
	public native void setPageIndex(int whiteboard, int pageIndex);
	public native int getBackgroundPattern(int whiteboard);
	public native void setBackgroundPattern(int whiteboard, int backgroundPattern);
	public native void set_watermark(int whiteboard, int watermark);
	public static native int AddBackgroundPattern(int background,int pattern);
	public static native int AddIndicatorIcon(int background,int pageIndex,int indicatorIcon);
	
};
