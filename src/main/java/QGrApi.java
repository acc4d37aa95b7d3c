/**
 * Draws through QDevApi using a stored clip rectangle, alignment codes, flip and rotate flags with
 * lookup tables between them, and routines for sub-images, multi-part animation frames, arrows and
 * scroll bars. setClip writes the static bounds. subClip tests an area against those bounds and
 * hands the area to the device only when the two meet. renderArrow and renderScroll draw only
 * after subClip accepts their box, so they depend on the bounds last given to setClip. Image and
 * frame drawing read geometry and flags from the Port tables and pass a source region, size, flags
 * and target point to QDevApi.drawRegion.
 */
public final class QGrApi {

    /**
     * Текущие границы прямоугольной зоны отображения
     */
    protected static int iClipXl, iClipYl, iClipXr, iClipYr;
    protected static int iClipW, iClipH;

    /**
     * устанавливает текущие границы зоны отображения
     */
    public static final void setClip(int iX, int iY, int iW, int iH) {
	iClipXl = iX;
	iClipYl = iY;
	iClipW = iW;
	iClipH = iH;
	// Right and bottom edges are exclusive: setClip(10, 20, 100, 50) stores right 110 and bottom
	// 70, which subClip compares using strict less-than.
	iClipXr = iClipXl + iClipW;
	iClipYr = iClipYl + iClipH;
    }

    /**
     * проверяет, пересекается ли указанная зона с текущими границами, при
     * положительном ответе ограничивает вывод этой зоной
     * 
     * @return true, если зона пересекается с текущими границами
     */
    public static final boolean subClip(int iX, int iY, int iW, int iH) {
	// The area's right and bottom use >=, so an area that only touches the clip's left or top edge
	// passes: with the clip above, subClip(0, 0, 10, 25) passes because 10 >= 10 and 25 >= 20.
	if (((iW + iX) >= iClipXl) && ((iH + iY) >= iClipYl) && (iX < iClipXr)
		&& (iY < iClipYr)) {
	    // The device clip is set to the stored bounds before clipR gets the area. The static
	    // fields are left unchanged, so each later call still tests against the setClip rectangle.
	    QDevApi.clip(iClipXl, iClipYl, iClipW, iClipH);
	    QDevApi.clipR(iX, iY, iW, iH);
	    return true;
	}
	return false;
    }

    /**
     * In alignment codes, the low two bits pick left, center or right (0, 1, 2) and the next two
     * pick top, center or bottom (0, 4, 8); drawFrame decodes both fields through ancOffset.
     */
    public static final int AA_LT = 0;
    public static final int AA_CT = 1;
    public static final int AA_RT = 2;

    public static final int AA_LC = 4;
    public static final int AA_CC = 5;
    public static final int AA_RC = 6;

    public static final int AA_LB = 8;
    public static final int AA_CB = 9;
    public static final int AA_RB = 10;

    /** повернуть на 90 градусов. */
    public static final int FL_ROT90 = 64;

    /** отразить по вертикали. */
    public static final int FL_VRTCL = 32;

    /** отразить по горизонтали. */
    public static final int FL_HRZNT = 16;

    /** центрировать по горизонтали. */
    public static final int ANC_HCENTER = 0x1;

    /** центрировать по вертикали. */
    public static final int ANC_VCENTER = 0x2;

    /** центрировать по центру. */
    public static final int ANC_CENTER = 3;

    /** по левой границе, по центру по вертикали. */
    public static final int ANC_LEFT = 6;

    /** по правой границе, по центру по вертикали. */
    public static final int ANC_RIGHT = 10;

    /**
     * по центру верхней границы.
     */
    public static final int ANC_TOPCENTER = 17;

    /**
     * по левому верхнему углу.
     */
    public static final int ANC_LEFTTOP = 20;

    /**
     * по правому верхнему углу.
     */
    public static final int ANC_RIGHTTOP = 24;

    /**
     * по центру нижней границы.
     */
    public static final int ANC_BOTTOMCENTER = 33;

    /**
     * по левому нижнему углу.
     */
    public static final int ANC_LEFTBOTTOM = 36;

    /**
     * по правому нижнему углу.
     */
    public static final int ANC_RIGHTBOTTOM = 40;

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT90 = 7;

    /**
     * The flips sit at bits 13 and 14 and the rotation values are below 512, so any rotation ORed
     * with either flip stays distinct.
     */
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    /** маска якоря во флагах */
    public static final int getAncMask = 0x0F;
    /** флаги без якоря */
    public static final int remAncMask = 0x7FFFFFFF - getAncMask;

