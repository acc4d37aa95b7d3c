/**
 * Draws filled rectangles, vertical colour gradients and a frame that keeps only its corners, each
 * clipped first through QGrApi.subClip and skipped entirely when that returns false. renderPanel
 * picks a two-part gradient, a single gradient or a flat fill from which of its three colours are
 * non-negative.
 */
public final class G {


    /**
     * Draws one horizontal line per row, each coloured by QUtilsApi.clr_interpolate from color0
     * toward colorN for row cy out of h.
     */
    private static final void renderGradPanel(int color0, int colorN, int x, int y, int w, int h)
    {
        if (QGrApi.subClip(x, y, w, h))
        {
            for (int cy = 0; cy < h; cy++)
                {
                QDevApi.setColor (QUtilsApi.clr_interpolate(color0, colorN, h, cy));
                QDevApi.drawLine(x, y + cy, x + w + 1, y + cy);
            }
        }
    }

    protected static final void renderPanel (int color0, int color1, int color2, int x, int y, int w, int h)
    {
        // A colour below zero counts as absent, and only a leading run of present colours is used:
        // with color0 absent nothing is drawn, and with color1 absent a flat color0 fill is drawn
        // even if color2 is present.
        if (w <= 0 || h <= 0) return;
        
        boolean color0_valid = color0 >= 0;
        boolean color1_valid = color1 >= 0;
        boolean color2_valid = color2 >= 0;
        
        if (color0_valid && color1_valid && color2_valid)
        {
            // Splits h between the two gradients: for h = 7 the upper part gets 7 >> 1 = 3 rows
            // and the lower part (7 + 1) >> 1 = 4 rows starting at y + 3, so the rows add up to h.
            renderGradPanel(color0, color1, x, y, w, h >> 1);
            renderGradPanel(color1, color2, x, y + (h >> 1), w, (h + 1) >> 1);
        }
        else if (color0_valid && color1_valid)
            renderGradPanel(color0, color1, x, y, w, h);
        else if (color0_valid)
            fillRect(color0, x, y, w, h);
        
    }

    public static final void renderFocus(int cBgr, int cDraw, int x, int y, int w, int h)
    {
         if (QGrApi.subClip(x,  y, w, h))
         {
            QDevApi.setColor(cBgr);
            QDevApi.fillRect(x, y, w, h);

            QDevApi.setColor(cDraw);
            QDevApi.drawRect( Buf.rcScrll[0], y, Buf.iScrllW,  Buf.iScrllRowH);
            QDevApi.drawRect( Buf.rcScrll[0], y, Buf.iScrllW - 1, Buf.iScrllRowH - 1);

            // clear the middle of each side so only the corners of the frame remain
            QDevApi.setColor(cBgr);
            QDevApi.fillRect(x + 3 * (w >> 3), y, w >> 2, h);
            QDevApi.fillRect(x, y + 3 * (h >> 3), w, h >> 2);
         }
    }

    public static final void fillRect(int color, int x, int y, int w, int h)
    {
        if (QGrApi.subClip(x, y, w, h))
        {
            QDevApi.setColor(color);
            QDevApi.fillRect(x, y, w, h);
        }
    }


}
