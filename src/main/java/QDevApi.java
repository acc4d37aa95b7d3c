/*
 * Thin drawing layer over one current Graphics, _g, that every drawing call forwards to. toCanvas
 * points _g at the canvas graphics saved by QCoreApi.paint, and toBuffer points it at an
 * off-screen image made by initBuffer. initBuffer must run before toBuffer, and toCanvas is usable
 * only after a paint has stored _gCanvas. drawBuffer copies the off-screen image back through the
 * current target.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QDevApi 
{
	/**
	 * Screen size 132 x 176; the buffer constants use the same size.
	 */
	public static final int W = 132;
	public static final int H = 176;
	public static final int BUFW = W;
	public static final int BUFH = H;
	public static Image _imgBuffer;
	private static Graphics _gBuffer;
	public static Graphics _g;
	protected static Graphics _gCanvas;
	public static final void initBuffer (int w, int h)
	{
		_imgBuffer = Image.createImage(w, h);
		_gBuffer = _imgBuffer.getGraphics();
	}
	public static final void toCanvas ()
	{
		_g = _gCanvas;
		// Each switch resets the clip to the full screen, so a clip set on the other target does
		// not carry over.
		QGrApi.setClip(0, 0, W, H);
	}
	public static final void toBuffer ()
	{
		_g = _gBuffer;
		QGrApi.setClip(0, 0, W, H);
	}
	public static final void drawBuffer (int iX, int iY)
	{
		_g.setClip(0, 0, W, H);
		drawImage(_imgBuffer, iX, iY);
	}
	public static final void drawBuffer (int rcX, int rcY, int iX, int iY, int rcW, int rcH)
	{
		// Copies the buffer region at (iX, iY), rcW by rcH, to (rcX, rcY), only where it meets
		// the clip.
		if (QGrApi.subClip(rcX, rcY, rcW, rcH))
			drawImage(_imgBuffer, rcX - iX, rcY - iY);
	}
	public static final void drawImage (Image img, int x, int y)
	{
		_g.drawImage(img, x, y, QGrApi.iMidpAnc[0]);
	}
	public static final void clip (int minX, int minY, int maxX, int maxY)
	{
		// The third and fourth arguments reach setClip as width and height; clipR intersects with
		// the existing clip instead of replacing it.
		_g.setClip(minX, minY, maxX, maxY);
	}
	public static final void clipR (int minX, int minY, int maxX, int maxY)
	{
		_g.clipRect(minX, minY, maxX, maxY);
	}
	public static final void setColor (int argb)
	{
		_g.setColor(argb);
	}
	public static final void setStrokeStyle (int width)
	{
		_g.setStrokeStyle(width);
	}
	public static final void drawLine (int x0, int y0, int x1, int y1)
	{
		_g.drawLine(x0, y0, x1, y1);
	}
	public static final void drawRect (int x, int y, int width, int height)
	{
		_g.drawRect(x, y, width, height);
	}
	public static final void drawString (String txt, int x, int y, int anch)
	{
		_g.drawString(txt, x, y, anch);
	}
	public static final void fillRect (int x, int y, int width, int height)
	{
		_g.fillRect(x, y, width, height);
	}
	public static final void drawRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		_g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	public static final void fillRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		_g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
	static int[] rcRegion = QRc.rc_new_rect(0, 0, 0, 0);
	public static final void drawRegion (int iImgIid, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest) throws Exception
	{
		Image img = QImgApi.getImage(iImgIid);
		// The low 2 bits of transform give the horizontal anchor and the next 2 the vertical one,
		// used to shift the destination; the bits from 4 up select the MIDP transform. For
		// example, 0x13 gives horizontal anchor 3, vertical anchor 0 and transform index 1.
		if ((transform & 15) != 0)
		{
			x_dest += QGrApi.ancOffset(transform & 3, width);
			y_dest += QGrApi.ancOffset((transform >>> 2) & 3, height);
		}
		if (QGrApi.subClip(x_dest, y_dest, width, height))
			_g.drawRegion(img, x_src, y_src, width, height, QGrApi.iMidp2Flp[transform >> 4], x_dest, y_dest, QGrApi.iMidpAnc[0]);
	}
	public static void drawFillRect (int argb)
	{
		_g.setColor(argb);
		// Fills the whole BUFW x BUFH area only if subClip reports that it meets the clip.
		if (QGrApi.subClip(0, 0, BUFW, BUFH))
			_g.fillRect(0, 0, BUFW, BUFH);
	}
}