    /**
     * Maps an AA_ code to the matching ANC_ value, whose bits are 1 and 2 for horizontal and
     * vertical centering, 4 left, 8 right, 16 top and 32 bottom. Slots 3, 7 and 11 stand for
     * horizontal value 3 and hold 0. For example, AA_RC, 6, gives ANC_RIGHT, 8 | 2.
     */
    public static final int iMidpAnc[] = { ANC_LEFTTOP, ANC_TOPCENTER,
	    ANC_RIGHTTOP, 0, ANC_LEFT, ANC_CENTER, ANC_RIGHT, 0,
	    ANC_LEFTBOTTOM, ANC_BOTTOMCENTER, ANC_RIGHTBOTTOM, 0 };

    /**
     * Indexed by three bits in the order of FL_HRZNT, FL_VRTCL and FL_ROT90 shifted right by four:
     * 1 horizontal flip, 2 vertical flip, 4 rotate by 90. Index 5 gives ROTATE_90 |
     * FLIP_HORIZONTAL.
     */
    public static final int iMidpFlpUI[] = { 0, FLIP_HORIZONTAL,
	    FLIP_VERTICAL, FLIP_HORIZONTAL | FLIP_VERTICAL, ROTATE_90,
	    ROTATE_90 | FLIP_HORIZONTAL, ROTATE_90 | FLIP_VERTICAL,
	    ROTATE_90 | FLIP_VERTICAL | FLIP_HORIZONTAL };

    /**
     * Uses the same three-bit index as iMidpFlpUI but yields a TRANS_ code: index 1, a horizontal
     * flip alone, gives TRANS_MIRROR.
     */
    public static final int iMidp2Flp[] = { TRANS_NONE, TRANS_MIRROR,
	    TRANS_MIRROR_ROT180, TRANS_ROT180, TRANS_ROT270,
	    TRANS_MIRROR_ROT90, TRANS_MIRROR_ROT270, TRANS_ROT90 };

    /**
     * Shift per alignment field value: 31 for 0, 1 for 1 and 0 for 2. A field value of 3 indexes
     * past the array and throws.
     */
    private static final byte bAncShift[] = { 0x1f, 0x1, 0 };

    public static final int ancOffset(int iAnc, int iFrm) {
	// Turns a field into a negative offset from the frame size. For a width of 30, field 0 gives 0
	// because 30 >>> 31 is 0, field 1 gives -15 and field 2 gives -30.
	return -(iFrm >>> bAncShift[iAnc]);
    }

    public static final void drawImage(int iImgIdx, int iX, int iY, int iAnchFl)
	    throws Exception {
	// The sub-image's stored flags are XORed with the caller's, so a flip bit passed in toggles
	// one already stored. The id is masked to its low 8 bits, 0 to 255.
	QDevApi.drawRegion(Port._SubImgId[iImgIdx] & 0xFF, Port._SubImgX[iImgIdx],
		Port._SubImgY[iImgIdx], Port.getImgW(iImgIdx), Port
			.getImgH(iImgIdx), Port._SubImgF[iImgIdx] ^ iAnchFl,
		iX, iY);
    }

    /**
     * Scratch rectangle shared by every drawFrame call and overwritten each time.
     */
    private static int rcFrmImg[] = QRc.rc_new_rect(0, 0, 0, 0);

    /**
     * Отобразить части кадра анимации с iStart от начала до iEnd от конца,
     * со смещением по якорю из флагов iAnchFl
     */
    public static final void drawFrame(int iFrmIdx, int iStart, int iEnd,
	    int iX, int iY, int iAnchFl) throws Exception {
	int frmImgId;
	boolean bClp;
	byte bTr;
	bClp = QOpt.TRANSFORM_FRAME_RENDER;
	int iFraX, iFraY, iSubId, iImgW, iImgH;
	// Alignment 0, top-left, needs no frame size, so getFrame runs only when an anchor is set. It
	// fills rcFrmImg, whose width and height feed ancOffset.
	if (((iAnchFl & getAncMask) != 0)) {
	    QUtilsApi.getFrame(rcFrmImg, iFrmIdx, 0, 0);
	    iX += ancOffset(iAnchFl & 0x3, QRc.rc_width(rcFrmImg));
	    iY += ancOffset((iAnchFl >>> 2) & 0x3, QRc.rc_height(rcFrmImg));
	}
	// Parts of frame iFrmIdx span _FrmStart[iFrmIdx] up to _FrmStart[iFrmIdx + 1]. With bounds 10
	// and 16, iStart 1 and iEnd 2 draw parts 11 to 13, which are passed on as 1 to 3 relative to
	// the frame.
	for (int iIst, iInt = Port._FrmStart[iFrmIdx] + iStart, iSub = Port._FrmStart[iFrmIdx + 1] - iEnd; iInt < iSub; ++iInt) {
	    iIst = iInt - Port._FrmStart[iFrmIdx];
	    iSubId = Port.getFrmSId(iFrmIdx, iIst);
	    iFraX = Port.getFrmX(iFrmIdx, iIst);
	    iFraY = Port.getFrmY(iFrmIdx, iIst);
	    iImgW = Port.getImgW(iSubId);
	    iImgH = Port.getImgH(iSubId);
	    bTr = Port._SubImgF[iSubId];
	    // When frame transformation is on, the part's rectangle is flipped or rotated by the FL_
	    // bits of iAnchFl with zero shift, and its new top-left replaces the stored offset.
	    if (bClp) {
		QRc.rc_transform(QRc.rc_set_rect(rcFrmImg, iFraX, iFraY,
			iFraX + iImgW, iFraY + iImgH), 0, iAnchFl);
		iFraX = rcFrmImg[QRc.RC_L];
		iFraY = rcFrmImg[QRc.RC_T];
	    }
	    frmImgId = Port._SubImgId[iSubId] & 0xFF;
	    // The anchor is already applied to iX and iY, so remAncMask clears the low four bits and
	    // the sign bit before the toggled flags reach drawRegion.
	    QDevApi
		    .drawRegion(frmImgId, Port._SubImgX[iSubId],
			    Port._SubImgY[iSubId], iImgW, iImgH,
			    (bTr ^ iAnchFl) & remAncMask, iX + iFraX, iY
				    + iFraY);
	}
    }

