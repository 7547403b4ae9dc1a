/*
 * Wraps one native whiteboard handle (wb_ref) and forwards each drawing, page, shape and
 * persistence request through a per-instance WhiteboardBridger. Android values such as Point,
 * Rect, Bitmap and color ints are turned into Wkt wrapper objects, and only their refs are passed
 * to the bridger. Most native calls return an int status; a status of 0 becomes true and any other
 * value becomes false. Enum codes go out as ints and are mapped back by scanning values(). The
 * class also holds plain geometry helpers that turn a three-point view polygon into a rotation, a
 * size and a top-left translation.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

public class Whiteboard {

	/**
	 * Each Whiteboard has its own bridger, and every instance call below passes wb_ref so that the
	 * native side knows which board is meant.
	 */
	WhiteboardBridger bridger = new WhiteboardBridger();

	/**
	 * Callbacks handed to the bridger by setListener; nothing in this class calls them itself.
	 */
	public interface WhiteboardListener {
		void OnInvalidateRect(Bitmap bitmap, Rect rect);

		void OnPageCountChanged(int pageCount);

		void OnPageIndexChanged(int pageIndex);

		void OnScreenCountChanged(int screenCount);

		void OnScreenOffsetChanged(Point offset);

		void OnEditModeChanged(WhiteboardEditMode mode);

		void OnModeChanged(WhiteboardMode mode);

		void OnCanUndoChanged(boolean canUndo);

		void OnCanRedoChanged(boolean canRedo);
	}

	/**
	 * Result built by SelectAt and SelectRect; pos[0..2] are copied from the native polygon's
	 * getPt1, getPt2 and getPt3 in that order.
	 */
	public class SelectedShape {
		public Bitmap bitmap;
		public Point pos[] = new Point[3];
		public int idShape;
		public int type;
	}

	/**
	 * Caller-filled input buffer for AddStrokeSegment, holding at most 100 samples; pressures runs
	 * parallel to points, and pointCount says how many leading entries are valid.
	 */
	public class Stroke {
		public Point points[] = new Point[100];
		public byte pressures[] = new byte[points.length];
		public int pointCount = 0;
		public boolean lastSegment;
		public int time;

		/**
		 * Every slot starts with a Point so callers can set coordinates in place without
		 * allocating.
		 */
		public Stroke() {
			for (int i = 0; i < points.length; i++) {
				points[i] = new Point();
			}
		}
	}

	/****************************** 白板模式 ***********************************/

	public enum WhiteboardMode {
		/**
		 * Codes sent by setMode and matched by getMode against bridger.getMode.
		 */
		kWhiteboardModeNone(0), kWhiteboardModeEdit(1), kWhiteboardModePlay(2);

		WhiteboardMode(int mode) {
			this.mode = mode;
		}

		int mode;

		/**
		 * Enum constants are shared singletons, so changing a code here changes what every later
		 * setMode sends and what getMode matches.
		 */
		void setMode(int mode) {
			this.mode = mode;
		}
	}

	/****************************** 画笔类型 ***********************************/

	public enum PenMode {
		/**
		 * Codes used by setPenMode and getPenMode; getPenMode falls back to kPenModeChalk for a
		 * code it does not know.
		 */
		kPenModeChalk(0), kPenModePen(1), kPenModeFlourescene(2), kPenModeErase(
				3), kPenModeRaser(4), kPenModeIndicatorIcon(5);

		PenMode(int mode) {
			this.mode = mode;
		}

		int mode;

		void setMode(int mode) {
			this.mode = mode;
		}
	};

	/****************************** 书写编辑模式 ***********************************/

	public enum WhiteboardEditMode {
		/**
		 * Codes used by setEditMode and getEditMode; an unknown code read back maps to
		 * kWhiteboardEditModeNone.
		 */
		kWhiteboardEditModeNone(0), kWhiteboardEditModeSelect(1), kWhiteboardEditModePen(
				2), kWhiteboardEditModeErase(3), kWhiteboardEditModeIndicator(4);

		WhiteboardEditMode(int mode) {
			this.mode = mode;
		}

		int mode;

		void setMode(int mode) {
			this.mode = mode;
		}
	};

	/****************************** 标记类型 ***********************************/

	public enum IndicatorIcon {
		/**
		 * This enum's code is 0, while setIndicatorIcon takes a plain int and not this enum.
		 */
		kIndicatorIconArrow(0);
		IndicatorIcon(int icon) {
			this.icon = icon;
		}

		int icon;

		void setIcon(int icon) {
			this.icon = icon;
		}
	};

	public static final int kIndicatorIconArrow = 1;
	public static final int kIndicatorIconCircle = 2;// 标记类型

	/**
	 * RemovePage returns the native status without converting it, so its result can be compared
	 * with these negative codes.
	 */
	public static final int kWktErrorWhiteboardCantRemoveAllPage = -20002; // 不能删除所有的页面
	public static final int kWktErrorWhiteboardCantRemoveTemplatePage = -20003; // 不能删除模板页面
	public static final int kWktErrorWhiteboardOnePageAllowOneGif = -20004; // 一个模板中，有且仅有一个页作为gif,支持轮循
																			// 滚屏等

	public final int kWhiteboardResolutionStandard16_9 = 1;// 16:9格式
	public final int kWhiteboardResolutionStandard8_9 = 2; // 8:9格式

	/**
	 * These are instance fields, not static ones, so reading them needs a Whiteboard object.
	 */
	public final int kWktFixedPosNone = 0;
	public final int kWktFixedPosOriginSizeAndCenter = 1;
	public final int kWktFixedPosKeepAspectRatioAndFitFullScreenAndCenter = 20;
	public final int kWktFixedPosFitFullScreen = 40;

	/**
	 * Codes to compare with SelectedShape.type, which is filled from the native shape's getType.
	 */
	public static final int kShapeTypeNone = 0;
	public static final int kShapeTypeImage = 22;
	public static final int kShapeTypePolygonGraphics = 25;
	public static final int kShapeTypeCircleGraphics = 26;
	public static final int kShapeTypeText = 27;
	public static final int kShapeTypeGif = 30;

	/**
	 * Values for the type argument of RemovePage.
	 */
	public static final int kWktWhiteboardRemovePageTypeNone = 0;
	public static final int kWktWhiteboardRemovePageTypeCurrent = 1; // 删除当前页面

	/**
	 * Values for the type argument of InsertPage.
	 */
	public static final int kWktWhiteboardInsertPageTypeNone = 0;
	public static final int kWktWhiteboardInsertPageTypeBeforeCurrent = 1; // 在当前页面之前插入新页面
	public static final int kWktWhiteboardInsertPageTypeBehindCurrent = 2; // 在当前页面之后插入新页面
	public static final int kWktWhiteboardInsertPageTypeFirst = 3;

	/**
	 * Output of getTranformParam: rotate is in degrees, width and height are truncated to ints,
	 * and translateX/translateY give the unrotated top-left corner.
	 */
	public class TransformParam {
		public float rotate;
		public int width;
		public int height;
		public int translateX;
		public int translateY;
	}

	/**
	 * Native handle; finalize detaches it only when it is nonzero and owned.
	 */
	private int wb_ref;

	/**
	 * Set by the two-argument constructor; finalize leaves a weak (borrowed) handle attached.
	 */
	private boolean weak = false;

	/**
	 * Straight-line distance between two points; for example (0,0) and (3,4) give 5.
	 */
	public float Distance(Point p1, Point p2) {
		float a = p1.x - p2.x;
		float b = p1.y - p2.y;

		float c = (float) Math.sqrt(a * a + b * b);

		return c;
	}

	/**
	 * Signed angle in degrees at o, from ray o->s to ray o->e, in the range -180..180. Worked
	 * example: o=(0,0), s=(1,0), e=(0,1) gives cross=1 (positive), x=2, y=1, z=1, cosfd=0 and a
	 * result of 90.
	 */
	public static float getRadin(Point o, Point s, Point e) {
		Point cosfdStart = new Point(s.x - o.x, s.y - o.y);
		Point cosfdEnd = new Point(e.x - o.x, e.y - o.y);
		float cross = cosfdStart.x * cosfdEnd.y - cosfdEnd.x * cosfdStart.y;

		// A zero cross product means the points are collinear, so the sign is lost and acos is
		// skipped. Coordinates are ints, so the Tolerance checks amount to exact equality. The
		// result is 0 when s lies beyond o and e is at or past s in the same direction, and 180
		// otherwise. For example o=(0,0), s=(0,2), e=(0,-3) takes the vertical branch and returns
		// 180.
		if (Math.abs(cross - 0) < 0.000001) {
			if (Math.abs(s.x - o.x) < Tolerance
					&& Math.abs(e.x - o.x) < Tolerance) {
				if (s.y > o.y && (s.y < e.y || Math.abs(s.y - e.y) < Tolerance)) {
					return 0;
				} else if (s.y < o.y
						&& (s.y > e.y || Math.abs(s.y - e.y) < Tolerance)) {
					return 0;
				} else {
					return 180;
				}
			} else {
				if (s.x > o.x && (s.x < e.x || Math.abs(s.x - e.x) < Tolerance)) {
					return 0;
				} else if (s.x < o.x
						&& (s.x > e.x || Math.abs(s.x - e.x) < Tolerance)) {
					return 0;
				} else {
					return 180;
				}

			}

		}

		// A negative cross product makes the returned angle negative.
		boolean b = (cross < 0 ? true : false);

		// Law of cosines: x, y and z are the squared lengths of s-e, o-e and o-s, so cosfd =
		// (y+z-x)/(2*sqrt(y*z)).
		float x = (e.x - s.x) * (e.x - s.x) + (e.y - s.y) * (e.y - s.y);
		float y = (e.x - o.x) * (e.x - o.x) + (e.y - o.y) * (e.y - o.y);
		float z = (s.x - o.x) * (s.x - o.x) + (s.y - o.y) * (s.y - o.y);
		float cosfd = (y + z - x) / (float) (2 * Math.sqrt(y * z));
		float angle = (float) Math.acos(cosfd);

		if (b)
			angle = -angle;
		return (float) (angle * 180 / Math.PI);

	}

	static final float Tolerance = (float) 0.000001;

	/**
	 * Treats ViewPos[0] as a corner with ViewPos[1] and ViewPos[2] as its neighbours, so |ab| is
	 * the width, |ac| is the height and the midpoint of b and c is the centre. Example: a=(0,0),
	 * b=(4,0), c=(0,2) gives Wa=4, Hb=2, ptm=(2,1) and ptLeftTop=(0,0). getRadin then returns 0
	 * through its collinear branch, so rotate is 0, the translation is (0,0) and the size is 4x2.
	 */
	public TransformParam getTranformParam(Point[] ViewPos) {

		TransformParam Param = new TransformParam();

		Point pta = ViewPos[0];
		Point ptb = ViewPos[1];
		Point ptc = ViewPos[2];

		float Wa = Distance(pta, ptb);
		float Hb = Distance(pta, ptc);
		Point ptm = new Point();
		// Integer division truncates the centre, so an odd sum loses half a pixel.
		ptm.x = (ptb.x + ptc.x) / 2;
		ptm.y = (ptb.y + ptc.y) / 2;
		Point ptLeftTop = new Point();
		ptLeftTop.x = (int) (ptm.x - (Wa / 2));
		ptLeftTop.y = (int) (ptm.y - (Hb / 2));

		// The rotation is the angle at the centre from the unrotated top-left corner to the actual
		// corner pta.
		float sita = getRadin(ptm, ptLeftTop, pta);
		Param.rotate = sita;
		Param.translateX = ptLeftTop.x;
		Param.translateY = ptLeftTop.y;
		Param.width = (int) Wa;
		Param.height = (int) Hb;
		return Param;
	}

	public int getRef() {
		return wb_ref;
	}

	/**
	 * Passing 0 attaches a new native board; any other value adopts that handle. In both cases
	 * weak stays false, so finalize will detach it.
	 */
	public Whiteboard(int wb) {
		if (wb == 0) {
			wb_ref = bridger.Attach();
		}

		else
			wb_ref = wb;
	}

	/**
	 * Wraps a handle without owning it: weak=true keeps finalize from detaching it.
	 */
	public Whiteboard(int wb, int w) {
		wb_ref = wb;
		weak = true;
	}

	/**
	 * Static and global: it registers both managers' refs through a static bridger call that takes
	 * no board handle.
	 */
	public static void setDirectoryManager(WhiteboardDirectoryManager wd,
			WhiteboardTemplateManager wt) {

		WhiteboardBridger.set_whiteboard_manager(wd.getRef(), wt.getRef());
	}

	/**
	 * Returns the same Stroke instance on every call, meant to be filled and passed to
	 * AddStrokeSegment.
	 */
	public Stroke getStroke() {
		return stroke;
	}

	private Stroke stroke = new Stroke();

	/**
	 * Runs only when the garbage collector finalizes this object, so the moment an owned handle is
	 * detached is not deterministic.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		if (wb_ref != 0 && !weak)
			bridger.Detach(wb_ref);
	}

	public int Init(WktSize _sizeBoard, int screenCountInitial,
			int borderWidth, float borderFactor, float fAspectRatio) {
		// Returns the native status as-is, not as a boolean.
		return bridger.Init(wb_ref, _sizeBoard.getRef(), screenCountInitial,
				borderWidth, borderFactor, fAspectRatio);
	}

	public WhiteboardMode getMode() {
		// Scans every constant; a code with no match stays kWhiteboardModeNone, and if two
		// constants share a code the last one wins.
		int i = bridger.getMode(wb_ref);
		WhiteboardMode mode = WhiteboardMode.kWhiteboardModeNone;
		for (WhiteboardMode m : WhiteboardMode.values())
			if (m.mode == i)
				mode = m;
		return mode;
	}

	public void setMode(WhiteboardMode mode) {
		int m = mode.mode;
		bridger.setMode(wb_ref, m);

	}

	public WhiteboardEditMode getEditMode() {
		int i = bridger.getEditMode(wb_ref);
		WhiteboardEditMode mode = WhiteboardEditMode.kWhiteboardEditModeNone;
		for (WhiteboardEditMode m : WhiteboardEditMode.values())
			if (m.mode == i)
				mode = m;

		return mode;
	}

	public void setEditMode(WhiteboardEditMode mode) {
		int m = mode.mode;
		bridger.setEditMode(wb_ref, m);
	}

	public WktSize getSizeDisplay() {
		return (WktSize) bridger.getSizeDisplay(wb_ref);
	}

	public void setSizeDisplay(WktSize size) {
		bridger.setSizeDisplay(wb_ref, size.getRef());
	}

	public int getPageIndex() {

		return bridger.getPageIndex(wb_ref);
	}

	public void setPageIndex(int index) {
		bridger.setPageIndex(wb_ref, index);
	}

	public int getBackgroundPattern() {
		return bridger.getBackgroundPattern(wb_ref);
	}

	public void setBackgroundPattern(int pattern) {
		bridger.setBackgroundPattern(wb_ref, pattern);
	}

	public PenMode getPenMode() {
		int i = bridger.getPenMode(wb_ref);
		PenMode mode = PenMode.kPenModeChalk;
		for (PenMode m : PenMode.values())
			if (m.mode == i)
				mode = m;
		return mode;

	}

	public void setPenMode(PenMode mode) {
		int i = mode.mode;
		bridger.setPenMode(wb_ref, i);
	}

	public float getPenSize() {
		return bridger.getPenSize(wb_ref);
	}

	public void setPenSize(float size) {
		bridger.setPenSize(wb_ref, size);
	}

	/**
	 * Color.rgb always sets alpha to 255, so any alpha given to setPenColor is not seen here.
	 */
	public int getPenColor() {
		WktRGB24 rgb24 = (WktRGB24) bridger.getPenColor(wb_ref);
		int c = Color.rgb(rgb24.getR(), rgb24.getG(), rgb24.getB());
		return c;
	}

	public void setPenColor(int color) {
		WktRGB24 rgb24 = new WktRGB24();
		// Alpha is dropped; each channel is cast to a signed byte, so 200 is stored as -56 with
		// the same bit pattern.
		rgb24.SetRGB24((byte) Color.red(color), (byte) Color.green(color),
				(byte) Color.blue(color));
		bridger.setPenColor(wb_ref, rgb24.getRef());
	}

	public int getPageCount() {
		return bridger.getPageCount(wb_ref);
	}

	public WktSize getPageSize() {
		return (WktSize) bridger.getPageSize(wb_ref);
	}

	public int getScreenCount() {
		return bridger.getScreenCount(wb_ref);
	}

	public boolean isCanUndo() {
		return bridger.isCanUndo(wb_ref);
	}

	public boolean isCanRedo() {
		return bridger.isCanRedo(wb_ref);

	}

	public int getRecorderPlugIn() {
		// Returns the plug-in's native ref as a raw int; it is not wrapped in an object.
		return bridger.recorder_plugin_ref(wb_ref);
	}

	/**
	 * Static, so it takes no board handle; it returns true when the native call returns 0.
	 */
	public static boolean AddIndicatorIcon(int id, Bitmap bitmap, Point center)// 添加标记的图标
	{
		WktImage img = new WktImage();
		img.SetBitmap(bitmap);
		WktPoint pos = new WktPoint();
		pos.SetPoint(center.x, center.y);
		if (WhiteboardBridger.AddIndicatorIcon(id, img.getRef(), pos.getRef()) != 0)
			return false;
		else
			return true;
	}

	public boolean AppendPage() // 在白板末尾添加页面
	{
		// As with most calls here, a native result of 0 means success (true) and any other value
		// means false.
		if (bridger.AppendPage(wb_ref) != 0)
			return false;
		else
			return true;
	}

	public boolean AppendScreen() { // 扩展白板一个屏的长/宽
		if (bridger.AppendScreen(wb_ref) != 0)
			return false;
		else
			return true;
	}

	public boolean OffsetScreen(Point offset) {
		// The offset is wrapped in a WktPoint so that only its ref crosses to the native side.
		WktPoint pt = new WktPoint(offset.x, offset.y);
		if (bridger.OffsetScreen(wb_ref, pt.getRef()) != 0)
			return false;
		else
			return true;
	}

	public boolean EraseAll() // 擦除当前页面的所有书写和图片
	{
		if (bridger.EraseAll(wb_ref) != 0)
			return false;
		else
			return true;

	}

	public boolean Erase(Point pt1, Point pt2) // 按rect擦除块
	{
		// The two corners are passed separately; how they form the erased rectangle is decided by
		// the native side.
		WktPoint p1 = new WktPoint(pt1.x, pt1.y);
		WktPoint p2 = new WktPoint(pt2.x, pt2.y);
		if (bridger.Erase(wb_ref, p1.getRef(), p2.getRef()) != 0)
			return false;
		else
			return true;

	}

	public boolean EraseShape(int idShape) // 删除图元
	{
		if (bridger.EraseShape(wb_ref, idShape) != 0)
			return false;
		else
			return true;
	}

	public boolean InsertImage(Bitmap bitmap, Point[] ViewPos, int nView) // 插入图片
	{
		WktImage img = new WktImage(bitmap);
		// Only ViewPos[0..2] are read; a shorter array throws ArrayIndexOutOfBoundsException.
		WktPolygon pos = new WktPolygon(ViewPos[0], ViewPos[1], ViewPos[2]);
		if (bridger.InsertImage(wb_ref, img.getRef(), pos.getRef(), nView) != 0)
			return false;
		else
			return true;
	}

	public SelectedShape SelectAt(Point pt) // 在指定位置选择图元
	{
		WktPoint point = new WktPoint(pt.x, pt.y);

		// A null result means nothing was hit, and the method then returns null.
		Object object = bridger.SelectImageAt(wb_ref, point.getRef());

		if (object != null) {
			WktSelectedShape shape = (WktSelectedShape) object;
			SelectedShape c = new SelectedShape();
			// Copies each field out of the native selection into a new SelectedShape, which the
			// caller can keep.
			c.bitmap = shape.getImage().getBitmap();
			WktPolygon pos = shape.getPos();
			c.pos[0] = pos.getPt1();
			c.pos[1] = pos.getPt2();
			c.pos[2] = pos.getPt3();
			c.idShape = shape.getidShape();
			c.type = shape.getType();
			return c;

		} else
			return null;
	}

	public boolean SetShapePos(int idShape, Point[] ViewPos, int nView) // 置图元的位置
	{
		WktPolygon pos = new WktPolygon(ViewPos[0], ViewPos[1], ViewPos[2]);
		// Prints the three corners to standard output on every call.
		System.out.println("WktPolygon:" + ViewPos[0].toString()
				+ ViewPos[1].toString() + ViewPos[2].toString());
		if (bridger.SetShapePos(wb_ref, idShape, pos.getRef(), nView) != 0)
			return false;
		else
			return true;
	}

	public boolean Undo() // 撤消操作
	{
		if (bridger.Undo(wb_ref) != 0)
			return false;
		else
			return true;
	}

	public boolean Redo() // 重做操作
	{
		if (bridger.Redo(wb_ref) != 0)
			return false;
		else
			return true;
	}

	public boolean BeginStroke(boolean isNewPolygon) // isNewPolygon:当前书写是否完全脱离前面的书写(比如，以新颜色开始的书写，或隔了很长时间)
	{
		// isNewPolygon is forwarded unchanged to the native stroke start.
		if (bridger.BeginStroke(wb_ref, isNewPolygon) != 0)
			return false;
		else
			return true;
	}

	public boolean AddStrokeSegment(Stroke stroke) {

		// Builds a new native segment on each call from the Stroke's points, pressures,
		// pointCount, lastSegment flag and time.
		WktStrokeSegment s = new WktStrokeSegment();
		s.SetSegment(stroke.points, stroke.pressures, stroke.pointCount,
				stroke.lastSegment, stroke.time);

		if (bridger.AddStrokeSegment(wb_ref, s.getRef()) != 0)
			return false;
		else
			return true;
	}

	public boolean EndStroke(boolean cancel) // cancel: 撤消当前画线
	{
		if (bridger.EndStroke(wb_ref, cancel) != 0)
			return false;
		else
			return true;

	}

	public void Redraw(Rect rect) // 当onPaint时，调用此函数
	{
		// Android Rect holds right and bottom, while WktRect takes width and height;
		// Rect(10,20,110,70) becomes (10,20,100,50).
		WktRect rec = new WktRect(rect.left, rect.top, rect.width(),
				rect.height());
		bridger.Redraw(wb_ref, rec.getRef());
	}

	public void OnTimer() {
		bridger.OnTimer(wb_ref);
	}

	public boolean PtInPolygon(Point point, Point[] polygon) // 指示点point是否在polygon内
	{
		// Only polygon[0..2] are used; true means the native test returned 0.
		WktPoint pt = new WktPoint();
		pt.SetPoint(point.x, point.y);
		WktPolygon pgn = new WktPolygon();
		pgn.SetPolygon(polygon[0], polygon[1], polygon[2]);
		if (bridger.PtInPolygon(wb_ref, pt.getRef(), pgn.getRef()) != 0)
			return false;
		else
			return true;
	}

	public void setIndicatorIcon(int nIcon) {
		bridger.set_indicator_icon(wb_ref, nIcon);
	}

	public void setWatermark(Bitmap bm) {
		// A null bitmap sends 0 as the image ref instead of a wrapped image.
		if (bm == null) {
			bridger.set_watermark(wb_ref, 0);
		} else {
			WktImage image = new WktImage(bm);

			bridger.set_watermark(wb_ref, image.getRef());
		}

	}

	public boolean Save(WhiteboardDirectory wd) {

		if (bridger.Save(wb_ref, wd.getRef()) != 0) {
			return false;
		} else {
			return true;
		}

	}

	public boolean Load(WhiteboardDirectory wd) {

		if (bridger.Load(wb_ref, wd.getRef()) != 0)

		{
			return false;
		} else
			return true;

	}

	public boolean set_template(WhiteboardTemplate wt) {

		int i = 0;

		// A null template sends 0 as the ref; the native status then becomes a boolean.
		if (wt == null) {
			i = bridger.set_template(wb_ref, 0);
		} else {
			i = bridger.set_template(wb_ref, wt.getRef());
		}
		if (i != 0)
			return false;
		else
			return true;

	}

	public boolean LoadFromAnswerPackage(AnswerPackage ap) {

		// A null package returns false before any native call.
		if (ap == null)
			return false;

		if (bridger.LoadFromAnswerPackage(wb_ref, ap.getRef()) != 0) {

			return false;
		} else
			return true;

	}

	public boolean LoadFromMarkingPackage(MarkingPackage mp) {

		if (bridger.LoadFromMarkingPackage(wb_ref, mp.getRef()) != 0) {

			return false;
		} else
			return true;

	}

	/**
	 * setBackgroundColor 设置背景色
	 * 
	 * @param color
	 *            Android颜色值
	 */

	public void setBackgroundColor(int color) {

		WktRGB24 rgb24 = new WktRGB24();
		rgb24.SetRGB24((byte) Color.red(color), (byte) Color.green(color),
				(byte) Color.blue(color));

		bridger.set_background_color(wb_ref, rgb24.getRef());

	}

	/**
	 * set_background_image 设置背景图
	 * 
	 * @param bm
	 */
	public void set_background_image(Bitmap bm) {

		// A null bitmap is ignored with no native call, unlike setWatermark, which forwards 0.
		if (bm == null)
			return;
		WktImage image = new WktImage(bm);

		bridger.set_background_image(wb_ref, image.getRef());

	}

	public boolean InsertGraphicsShape(GraphicsShape add, Point[] ViewPos) {
		WktPolygon pos = new WktPolygon(ViewPos[0], ViewPos[1], ViewPos[2]);
		if (bridger.InsertGraphicsShape(wb_ref, add.getRef(), pos.getRef()) != 0)
			return false;
		else
			return true;

	}

	public TextShape CreateTextShape() {

		int i = bridger.CreateTextShape(wb_ref);

		// A native ref of 0 means creation failed, and null is returned.
		if (i == 0)
			return null;

		// The wrapper gets false as its second argument, while GetTextShape passes true.
		TextShape ts = new TextShape(i, false);

		return ts;

	}

	public TextShape GetTextShape(int shape) {

		int i = bridger.GetTextShape(wb_ref, shape);

		if (i == 0)
			return null;

		TextShape ts = new TextShape(i, true);

		return ts;

	}

	public boolean InsertTextShape(TextShape ts, Point[] ViewPos) {
		WktPolygon pos = new WktPolygon(ViewPos[0], ViewPos[1], ViewPos[2]);
		System.out.println("WktPolygon:" + ViewPos[0].toString()
				+ ViewPos[1].toString() + ViewPos[2].toString());

		int i = bridger.InsertTextShape(wb_ref, ts.getRef(), pos.getRef());

		if (i != 0)
			return false;
		else
			return true;

	}

	public boolean getDirty() {

		return bridger.dirty(wb_ref);
	}

	public int RemovePage(int type) {

		// Returns the native status raw, so it can be compared with
		// kWktErrorWhiteboardCantRemoveAllPage and the related codes.
		return bridger.RemovePage(wb_ref, type);
	}

	public boolean InsertPage(int type) { // type 取值为kWktWhiteboardInsertPageTypeBeforeCurrent
											// 和kWktWhiteboardInsertPageTypeBehindCurrent,与模板页面相同

		int i = bridger.InsertPage(wb_ref, type);

		if (i != 0)
			return false;
		else
			return true;

	}

	public GifShape CreateGifShape(String path) {

		// path is passed as a Java String; a returned ref of 0 becomes null.
		int i = bridger.CreateGifShape(wb_ref, path);

		if (i == 0)
			return null;

		GifShape ts = new GifShape(i, false);

		return ts;

	}

	public GifShape GetGifShape(int g) {

		int i = bridger.GetGifShape(wb_ref, g);

		if (i == 0)
			return null;

		GifShape ts = new GifShape(i, true);

		return ts;

	}

	public int InsertGifShape(GifShape gs, Point[] ViewPos) {

		// Returns -1 for null arguments; otherwise it returns the native int unchanged, not a
		// boolean.
		if (gs == null || ViewPos == null) {
			return -1;
		}

		WktPolygon pos = new WktPolygon(ViewPos[0], ViewPos[1], ViewPos[2]);

		return bridger.InsertGifShape(wb_ref, gs.getRef(), pos.getRef());

	}

	public AVShapeControlList getCurrentAvControlList() {

		// 0 from the native side means there is no list, and null is returned; a nonzero ref is
		// wrapped with true.
		int i = bridger.current_av_control_list(wb_ref);

		if (i == 0)
			return null;

		AVShapeControlList as = new AVShapeControlList(i, true);

		return as;

	}

	public AnimateShape SelectAnimateShapeInRect(WktRect rect) {

		// Takes a WktRect directly, so no Rect conversion happens here.
		int i = bridger.SelectAnimateShapeInRect(wb_ref, rect.getRef());

		if (i == 0)
			return null;

		AnimateShape as = new AnimateShape(i, true);

		return as;

	}

	public AnimateShapeList getCurrentAnimateShapeList() {

		int i = bridger.current_animate_shape_list(wb_ref);

		if (i == 0)
			return null;

		AnimateShapeList as = new AnimateShapeList(i, true);

		return as;

	}

	public SelectedShape SelectRect(Rect rect) {

		// Uses the same Rect-to-WktRect conversion as Redraw and then the same field copy as
		// SelectAt.
		WktRect rec = new WktRect(rect.left, rect.top, rect.width(),
				rect.height());

		Object object = bridger.SelectRect(wb_ref, rec.getRef());

		if (object != null) {
			WktSelectedShape shape = (WktSelectedShape) object;
			SelectedShape c = new SelectedShape();
			c.bitmap = shape.getImage().getBitmap();
			WktPolygon pos = shape.getPos();
			c.pos[0] = pos.getPt1();
			c.pos[1] = pos.getPt2();
			c.pos[2] = pos.getPt3();
			c.idShape = shape.getidShape();
			c.type = shape.getType();
			return c;

		} else
			return null;

	}

	public Point[] getAVShapePos(AVShape gs) {

		// A null polygon from the native side returns null.
		WktPolygon pgn = (WktPolygon) bridger.GetAVShapePos(wb_ref, gs.getRef());

		if (pgn == null) {
			return null;
		}

		// Coordinates go into new Point objects, so the caller never holds the polygon's own
		// points.
		Point[] sp = { new Point(), new Point(), new Point() };
		Point temp = null;

		temp = pgn.getPt1();
		sp[0].set(temp.x, temp.y);

		temp = pgn.getPt2();
		sp[1].set(temp.x, temp.y);

		temp = pgn.getPt3();
		sp[2].set(temp.x, temp.y);

		return sp;

	}

	public boolean ShowGrid(boolean show) {

		// Native status 0 becomes true.
		int i = bridger.ShowGrid(wb_ref, show);

		if (i != 0)
			return false;
		else
			return true;

	}

	public boolean SwitchPageTransition(boolean bYesNO) {

		int i = bridger.SwitchPageTransition(wb_ref, bYesNO);

		if (i != 0)
			return false;
		else
			return true;

	}

	public void setListener(WhiteboardListener listener){
		// The listener goes to this instance's bridger only.
		bridger.setListener(listener);
	}
}
