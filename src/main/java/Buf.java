/**
 * Lays out a grid of cells inside a scroll rectangle and draws it through an off-screen buffer
 * used as a ring, so scrolling redraws only the cells that come into view. init sizes gaps, pitch,
 * visible counts and the centred window, then places the cursor. moveCursor and moveFirstVisible
 * change iRow and iCol. renderBlock redraws cells into the buffer, and render copies it to the
 * canvas, unwrapping the ring at its seam.
 */
public final class Buf
{
	protected static boolean	bBufferInvalid;

	public static int       iScrllH,
                            iScrllW;

	/**
	 * Scroll window as left, top, right, bottom in pixels; init centres it inside the given
	 * rectangle.
	 */
	public static int		rcScrll[];

	/**
	 * Pitch: cell size plus the chosen gap.
	 */
	public static int       iScrllRowH,
                            iScrllColW;
	/**
	 * Rows and columns that fit in the window, capped by the grid size.
	 */
	public static int       iScrllRowsCnt,
                            iScrllColsCnt;

	/**
	 * Ring offsets: the buffer slot where the first visible row and column are drawn.
	 */
	public static int       iScrllRow,
                            iScrllCol;
	/**
	 * Pixel position of the ring seam, rcScrll's top or left plus the offset times the pitch;
	 * render unwraps the buffer around it.
	 */
	public static int       iScrllRowY,
                            iScrllColX;
	public static int       iScrllRowDstn,
                            iScrllColDstn;

	/**
	 * iRow is the cursor and iRowOld its value at the last renderBlock. iRowFstVisible is the
	 * first grid row in the window, and init sets it to -1.
	 */
	protected static int	iRow,	iRowOld,
							iRowsCnt,
							iRowFstVisible;
	protected static int	iCol,	iColOld,
							iColsCnt,
							iColFstVisible;

	/**
	 * When non-null, arrows look ahead half a window and renderBlock does not redraw the old and
	 * new cursor cells.
	 */
	protected static short[] arrTextbox;

	/**
	 * A pair of arrows is drawn only when all four of its coordinates are positive.
	 */
	public static int
		iArrUpX,
		iArrUpY,
		iArrDnX,
		iArrDnY,
		iArrLfX,
		iArrLfY,
		iArrRhX,
		iArrRhY;

	public static final int	DEFAULT_CELL_METRIC = 3;

	/**
	 * Bits can be combined; opposite bits cancel in moveCursor and moveFirstVisible.
	 */
	public static final int CURSOR_LF = 0x0001;
	public static final int CURSOR_RH = 0x0002;
	public static final int CURSOR_UP = 0x0004;
	public static final int CURSOR_DN = 0x0008;