    /**
     * Directions for renderArrow; the arrow's tip points toward the named side.
     */
    protected static final int AR_LEFT = 0;
    protected static final int AR_RIGHT = 1;
    protected static final int AR_UP = 2;
    protected static final int AR_DOWN = 3;

    protected static final void renderArrow(int iX, int iY, int iWdh, int iHgt,
	    int iBld, int iDir, int iClr) {
	if (!subClip(iX, iY, iWdh, iHgt))
	    return;
	QDevApi.setColor(iClr);
	int iX2 = iX + iWdh;
	int iY2 = iY + iHgt;
	int iWin = ((((iDir == AR_RIGHT) || (iDir == AR_LEFT)) ? (iWdh) : (iHgt)));
	int iCal = ((((iDir == AR_RIGHT) || (iDir == AR_LEFT)) ? (iHgt) : (iWdh)));
	int iXCq = ((iX + iX2) >> 1);
	int iYCq = ((iY + iY2) >> 1);
	// iBld lines are drawn, each iPch nearer the tip, with a span scaled by iLen / iWin; iBld must
	// be positive because it divides here. For a right arrow 10 wide and 8 high with iBld 3, iPch
	// is 4 and lines fall at x offsets 0, 4 and 8, reaching 4, 2 and 0 pixels either side of the
	// center.
	int iPch = ((iWin / iBld) + 1);
	int iLen = iWin, iWdw = iCal;
	// линии стрелки укорачиваются от основания к острию
	for (int iDls = 0; iDls < iBld; ++iDls, iLen -= iPch, iWdw = ((iCal
		* iLen) / iWin)) {
	    // Right and down arrows start at the left or top edge and step forward. Left and up arrows
	    // start at the last pixel inside the right or bottom edge and step back.
	    int x0 = ((iDir == AR_RIGHT) ? ((iX2 - iLen))
		    : ((iDir == AR_LEFT) ? ((iX + iLen - 1)) : (iXCq
			    - (iWdw >> 1))));
	    int y0 = ((iDir == AR_DOWN) ? ((iY2 - iLen))
		    : ((iDir == AR_UP) ? ((iY + iLen - 1)) : (iYCq
			    - (iWdw >> 1))));
	    int x1 = ((iDir == AR_RIGHT) || (iDir == AR_LEFT) ? ((x0))
		    : (iXCq + (iWdw >> 1)));
	    int y1 = ((iDir == AR_DOWN) || (iDir == AR_UP) ? ((y0))
		    : (iYCq + (iWdw >> 1)));
	    QDevApi.drawLine(x0, y0, x1, y1);
	}
    }

    protected static final void renderScroll(int iX, int iY, int iW, int iH,
	    int iTot, int iPge, int iPos) {
	int iCal = iTot - iPge;
	// No bar is drawn when the page holds everything: iTot 10 and iPge 10 give 0 and return.
	if (iCal <= 0 || !subClip(iX, iY, iW, iH))
	    return;
	int iWdw = iW, iHtw = iH;
	QDevApi.setColor(0x00000000);
	QDevApi.fillRect(iX, iY, iWdw, iHtw);
	QDevApi.setColor(0x00FFFFFF);
	// A fixed 10-pixel thumb moves over iH - 10 pixels. iTot 30, iPge 10 and iPos 20 put it at iY
	// + iH - 10, the bottom; iPos 0 puts it at the top.
	QDevApi.fillRect(iX, iY + iPos * (iH - 10) / iCal, iWdw,
		10);
    }
}
