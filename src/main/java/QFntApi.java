/**
 * Loads per-font glyph tables on demand and draws single glyphs from them. init(f) reads resource
 * "f" + f into the font's image slot, which starts at _Fnt_Img as set by Port.loadRes. It also
 * reads the glyph positions, widths, height, space width, shadow size and a byte table.
 * symbolWidth and renderSymbol map a symbol byte to its glyph cell, falling back to the space
 * width.
 */
public final class QFntApi
{
	private final static byte[][] _FntX = new byte[Port._C_FNTS][];
	private final static byte[][] _FntY = new byte[Port._C_FNTS][];
	private final static byte[][] _FntW = new byte[Port._C_FNTS][];
	private final static byte[] _FntH = new byte[Port._C_FNTS];
	private final static byte[] _FntSpace = new byte[Port._C_FNTS];
	protected final static byte[] _FntShdwSize = new byte[Port._C_FNTS];
	protected static int _Fnt_Img = 0;
	static byte[][] _FntRtbl = new byte[Port._C_FNTS][];
	public static final void init(int f) throws Exception
	{
		// Loads only when the font's image slot is empty, so repeated calls cost nothing;
		// unloadFont clears the slot so the next init reloads the font.
		if (QImgApi.arrImages[_Fnt_Img + f] == null)
		{
			QStreamApi.getFile("f" + f);
			QImgApi.arrImages[_Fnt_Img + f] = QImgApi.createImage();
			int count = QStreamApi.dis.readUnsignedByte();
			_FntX[f] = QStreamApi.readByteArray(count);
			_FntY[f] = QStreamApi.readByteArray(count);
			_FntW[f] = QStreamApi.readByteArray(count);
			_FntH[f] = QStreamApi.dis.readByte();
			_FntSpace[f] = QStreamApi.dis.readByte();
			_FntShdwSize[f] = QStreamApi.dis.readByte();
			count = QStreamApi.dis.readUnsignedShort();
			_FntRtbl[f] = QStreamApi.readByteArray(count);
		}
	}
	public static final void unloadFont(int f) throws Exception
	{
		// Keeps the height, space, shadow and byte-table entries; only the glyph arrays and the
		// image are released.
		_FntX[f] = null;
		_FntY[f] = null;
		_FntW[f] = null;
		QImgApi.arrImages[_Fnt_Img + f] = null;
	}
	protected static final int symbolHeight(int f)
	{
		return _FntH[f] & 255;
	}
	protected static final int symbolWidth(int f, int s)
	{
		// The symbol is treated as unsigned; symbols at or beyond the glyph count get the space
		// width. For example, with 96 glyphs, symbol 200 returns the space width.
		s &= 255;
		if (s >= _FntW[f].length || s == -2 || s == -1)
			return _FntSpace[f] & 255;
		else
			return _FntW[f][s] & 255;
	}
	protected static final int renderSymbol(int f, int s, int x, int y, int argb) throws Exception
	{
		int penA = symbolWidth(f, s);
		s &= 255;
		// Symbols outside the table draw nothing but still advance the pen by penA. The anchor
		// bits in argb shift the glyph by its own width and the font height.
		if (s < _FntW[f].length)
			QDevApi.drawRegion(_Fnt_Img + f, _FntX[f][s] & 255, _FntY[f][s] & 255, _FntW[f][s] & 255, _FntH[f] & 255, argb & QGrApi.remAncMask, x + QGrApi.ancOffset(argb & 3, penA), y + QGrApi.ancOffset((argb >>> 2) & 3, _FntH[f] & 255));
		return penA;
	}
}