	protected final static void reset()
	{
		// Width and height 1 keep the pitch nonzero, so init never divides by zero for the empty
		// grid.
		init(0, 1, 0, 1, 0, 0, QRc.rc_set_rect(rcScrll, 0, 0, 0, 0));
		arrTextbox = null;
	}
	/**
	 * Picks the widest gap from iDstnMin upward at which iCountDst cells still fit, stopping at
	 * the first gap that fits fewer. Cells fit as (size - gap) / (cell + gap): 3 cells of 20 in 80
	 * give 4 at gap 0, 3 at gaps 1 to 5 and 2 at gap 6, so the gap is 5. One cell or fewer gets
	 * gap 0.
	 */
	private final static int getCellDistance(int iCountDst, int iCellWidth,
		int iScrllWidth, int iDstnMin, int iDstnMax)
	{
		int iCellDstn = 0;

		if(iCountDst > 1)
		{
			int iCellDstnMax = -1,
                iCountMax = 0;
			for(int iCellDstnTmp = iDstnMin; iCellDstnTmp < iDstnMax;
					iCellDstnTmp++)
			{
				iCountMax = (iScrllWidth - iCellDstnTmp) /
					(iCellWidth + iCellDstnTmp);
				if (iCountMax >= iCountDst)
					iCellDstnMax = iCellDstnTmp;
				else
					break;
			}
			iCellDstn = iCellDstnMax;
			// When no gap fit, including an empty range, DEFAULT_CELL_METRIC is used, passed
			// through ensureRange with the same bounds.
			if(iCellDstn < 0)
				iCellDstn = QUtilsApi.ensureRange(DEFAULT_CELL_METRIC, iDstnMin, iDstnMax);
		}
		return iCellDstn;
	}
	protected final static void init(
		int iRowsCount,
		int iRowHeight,
		int iColsCount,
		int iColWidth,
		int iDstnMin,
		int iDstnMax,
		int[] rc)
	{
		invalidate();

		iColFstVisible = -1;
		iRowFstVisible = -1;

		iColsCnt = iColsCount;
		iRowsCnt = iRowsCount;

		int iScrllWidth = QRc.rc_width(rc);
		int iScrllHeight = QRc.rc_height(rc);

		iScrllColDstn = getCellDistance(iColsCnt, iColWidth, iScrllWidth, iDstnMin, iDstnMax);
		iScrllRowDstn = getCellDistance(iRowsCnt, iRowHeight, iScrllHeight,
			iDstnMin, iDstnMax);

		iScrllColW = iColWidth + iScrllColDstn;
		iScrllRowH = iRowHeight + iScrllRowDstn;

		// Visible count is how many pitches fit after one leading gap: width 80, gap 5 and pitch
		// 25 give (80 - 5) / 25 = 3.
		int iCountMaxCol = (iScrllWidth - iScrllColDstn) / iScrllColW;
		int iCountMaxRow = (iScrllHeight - iScrllRowDstn) / iScrllRowH;

		iScrllColsCnt = QUtilsApi.min(iColsCnt, iCountMaxCol);
		iScrllRowsCnt = QUtilsApi.min(iRowsCnt, iCountMaxRow);

		rcScrll = QRc.rc_copy_rect(rc, rcScrll);

		int iWidthBuf = iScrllColW * iScrllColsCnt;
		int iHeightBuf = iScrllRowH * iScrllRowsCnt;

		// Centres the cells: 3 columns of pitch 25 use 75 of 80 pixels, so the left edge moves by
		// 5 >> 1 = 2.
		rcScrll[0] += (iScrllWidth - iWidthBuf) >> 1;
		rcScrll[1] += (iScrllHeight - iHeightBuf) >> 1;
		rcScrll[2] = rcScrll[0] + iWidthBuf;
		rcScrll[3] = rcScrll[1] + iHeightBuf;

		iScrllW = QRc.rc_width(rcScrll);
		iScrllH = QRc.rc_height(rcScrll);

		// The ring starts unrotated, so the seam is at the window's top-left and render copies the
		// buffer straight.
		iScrllCol = 0;
		iScrllRow = 0;
		iScrllColX = rcScrll[0];
		iScrllRowY = rcScrll[1];

		UI.getIndex();

		// Old equals current, so the first incremental renderBlock sees no cursor move.
		iColOld	= iCol;
		iRowOld	= iRow;

		// A starting cell with state 0 is left by trying down, then up, through moveCursor.
		if(UI.getState(iRow, iCol) == 0)
			moveCursor(Buf.CURSOR_DN);
	}
	/**
	 * Rotates the ring by the change in the first visible row and column; cutPeriod keeps each
	 * offset within 0 to count, and the seam pixel follows it.
	 */
	final static void scroll(int iDltRow, int iDltCol)
	{
		iScrllRow = QUtilsApi.cutPeriod(iScrllRow + iDltRow, 0, iScrllRowsCnt);
		iScrllRowY = rcScrll[1] + iScrllRow * iScrllRowH;

		iScrllCol = QUtilsApi.cutPeriod(iScrllCol + iDltCol, 0, iScrllColsCnt);
		iScrllColX = rcScrll[0] + iScrllCol * iScrllColW;
	}
	final static void render() throws Exception
	{
		QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);

