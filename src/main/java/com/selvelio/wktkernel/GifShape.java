/*
 * An AVShape subtype that only passes its handle and flag to the parent.
 */
package com.selvelio.wktkernel;

public class GifShape extends AVShape
{
	public GifShape(int _ref, boolean _referenced)
	{
		super(_ref, _referenced);
	}

}
