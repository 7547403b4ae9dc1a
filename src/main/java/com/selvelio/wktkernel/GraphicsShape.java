/*
 * Wraps a native shape handle given to the constructor and frees it with Detach during
 * finalization when nonzero, so every instance owns its handle. Colours cross the boundary as
 * WktRGB24 objects, converted to and from Android colour ints.
 */
package com.selvelio.wktkernel;

import android.graphics.Color;

public class GraphicsShape
{
	private int ref;
	
	public int getRef()
	{
		return ref;
	}
	
	public GraphicsShape(int _ref)
	{
		ref = _ref;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		
		if (ref != 0)	
			Detach(ref);
	}
	
	public void setFillColor(int color)
	{
		WktRGB24 wktRgb = new WktRGB24();
		// Alpha is dropped, and each channel goes in as a byte holding its low 8 bits.
		wktRgb.SetRGB24((byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color));
		set_fill_color(ref, wktRgb.getRef());
	}
	
	public int getFillColor()
	{
		WktRGB24 wktRgb = (WktRGB24) fill_color(ref);
		// Color.rgb always yields an opaque colour, so the alpha of a value set earlier is not
		// restored.
		return Color.rgb(wktRgb.getR(), wktRgb.getG(), wktRgb.getB());
	}
	
	public void setBorderThickness(float thickness)
	{
		set_border_thickness(ref, thickness);
	}
	
	public float getBorderThickness()
	{
		return border_thickness(ref);
	}
	
	public void setFill(boolean fill)
	{
		set_fill(ref, fill);
	}
	
	public boolean getFill()
	{
		return fill(ref);
	}
	
	public int getWidth()
	{
		return width(ref);
	}
	
	public int getHeight()
	{
		return height(ref);
	}
	
	private native int Detach(int ref);
	
	private native void set_fill_color(int ref, int fillColorRef);
	private native Object fill_color(int ref);
	private native void set_border_thickness(int ref, float thickness);
	private native float border_thickness(int ref);
	private native void set_fill(int ref, boolean fill);
	private native boolean fill(int ref);
	private native int width(int ref);
	private native int height(int ref);
}