		// Look-ahead is 1 cell normally and half the visible rows plus 1 in textbox mode; the up
		// arrow takes Img.SUB_ARROW_UP_D when iRow minus this would drop below 0.
		int		iDelta = (arrTextbox == null ? 0 : iScrllRowsCnt >> 1) + 1;
		byte	iFrameArrow;
		if(iScrllRowsCnt > 0 && iRowsCnt > iScrllRowsCnt &&
			Buf.iArrUpX > 0	&& Buf.iArrUpY > 0	&&
			Buf.iArrDnX > 0 && Buf.iArrDnY > 0)
		{
			iFrameArrow = (byte) (((iRow - iDelta) < 0 ) ? Img.SUB_ARROW_UP_D : Img.SUB_ARROW_UP_L);
			QGrApi.drawImage(iFrameArrow, Buf.iArrUpX, Buf.iArrUpY, 0);
			iFrameArrow = (byte) (((iRow + iDelta) > (iRowsCnt - 1) ) ? Img.SUB_ARROW_DN_D : Img.SUB_ARROW_DN_L);
			QGrApi.drawImage(iFrameArrow, Buf.iArrDnX, Buf.iArrDnY, 0);
		}

		iDelta = (arrTextbox == null ? 0 : iScrllColsCnt >> 1) + 1;
		if(iScrllColsCnt > 0 && iColsCnt > iScrllColsCnt &&
			Buf.iArrLfX > 0 && Buf.iArrLfY > 0 &&
			Buf.iArrRhX > 0 && Buf.iArrRhY > 0)
		{
			iFrameArrow = (byte) ((iCol - iDelta) < 0 ? Img.SUB_ARROW_LF_D : Img.SUB_ARROW_LF_L);
			QGrApi.drawImage(iFrameArrow, Buf.iArrLfX, Buf.iArrLfY, 0);
			iFrameArrow = (byte) ((iCol + iDelta) > (iColsCnt - 1) ? Img.SUB_ARROW_RH_D : Img.SUB_ARROW_RH_L);
			QGrApi.drawImage(iFrameArrow, Buf.iArrRhX, Buf.iArrRhY, 0);
		}

		// The whole buffer is copied to the canvas as is, which matches grid order only while the
		// seam sits at the window's top-left.
		QDevApi.toCanvas();
		QDevApi.drawBuffer(0, 0);

		// Otherwise the window is redrawn in four pieces around the seam: with the seam at x 25 in
		// a window spanning 0 to 75, buffer columns 25 to 75 land at 0 to 50 and columns 0 to 25
		// land at 50 to 75. Rows split the same way.
		if (((iScrllRowY > rcScrll[1]) || (iScrllColX > rcScrll[0])))
		{
			int iWidthUp = iScrllColX - rcScrll[0];
			int iWidthDn = rcScrll[2] - iScrllColX;
			int iHeightLf = iScrllRowY - rcScrll[1];
			int iHeightRh= rcScrll[3] - iScrllRowY;

			QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
			QDevApi.drawBuffer(rcScrll[0], rcScrll[1],
				iScrllColX, iScrllRowY, iWidthDn, iHeightRh);

			QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
			QDevApi.drawBuffer(rcScrll[0], rcScrll[1] + iHeightRh,
				iScrllColX, rcScrll[1], iWidthDn, iHeightLf);

			QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
			QDevApi.drawBuffer(rcScrll[0] + iWidthDn, rcScrll[1],
				rcScrll[0], iScrllRowY, iWidthUp, iHeightRh);

			QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
			QDevApi.drawBuffer(rcScrll[0] + iWidthDn, rcScrll[1] + iHeightRh,
				rcScrll[0], rcScrll[1], iWidthUp, iHeightLf);
		}

		QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
	}
	protected final static void invalidate()
	{
		bBufferInvalid = true;
	}
	protected final static void renderUI() throws Exception
	{
		QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
		UI.renderClient();
		UI.renderTitle(UI.SCENE_UI_Data[1]);
		UI.renderCmd();
	}
	/**
	 * A row inside the window maps to its ring slot: with first visible row 4, 3 rows and offset
	 * 2, row 5 gives 5 - 4 + 2 = 3, which wraps to slot 0. Rows outside the window get an
	 * unwrapped position above or below it.
	 */
	protected final static int
		getScrollBufferRowY(int iScrllRowAbs)
	{
		if ((iScrllRowAbs >= iRowFstVisible) && (iScrllRowAbs < iRowFstVisible + iScrllRowsCnt))
		{
			return rcScrll[1] + iScrllRowH * QUtilsApi.cutPeriod(iScrllRowAbs -
				iRowFstVisible + iScrllRow, 0, iScrllRowsCnt);
		}
		else
		{
			return rcScrll[1] + (iScrllRowAbs - iRowFstVisible) * iScrllRowH;
		}
	}
	protected final static int
		getScrollBufferColX(int iScrllColAbs)
	{
		if ((iScrllColAbs >= iColFstVisible) && (iScrllColAbs < iColFstVisible +
                iScrllColsCnt))
		{
			return rcScrll[0] + iScrllColW * QUtilsApi.cutPeriod(iScrllColAbs -
                    iColFstVisible + iScrllCol, 0, iScrllColsCnt);
		}
		else
		{
			return rcScrll[0] + (iScrllColAbs - iColFstVisible) * iScrllColW;
		}
	}
	/**
	 * Draws at the cell's buffer position and flags the canvas, so render copies it.
	 */
	protected final static void renderCell(int iRowRender,
		int iColRender, boolean bSelect) throws Exception
	{
		if ((iRowRender >= 0) || (iColRender >= 0))
		{
			UI.__renderCell(iRowRender, iColRender, bSelect, getScrollBufferColX(
                iColRender), getScrollBufferRowY(iRowRender));

			App.bCanvasInvalid = true;
		}
	}
	/**
	 * Moves the cursor one step while keeping it where the window can centre on it: with 10 rows
	 * and 3 visible, iRow is held in 1 to 8, so updateCellFirstVisible yields first rows 0 to 7.
	 * Nothing changes when the grid fits the window.
	 */
	protected final static void moveFirstVisible(int iDirection)
	{
		int iDeltaRow = QUtilsApi.sign(iDirection & CURSOR_DN) - QUtilsApi.sign(
            iDirection & CURSOR_UP);
		int iDeltaCol = QUtilsApi.sign(iDirection & CURSOR_RH) - QUtilsApi.sign(
            iDirection & CURSOR_LF);

		if((Buf.iRowsCnt > Buf.iScrllRowsCnt) && (iDeltaRow != 0))
		{
			int iAddValue = Buf.iScrllRowsCnt >> 1;

			int iAbsRowAbsMin = iAddValue;
			int iAbsRowAbsMax = Buf.iRowsCnt - ((Buf.iScrllRowsCnt + 1) >> 1);

			// Clamped before the step too, so a cursor outside the centring range first jumps into
			// it.
			Buf.iRow = QUtilsApi.ensureRange(Buf.iRow, iAbsRowAbsMin, iAbsRowAbsMax);
			Buf.iRow = QUtilsApi.ensureRange(Buf.iRow + iDeltaRow, iAbsRowAbsMin, iAbsRowAbsMax);
		}
		if((Buf.iColsCnt > Buf.iScrllColsCnt) && (iDeltaCol != 0))
		{
			int iAddValue = Buf.iScrllColsCnt >> 1;

            int iAbsColMin = iAddValue;
			int iAbsColMax = Buf.iColsCnt - ((Buf.iScrllColsCnt + 1) >> 1);

			Buf.iCol = QUtilsApi.ensureRange(Buf.iCol, iAbsColMin, iAbsColMax);
			Buf.iCol = QUtilsApi.ensureRange(Buf.iCol + iDeltaCol, iAbsColMin, iAbsColMax);
		}
	}
	/**
	 * The first visible cell is the cursor minus half the window, clamped so the window never
	 * passes the grid end: 10 rows, 3 visible and cursor 9 give 8, clamped to 7.
	 */
	protected final static void updateCellFirstVisible()
	{
		Buf.iRowFstVisible = QUtilsApi.ensureRange(Buf.iRow - (Buf.iScrllRowsCnt >> 1), 0,
                QUtilsApi.min(Buf.iRowsCnt - 1, Buf.iRowsCnt - Buf.iScrllRowsCnt));
        Buf.iColFstVisible = QUtilsApi.ensureRange(Buf.iCol - (Buf.iScrllColsCnt >> 1), 0,
                QUtilsApi.min(Buf.iColsCnt - 1, Buf.iColsCnt - Buf.iScrllColsCnt));
	}
	/**
	 * Redraws cells into the buffer: every visible cell after invalidation, otherwise only the old
	 * and new cursor cells and the strip that scrolling exposes.
	 */
	public final static void renderBlock() throws Exception
	{
        int iColRenderStart = 0;
        int iColRenderEnd = 0;
        int iRowRenderStart = 0;
        int iRowRenderEnd = 0;
        if (bBufferInvalid)
        {
            if(Scene.bDlg)
            {
                QGrApi.setClip(0, 0, QDevApi.W, QDevApi.H);
                UI.renderClient();
                UI.renderTitle(UI.DLG_HdrTextId);
                UI.renderCmd();
            }
            else
            {
                // The schema supplies two framing panels: entries 12 to 14 with insets 28 and 29,
                // and entries 15 to 17 with insets 30 and 31, each around the scroll window plus
                // the menu border.
                int[] UIBlock = UI.getUISchema(Scene.iRoomId);
                G.renderPanel(UIBlock[12],
                    UIBlock[13], UIBlock[14],
                    Buf.rcScrll[0] - UI.UI_MENU_BORDER_SIZE_X -
                    UIBlock[28],
                    Buf.rcScrll[1] - UI.UI_MENU_BORDER_SIZE_Y -
                    UIBlock[29],
                    Buf.iScrllW + (UI.UI_MENU_BORDER_SIZE_X * 2) +
                    (UIBlock[28] * 2),
                    Buf.iScrllH + (UI.UI_MENU_BORDER_SIZE_Y * 2) +
                    (UIBlock[29] * 2));
                // Render block border
                G.renderPanel(UIBlock[15],
                    UIBlock[16], UIBlock[17],
                    Buf.rcScrll[0] - UI.UI_MENU_BORDER_SIZE_X -
                    UIBlock[30],
                    Buf.rcScrll[1] - UI.UI_MENU_BORDER_SIZE_Y -
                    UIBlock[31],
                    Buf.iScrllW + (UI.UI_MENU_BORDER_SIZE_X * 2) +
                    (UIBlock[30] * 2),
                    Buf.iScrllH + (UI.UI_MENU_BORDER_SIZE_Y * 2) +
                    (UIBlock[31] * 2));
            }
            updateCellFirstVisible();
        	
        	iRowRenderStart = Buf.iRowFstVisible;
            iRowRenderEnd = Buf.iRowFstVisible + Buf.iScrllRowsCnt;
            iColRenderStart = Buf.iColFstVisible;
            iColRenderEnd = Buf.iColFstVisible + Buf.iScrllColsCnt;
        }
        else
        {
            int iRowFstVisibleOld = Buf.iRowFstVisible;
            int iColFstVisibleOld = Buf.iColFstVisible;

            boolean bCursorMoved = (Buf.iRow != Buf.iRowOld) || (Buf.iCol !=
                Buf.iColOld);
            if (bCursorMoved && (arrTextbox == null))
            {
                renderCell(Buf.iRowOld, Buf.iColOld, false);
                renderCell(Buf.iRow, Buf.iCol, true);
            }

            /* Установка смещения первой видимой ячейки */
            if (bCursorMoved)
            {
                updateCellFirstVisible();
            }

            /* Получение смещения скроллируемого содержимого */
            int iDeltaRow = Buf.iRowFstVisible - iRowFstVisibleOld;
            int iDeltaCol = Buf.iColFstVisible - iColFstVisibleOld;

            if ((iDeltaRow != 0) || (iDeltaCol != 0))
            {
                // The ring is rotated before the exposed cells are drawn, so they land in the
                // slots freed at the seam.
                scroll(iDeltaRow, iDeltaCol);

                if(iDeltaRow != 0)
                {
                    // Scrolling down by 1 from first row 4 with 3 visible exposes only row 7;
                    // scrolling up exposes rows from the new first one.
                    if(iDeltaRow > 0)
                    {
                        iRowRenderStart = Buf.iRowFstVisible + Buf.iScrllRowsCnt -
                            iDeltaRow;
                        iRowRenderEnd = Buf.iRowFstVisible + Buf.iScrllRowsCnt;
                    }
                    else
                    {
                        iRowRenderStart = Buf.iRowFstVisible;
                        iRowRenderEnd = Buf.iRowFstVisible - iDeltaRow;
                    }
                }

                if(iDeltaCol != 0)
                {
                    if(iDeltaCol > 0)
                    {
                        iColRenderStart = Buf.iColFstVisible + Buf.iScrllColsCnt -
                            iDeltaCol;
                        iColRenderEnd = Buf.iColFstVisible + Buf.iScrllColsCnt;
                    }
                    else
                    {
                        iColRenderStart = Buf.iColFstVisible;
                        iColRenderEnd = Buf.iColFstVisible - iDeltaCol;
                    }
                }
            }
            else if(UI.iChangeVar != 0)
                renderCell(Buf.iRow, Buf.iCol, true);

            // The axis that did not move spans the whole window, so the exposed strip is drawn
            // across it. A move on both axes exposes a row strip and a column strip, so both span
            // the whole window. With no move at all the column range stays empty and the loop
            // draws nothing.
            if((iDeltaRow == 0) || (iDeltaCol != 0))
            {
                iRowRenderStart = Buf.iRowFstVisible;
                iRowRenderEnd = Buf.iRowFstVisible + Buf.iScrllRowsCnt;
            }
            if(iDeltaRow != 0)
            {
                iColRenderStart = Buf.iColFstVisible;
                iColRenderEnd = Buf.iColFstVisible + Buf.iScrllColsCnt;
            }
        }
        int iRow, iCol;

        for(iCol = iColRenderStart; iCol < iColRenderEnd; iCol++)
        {
            for(iRow = iRowRenderStart; iRow < iRowRenderEnd; iRow++)
            {
                renderCell(iRow, iCol, (iRow == Buf.iRow && iCol == Buf.iCol));
            }
        }
        Buf.iRowOld = Buf.iRow;
        Buf.iColOld = Buf.iCol;
	}
	/**
	 * Moves the cursor one cell in the given directions and reports whether it moved. The target
	 * is one cell away, so __moveCursor checks only that neighbour, and a zero-state neighbour
	 * blocks the move.
	 */
	protected final static boolean moveCursor(int iAction)
	{
		int iDeltaRow = QUtilsApi.sign(iAction & CURSOR_DN) - QUtilsApi.sign(
			iAction & CURSOR_UP);
		int iDeltaCol =  QUtilsApi.sign(iAction & CURSOR_RH) - QUtilsApi.sign(
			iAction & CURSOR_LF);

		if ((iDeltaCol == 0) && (iDeltaRow == 0))
			return false;

		int iRowCurrent = Buf.iRow;
		int iColCurrent = Buf.iCol;

        __moveCursor(iRowCurrent + iDeltaRow, iColCurrent + iDeltaCol);

        // The state is still zero only when nothing was committed and the start cell itself has
        // state 0, as init can leave it; then the opposite direction is tried.
        if(UI.getState(Buf.iRow, Buf.iCol) == 0)
            __moveCursor(iRowCurrent - iDeltaRow, iColCurrent - iDeltaCol);

		return (Buf.iRow != iRowCurrent) || (Buf.iCol != iColCurrent);
	}
    /**
     * Steps toward the target, clamped to the grid, one cell per pass, and commits only a cell with
     * nonzero state. Otherwise iRow and iCol keep their values.
     */
    private final static void __moveCursor(int iRowAbsNew, int iColAbsNew)
    {
        int iRowCurrent = Buf.iRow;
        int iColCurrent = Buf.iCol;

        // At a grid edge the clamped target equals the current cell, and the loop does not run.
        iRowAbsNew = QUtilsApi.ensureRange(iRowAbsNew, 0, Buf.iRowsCnt - 1);
        iColAbsNew = QUtilsApi.ensureRange(iColAbsNew, 0, Buf.iColsCnt - 1);

        int iRowStep = QUtilsApi.sign(iRowAbsNew - iRowCurrent);
        int iColStep = QUtilsApi.sign(iColAbsNew - iColCurrent);

        while ((iRowCurrent != iRowAbsNew) || (iColCurrent != iColAbsNew))
        {
            iRowCurrent = QUtilsApi.ensureRange(iRowCurrent + iRowStep, 0, Buf.iRowsCnt -
                1);
            iColCurrent = QUtilsApi.ensureRange(iColCurrent + iColStep, 0, Buf.iColsCnt -
                1);

            if (UI.getState(iRowCurrent, iColCurrent) != 0)
            {
                Buf.iRow = iRowCurrent;
                Buf.iCol = iColCurrent;
                break;
            }
        }
    }
}
