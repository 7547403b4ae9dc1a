/*
 * Wraps a native font library handle taken from Attach when constructed. AppendFont registers a
 * font file under a name against that handle, and the three string constants supply ready-made
 * names.
 */
package com.selvelio.wktkernel;

public class FontLibrary
{
	public final static String kFontNameKaiTi = "FontKaiTi";
	public final static String kFontNameSongTi = "FontSongTi";
	public final static String kFontNameDefault = "FontDefault";
	
	private int ref;
	
	public int getRef()
	{
		return ref;
	}
	
	public FontLibrary()
	{
		ref = Attach();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public void AppendFont(String name, String fileName)
	{
		AppendFont(ref, name, fileName);
	}

	private native int Attach();
	private native void AppendFont(int ref, String name, String fileName);
}
