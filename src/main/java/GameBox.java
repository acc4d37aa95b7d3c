/**
 * Runs the single-box stake scene: a row of coin buttons for the current room, the selected box's
 * coin stack and totals, and the stake and insurance storage that other scenes also read. update()
 * handles one key per call, turning Fire into put_coin_to_box and the left soft key into a
 * two-step cancel, then redraws the box when the buffer or its cached coin list is invalid. Stake
 * changes go through set_box_stake, which clears that box's cached coin breakdown so
 * get_box_stake_coins rebuilds it with the greedy __get_stake_coins. When a stake drops to zero,
 * its old coins are saved and render() slides them away over time. put_coin_to_box,
 * return_box_stake and cancel_stake_from_box each move Game._iDeposit and Game._iSumStake by equal
 * and opposite amounts.
 */
public final class GameBox
{
    public static final int STAKE_PANEL_SIZE = 8;

    // coin denominations
    public static int[] COIN_VALUES = {10, 50, 100, 500, 1000,       2500, 5000, 10000, 50000, 100000};

    // from, count
    public static int[] COIN_RANGES = {0,8,2,7,2,8};

    //  RoomLimitMin, room limitmax
    public static int[] ROOM_STAKE_LIMIT = {50, 500, 100, 10000, 2500, 100000};



    ///storage and buffer
    public static int _iCancelStake, _iPrevStake;
    /**
     * Coin breakdown of the stake just before it became zero; only render() reads it, while
     * ANIM_CANSELSTAKE is at frame 1.
     */
    public static int[] _arrPrevStakeCoins;

    /**
     * Cached coin breakdowns, one slot per box hand at iBox * Game.HANDS_PER_BOX + iCell; null
     * means the slot must be rebuilt.
     */
    public static int[][] _arrBufStakeCoins = new int[10][];
    /**
     * Each box owns six ints in _arrStakes: cell c keeps its stake at 2c and its insurance at 2c +
     * 1, so a box holds up to three cells.
     */
    public static final int BOX_STAKES_DATA_SIZE = 6;
    /**
     * Three boxes of BOX_STAKES_DATA_SIZE ints each.
     */
    public static int[] _arrStakes = new int[18];

    /**
     * Result codes returned by the stake-changing methods; update() only reads the stake back on
     * SET_STAKE_OK.
     */
    public static final int SET_STAKE_OK = 0;
    public static final int SET_STAKE_ERROR_LIMITS = 1;
    public static final int SET_STAKE_ERROR_DEPOSIT = 2;
    public static boolean set = false;

    /**
     * Entry stake is refreshed only when the previous room is a game room; otherwise
     * _iCancelStake keeps its earlier value and Cancel restores that.
     */
    public static final void init() throws Exception {
        if(Scene.iRoomIdOld >= D._ROOM_GAME_FIRST)
        {
            _iCancelStake = get_box_stake(Game._iBox, 0);
        }
        // -1 marks that no previous stake has been recorded yet on entry.
        _iPrevStake = -1;


        Buf.iRowsCnt = 1;
        Buf.iRow = 0;

        // Stops any cancel animation still running from an earlier visit, so render() does not
        // draw stale coins.
        Ani.End(D.ANIM_CANSELSTAKE);

    }
    public static final void update() throws Exception {

        if (Scene.bInitialized && QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM] != 0)
        {

            Buf.iColOld = Buf.iCol;
            // Stake before this key is handled; it is compared after the switch to detect a
            // change.
            final int iPrevStake = get_box_stake(Game._iBox, 0);
            int iDelta = 0;

            // The left soft key works in two steps: if the stake differs from the entry stake, it
            // goes back to the entry stake; pressed again, the whole stake goes back to the deposit.
            switch (QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM]) {
                case QKeybApi.Act_SOFT1:
                    // iDelta first holds the current stake, so a press on an empty box does
                    // nothing. Example: entry stake 100, stake now 600: the first press returns
                    // 500 to the deposit, leaving 100; the second press finds 100 equal to
                    // _iCancelStake and returns all 100.
                    iDelta = get_box_stake(Game._iBox, 0);
                    if(iDelta>0)
                    {
                        if (_iCancelStake != iDelta)
                        {
                            cancel_stake_from_box();
                        } else
                        {
                            switch(return_box_stake(Game._iBox, 0))
                            {
                            case SET_STAKE_OK:
                                    iDelta = get_box_stake(Game._iBox, 0);
                            }
                        }
                    }
                    break;
                case QKeybApi.Act_LEFT:
                    Buf.moveCursor(Buf.CURSOR_LF);
                    break;
                case QKeybApi.Act_FIRE:
                    // The cursor column is the coin's index within the current room's coin range,
                    // not within COIN_VALUES.
                    switch(put_coin_to_box(Game._iBox, Buf.iCol))
                    {
                    case SET_STAKE_OK:
                            iDelta = get_box_stake(Game._iBox, 0);
                    }
                    break;
                case QKeybApi.Act_RIGHT:
                    Buf.moveCursor(Buf.CURSOR_RH);
                    break;
            }
            // The canvas is redrawn only when the cursor column actually moved.
            App.bCanvasInvalid |= Buf.iCol != Buf.iColOld;

