/*
 * A DirectoryItem that renders its thumbnail against a chosen background colour and creates
 * shapes, each returned as a GraphicsShape over a new native handle.
 */
package com.selvelio.wktkernel;

import android.graphics.Color;

public class GraphicsDirectory extends DirectoryItem
{
	public GraphicsDirectory(int _ref, boolean _referenced)
	{
		super(_ref, _referenced);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public String getThumbnail(int color, boolean compressed)
	{
		WktRGB24 bgColor = new WktRGB24();
		// Alpha is dropped, and each 0 to 255 channel is cast to a byte that keeps its low 8 bits,
		// so red 200 is passed as -56.
		bgColor.SetRGB24((byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color));
		return thumbnail(ref, bgColor.getRef(), compressed);
	}
	
	public GraphicsShape CreateShape()
	{
		int _ref = CreateShape(ref);
		return new GraphicsShape(_ref);
	}
	
	private native int CreateShape(int ref);
	private native String thumbnail(int ref, int bgColorRef, boolean compressed);

}