            if ( iPrevStake != get_box_stake(Game._iBox, 0)  )
            {
                _iPrevStake = iPrevStake;
                // A stake emptied to zero keeps its old coin breakdown so its animation can slide
                // those coins away after the box itself shows none.
                if ( get_box_stake(Game._iBox, 0) == 0  )
                {
                    //backup last stake for redendering
                    _arrPrevStakeCoins = get_stake_coins(_iPrevStake, COIN_VALUES);
                    Ani.Strt(D.ANIM_CANSELSTAKE, Ani.A_TYPE_FLOAT);
                    Ani.NxtFrm(D.ANIM_CANSELSTAKE);

                }
            }
            Scene.completeKey();
        }

        // set_box_stake nulls the cached coin list, so any stake change also forces this redraw.
        if (Buf.bBufferInvalid || get_buf_stake_coins(Game._iBox, 0) == null)
        {
            App.bCanvasInvalid = true;
            // Rebuilds the cached breakdown if it is missing or holds another sum; slot 0 is the
            // sum and each later slot is one coin.
            final int [] arrStakes = get_box_stake_coins(Game._iBox, 0);

            //Background
            QGrApi.drawFrame(Img.FRM_SELECTCOINSTABLE, 0, 0, 0, 0, 0);

            // The cursor sits one coin step per coin below the stack top; a zero stake gives the
            // array [0] and an offset of 0.
            Game. iCursorDltY = Game.idyCoin * (arrStakes.length - 1);
            // CalcPart fills Game._iPrtX and Game._iPrtY, which the next render call reads.
            Game.CalcPart(Img.FRM_STAKE, 1);
            render_stake_coins(arrStakes, Img.SUB_COIN_01, Game._iPrtX    , Game._iPrtY   , Game.idyCoin);

            Game.CalcPart(Img.FRM_STAKE, 3);
            render_stake_size(Game._iBox,0,Game._iPrtX    , Game._iPrtY   , false);
        }

        if (Buf.bBufferInvalid)
        {
            // The coin row is laid out only once, before the scene is marked initialized.
            if (!Scene.bInitialized)
            {
                // One column per coin of the current room, each as wide as the coin shadow plus 2.
                Buf.init(1,
                        QRc.rc_height(UI.UI_RC_CLIENT),

                        get_coin_count(Game._iRoom),
                        Port.getImgW(Img.SUB_COIN_SHADOW) + 2,
                        1,
                        8,
                        UI.UI_RC_CLIENT);
            }
            // While the tip dialog is showing, the soft key setup below is skipped for this call.
            if(Game._bTips && UI.ShowDlg(D.SCN_DLG_TIP_DO_STAKE))
            {
                return;
            }
        }

        // soft key commands
        if(!Scene.bInitialized)
        {
            // Soft key 1 stays in this scene, since its Delete action is handled by Act_SOFT1
            // above; soft key 2 accepts and moves to the all-boxes stake scene.
            UI.SCENE_UI_Data[UI.UIDT_CMD1_SCENE] = D._SCN_NONE;
            UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT] = T.T_DELETE;
            UI.SCENE_UI_Data[UI.UIDT_CMD2_SCENE] = D.SCN_GAME_DO_STAKES;
            UI.SCENE_UI_Data[UI.UIDT_CMD2_TEXT] = T.T_ACCEPT;
            UI.SCENE_UI_Data[UI.UIDT_SELECT_SCENE] = D._SCN_NONE;
            UI.renderCmd();
        }

    }

    public static final void render() throws Exception
    {

        // Frame 1 is set by Strt and NxtFrm in update() when a stake becomes zero.
        if (Ani.getFrame(D.ANIM_CANSELSTAKE) ==1)
        {
            // slide the previous stake coins from the box cell to the center over 500 ms
            final int I_MAX_CELLTIME_MS = Port.TIME_BOX_DEL_STAKE;
            // Elapsed time is clamped, so the weights below never exceed the full duration.
            final int ANI_TIME_MS = QUtilsApi.min(Ani.FrmTime(D.ANIM_CANSELSTAKE), I_MAX_CELLTIME_MS);
            // Weight of the start position; it shrinks as ANI_TIME_MS grows.
            final int HALT_TIME_MS = I_MAX_CELLTIME_MS - ANI_TIME_MS;

            int iANI_X = Port.getFrmX(Img.FRM_STAKE, 1)           ;
            int iANI_Y = Port.getFrmY(Img.FRM_STAKE, 1)          ;
            final int iCNT_X = (Port.getImgW(Img.SUB_COIN_01) >> 1)        ;
            // The target is half a coin width across and half a coin height above row 117.
            final int iCNT_Y = 117 - (Port.getImgH(Img.SUB_COIN_01) >> 1);

            // Linear blend of start and target by elapsed time. Example: duration 500, elapsed
            // 250, start x 100, target x 20 gives (100*250 + 20*250) / 500 = 60.
            iANI_X = (iANI_X * HALT_TIME_MS  +  iCNT_X*ANI_TIME_MS) / I_MAX_CELLTIME_MS;
            iANI_Y = (iANI_Y * HALT_TIME_MS  +  iCNT_Y*ANI_TIME_MS) / I_MAX_CELLTIME_MS;

            render_stake_coins(_arrPrevStakeCoins, Img.SUB_COIN_01, iANI_X    , iANI_Y   , Game.idyCoin);

            // Once the full time has passed, the buffer is invalidated so update() redraws the
            // box, and the animation ends, which stops this block.
            if(ANI_TIME_MS == I_MAX_CELLTIME_MS)
            {
                Buf.invalidate();
                Ani.End(D.ANIM_CANSELSTAKE);
            }

        }
        Game.CalcPart(Img.FRM_STAKE, 1);
        // The cursor is centered on the box part and pushed down by iCursorDltY, below the last
        // coin of the stack.
        Game.RenderCursor(Game._iPrtX + ( Game._iPrtW >> 1), Game._iPrtY+Game.iCursorDltY);


    }



    //coin list
    protected static final void renderLine(int iFrame, int stake, boolean bSelected, int iLineX, int iLineY) throws Exception {


        // Moves to the cell center because both images are drawn with center anchoring.
        iLineX += Buf.iScrllColW >> 1;
        iLineY += Buf.iScrllRowH >> 1;

        // The cursor image is drawn first so the coin appears over it.
        if(bSelected)
        {
            QGrApi.drawImage(
                    Img.SUB_COIN_CURSOR,
                    iLineX,
                    iLineY,
                    QGrApi.AA_CC);
        }

        // Uses the same image numbering as render_stake_coins: SUB_COIN_01 plus the coin's index
        // in COIN_VALUES.
        QGrApi.drawImage(
                get_line_coin_sub(stake, Img.SUB_COIN_01),
                iLineX,
                iLineY,
                QGrApi.AA_CC);

    }

    public static final void render_stake_coins(int[] arrStakes, final int frames_offset,  int iPrtX, int iPrtY, int idyCoin) throws Exception {

        // A null array draws nothing.
        if(arrStakes != null)
        {

            final int len = arrStakes.length;
            if(len > 1)
            {
                //render shadow only when the stake has at least one coin
                QGrApi.drawImage(
                        Img.SUB_COIN_SHADOW,
                        iPrtX - Game.idxCoinShdw,
                        iPrtY - Game.idyCoinShdw,
                        0);
            }



            int index = 1;//0 is stake size
            for (int k = index; k < len; ++k) {
                // The image is frames_offset plus the coin's index in COIN_VALUES, so image order
                // must follow COIN_VALUES.
                QGrApi.drawImage(
                        frames_offset + arrStakes[k],
                        iPrtX,
                        iPrtY,
                        0);

                // Each coin is offset by idyCoin from the previous one, which builds the stack.
                iPrtY +=  idyCoin;
            }
        }
    }
    protected static final void render_stake_size(final int iBox, final int iCell, int iPrtX,  int iPrtY, final boolean bDuplicateRender) throws Exception {


        // Insurance sits in the odd slot after the stake in _arrStakes.
        final int iInsSize = get_box_insurance(iBox, iCell);

        // insurance is drawn left of the stake
        final int INSURANCE_PANEL_OFFSET_MINUS_X = 41;
        final int STAKE_PANEL_OFFSET_X = QGrApi.ancOffset(1, Game.MONEY_PANEL_W);
        final int STAKE_PANEL_OFFSET_Y = QGrApi.ancOffset(1, Game.MONEY_PANEL_H);

        final int ins_panel_x = iPrtX + STAKE_PANEL_OFFSET_X;
        final int ins_panel_y = iPrtY + STAKE_PANEL_OFFSET_Y;
        byte[] arrDigits ;
        // Insurance digits appear only for a positive amount.
        if( iInsSize > 0)
        {
            arrDigits = Game.toDigits(iInsSize, 10, Game.DOLAR, 0, 0, Img.SUB_SYMBOL_L0, -1, Img.SUB_SYMBOL_LD, -1, Img.SUB_SYMBOL_LP);
            // The panel background is drawn only when bDuplicateRender is set; the calls shown
            // pass false.
            if (bDuplicateRender) {
                G.renderPanel(
                        Port.CLR_STAKE1,
                        Port.CLR_STAKE2,
                        Port.CLR_STAKE3,
                        ins_panel_x - INSURANCE_PANEL_OFFSET_MINUS_X,
                        ins_panel_y,
                        Game.MONEY_PANEL_W,
                        Game.MONEY_PANEL_H);
            }
            // Insurance digits are drawn 41 pixels left of the stake digits.
            Game.renderDigits(arrDigits,         iPrtX    - INSURANCE_PANEL_OFFSET_MINUS_X          , iPrtY , QGrApi.AA_CC);

        }

        arrDigits = Game.toDigits(get_box_stake(iBox,iCell), 10, Game.DOLAR, 0, 0, Img.SUB_SYMBOL_L0, -1, Img.SUB_SYMBOL_LD, -1, Img.SUB_SYMBOL_LP);
        if(bDuplicateRender)
        {
            G.renderPanel(
                    Port.CLR_STAKE1,
                    Port.CLR_STAKE2,
                    Port.CLR_STAKE3,
                    iPrtX + STAKE_PANEL_OFFSET_X,
                    iPrtY + STAKE_PANEL_OFFSET_Y,
                    Game.MONEY_PANEL_W,
                    Game.MONEY_PANEL_H);
        }
        Game.renderDigits(arrDigits         ,         iPrtX, iPrtY, QGrApi.AA_CC);


    }


    /**
     * The second argument is passed on as the coin line id, and the stake always goes to cell 0.
     */
    public static final int put_coin_to_box(int iBox, int iCell) {
        return __put_coin_to_box(iBox, 0, iCell);
    }

    public static final int __put_coin_to_box(int iBox, int iCell , int iLineId)
    {
        final int iStake = get_box_stake(iBox, iCell);
        // The room limits bound the new stake. Example in room 0 (50 to 500): stake 0 plus coin 10
        // gives 50, a delta of 50; stake 500 plus any coin stays 500, a delta of 0.
        final int iNewStake = QUtilsApi.ensureRange(iStake + get_line_coin_value(iLineId), get_stake_min(), get_stake_max());
        final int iDelta = iNewStake - iStake;
        // A zero delta means the limits left no room for this coin.
        if (iDelta == 0)
        {
            return SET_STAKE_ERROR_LIMITS;
        }
        else  if (Game._iDeposit < iDelta)
        {
            // The deposit is checked before anything changes, so a failure leaves all state
            // untouched.
            return SET_STAKE_ERROR_DEPOSIT;
        }
        // Deposit and total stake move by the same delta, so their sum is unchanged.
        Game._iDeposit -= iDelta;
        Game._iSumStake += iDelta;
        set_box_stake(iBox, iCell, iNewStake);
        return SET_STAKE_OK;

    }

    /**
     * Always returns SET_STAKE_OK; an empty box simply moves nothing.
     */
    public static final int return_box_stake(int iBox, int iCell) {
        //return the whole stake to the deposit
        final int iStake = get_box_stake(iBox, iCell);
        Game._iDeposit += iStake;
        Game._iSumStake -= iStake;
        set_box_stake(iBox, iCell, 0);

        return SET_STAKE_OK;
    }

    public static final int cancel_stake_from_box() {
        //restore the stake the box had when the scene was entered
        final int iStake = get_box_stake(Game._iBox, 0);
        // A negative delta, when the stake is below the entry stake, takes the difference from the
        // deposit without a deposit check.
        final int iDelta = iStake - _iCancelStake;

        Game._iDeposit += iDelta;
        Game._iSumStake -= iDelta;
        set_box_stake(Game._iBox, 0, _iCancelStake);
        return SET_STAKE_OK;
    }

    //split amount to amount of coins
    protected static final int[] get_stake_coins(int sum, int[] coin_values) {
        // Passing null starts the count pass of __get_stake_coins.
        return __get_stake_coins(sum, null ,coin_values);
    }
    /**
     * Greedy split over coin_values from largest to smallest. Example: 650 gives [650, 3, 2, 1],
     * which is 500, 100 and 50. Any remainder below the smallest coin is left out, so 15 gives
     * [15, 0], and 0 gives [0].
     */
    public static final int[] __get_stake_coins(int sum, int[] arrStakes, int[] coin_values)
    {
        int i = 0;
        int arr_i = 0;
        int rest = sum;
        //largest coins first; slot 0 holds the sum, coin indices follow
        for (i = coin_values.length - 1; rest > 0 && i >= 0; --i) {
            while (rest >= coin_values[i]) {
                rest -= coin_values[i];
                arr_i++;
                if(arrStakes != null)
                {
                    // arr_i is incremented before the write, so slot 0 stays free for the sum.
                    arrStakes[arr_i] = i;
                }
            }
        }
        //first pass only counts coins, second pass fills the array
        if(arrStakes == null)
        {
            arrStakes = new int[arr_i + 1];
            arrStakes[0] = sum;
            // The second call gets a non-null array, so it fills it and returns without recursing
            // again.
            arrStakes = __get_stake_coins(sum, arrStakes ,coin_values);
        }
        return arrStakes;
    }

    private static final int get_line_coin_value(int iLineId) {
        return COIN_VALUES[iLineId + get_coin_first_index(Game._iRoom)];
    }

    private static final int get_line_coin_sub(int iLineId, int iFrmOffset) {
        return iFrmOffset + iLineId + get_coin_first_index(Game._iRoom);
    }

    public static final int[] get_buf_stake_coins(int iBox, int iCell) {
        return _arrBufStakeCoins[iBox * Game.HANDS_PER_BOX + iCell];
    }

    public static final void set_buf_stake_coins(int iBox, int iCell, int[] val) {
        _arrBufStakeCoins[iBox * Game.HANDS_PER_BOX + iCell] = val;
    }

    protected static final int[] get_box_stake_coins(int iBox, int iCell) {
        int[]         sums = get_buf_stake_coins(iBox, iCell);

        int sum = get_box_stake(iBox, iCell);
        if(sums == null || sums[0] != sum)
        {
            set_buf_stake_coins(iBox, iCell, get_stake_coins(sum, COIN_VALUES));
        }
        // Reads the slot again, because the set above may have replaced it.
        return _arrBufStakeCoins[iBox * Game.HANDS_PER_BOX + iCell];
    }

    protected static final int get_box_stake(int iBox, int iCell) {
        // Example: box 2, cell 1 is index 2*6 + 2 = 14, and its insurance is at 15.
        return _arrStakes[iBox * BOX_STAKES_DATA_SIZE + (iCell << 1)];
    }

    protected static final void set_box_stake(int iBox, int iCell, int val) {
        _arrStakes[iBox * BOX_STAKES_DATA_SIZE + (iCell << 1)] = val;
        // Clearing the cached coins makes the next get_box_stake_coins rebuild them and makes
        // update() redraw.
        set_buf_stake_coins(iBox, iCell, null);

    }

    protected static final int get_box_insurance(int iBox, int iCell) {
        return _arrStakes[iBox * BOX_STAKES_DATA_SIZE + (iCell << 1) + 1];
    }

    /**
     * Unlike set_box_stake, this leaves the coin cache alone, since insurance is not part of the
     * coin stack.
     */
    protected static final void set_box_insurance(int iBox, int iCell, int val) {
        _arrStakes[iBox * BOX_STAKES_DATA_SIZE + (iCell << 1) + 1] = val;
    }

    private static final int get_stake_min() {
        // Room r keeps its limits at 2r and 2r + 1; room 1 gives 100 to 10000.
        return ROOM_STAKE_LIMIT[Game._iRoom << 1];
    }

    private static final int get_stake_max() {
        return ROOM_STAKE_LIMIT[(Game._iRoom << 1) + 1];
    }

    private static final int get_coin_first_index(int iRoom) {
        // COIN_RANGES stores (first index, count) pairs per room; room 2 gives first 2 and count
        // 8, so coins 100 to 100000.
        return COIN_RANGES[iRoom << 1];
    }

    private static final int get_coin_count(int iRoom) {
        return COIN_RANGES[(iRoom << 1) + 1];
    }

}
