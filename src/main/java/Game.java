/**
 * Runs the card game rooms and their saved progress. init, update and render dispatch on
 * Scene.iRoomId to GameBox, GameBoxes, GameDeck and GamePlay, and init also on Scene.ID to
 * GameLogic, while getIndex and setIndex move the cursor column between Buf and the stored
 * selection. load and save read and write the same field sequence through QStreamApi, so their
 * order must stay in step. toDigits turns the deposit and total stake into image-id sequences, and
 * UpdateTitleInfo redraws them and rolls changed deposit digits one position at a time, driven by
 * the ANIM_DEPOSITDESK frame.
 */
public final class Game
{

    public static final int BABES_COUNT = 5;
    public static final int ROOM_COUNT = 3;
    public static final int BOX_COUNT = 3;
    public static final int HANDS_PER_BOX = 3;
    /**
     * The dealer takes the index right after the player boxes, 3, which is the extra slot of
     * _arrHandCount; load and save also use BOX_COUNT * DILER_BOX = 9 as the number of stored room
     * stakes.
     */
    protected static final int DILER_BOX = BOX_COUNT;
    protected static final int DILER_CARDS = 9;

    public static final int CARD_DECK_SIZE = 52;
    public static final int CARD_DECK_COUNT = 6;
    /**
     * 6 decks of 52 give 312 cards; load sizes GamePlay._CardsOut as CARD_COUNT minus the saved
     * length of _CardsIn.
     */
    public static final short CARD_COUNT = CARD_DECK_SIZE * CARD_DECK_COUNT;

    /**
     * Amounts are kept in hundredths: toDigits splits them by DOLAR, so 1234 is drawn as 12 whole
     * and 34 fractional.
     */
    public static final int DOLAR = 100;

    /**
     * Passed to UI.setData by init; after the leading -1 the entries alternate text ids from T and
     * scene ids from D.
     */
    public static final short[] UI_GAME={
        -1,
        T.T_GAME_TITLE,
        D._SCN_NONE,
        T.T_EMPTY,
        D._SCN_NONE,
        T.T_EMPTY,
        D._SCN_NONE,
    };

    public static final short[] UI_JACKPOT={
        -1,
        T.T_GAME_TITLE,
        D.SCN_GAME_START,
        T.T_OK,
        D.SCN_GAME_START,
        T.T_EMPTY,
        D.SCN_GAME_START,
    };

    public static final int ROOM_NONE = -1;
    public static int _iRoom;
    public static boolean _bTips;

    /**
     * Last coin column per room, indexed by _iRoom; getIndex copies it into Buf.iCol and setIndex
     * stores it back. save writes all its bytes and load reads into it in place, so its length, 3,
     * fixes how many bytes both take.
     */
    public static byte[] _arrRoomLastCoinSelected = {3, 1, 4};
    public static byte[] _arrTxtDeposit;
    public static int _iTxtDeposit;
    public static byte[] _arrDeposit;
    public static int _iDeposit;
    public static int _iDepositOld;
    public static int _iBabe;
    public static int[] _arrMoneyWins = new int[ROOM_COUNT];
    /**
     * Fifteen values, five for each of the ROOM_COUNT rooms.
     */
    public static short[] _arrMoneyRanges = {
        0, 5, 15, 25, 35,
        0, 100, 300, 500, 700,
        0, 1000, 3000, 5000, 7000
    };

    public static int _iTxtSumStake;
    public static byte[] _txtSumStake;
    public static int _iSumStake;
    //selected box
    protected static int _iBox;
    public static int _iHand;
    public static int[] _arrHandCount = new int[BOX_COUNT+1];//index BOX_COUNT is the dealer box

    public static int _iStartDealBoxCount;
    public static byte[] _arrStartDealBoxes;

    public static final boolean[] _arrBoxPrompts = new boolean[BOX_COUNT];

    public static final int BOX_SHADOW = 0;
    public static final int BOX_COIN1 = 1;
    public static final int BOX_COIN2 = 2;
    public static final int BOX_STAKE = 3;

    public static final int BOX_ITEMS_COUNT = BOX_STAKE + 1;

    /**
     * Each box takes BOX_ITEMS_COUNT = 4 consecutive item slots, so the boxes start at 0, 4 and 8.
     */
    public static final int FIRST_BOX = BOX_ITEMS_COUNT * 0;
    public static final int SECOND_BOX = BOX_ITEMS_COUNT * 1;
    public static final int THIRD_BOX = BOX_ITEMS_COUNT * 2;

    /**
     * Part of FRM_DEPOSITDESK holding the first deposit digit; UpdateTitleInfo draws digit i of
     * the text at part FIRST_BIT_BARABAN + i - 1, so digit 1 uses part 6.
     */
    public static final int FIRST_BIT_BARABAN = 6;
    public static final int SUMMARY_STAKE = 13;

    protected static int idyCoin, idyCoin0, CARD_W, CARD_W2, CARD_H;
    public static int idxCoinShdw, idyCoinShdw;
    
    /**
     * Filled by CalcPart and read right after it by the drawing code, so each call overwrites the
     * previous result.
     */
    public static int _iPrtX, _iPrtY, _iPrtW, _iPrtH;

    public static int iCursorDltY = 0;

    public static final int MONEY_PANEL_W = 39;
    public static final int MONEY_PANEL_H = 11;

    /**
     * Cleared when the deck room initialises and set again when the play room does.
     */
    public static boolean start_DECK = true;
    public static final int FRAME_CURSOR_CYCLE = 4;



    ///////////////////////////////////////////////
    public static final void CalcPart(int sId, int frame)
    {
        // The position comes from the frame's own entry but the size from the image that frame
        // refers to; results go to the shared _iPrt fields, not a return value.
        int frmX = Port.getFrmX( sId, frame );
        int frmY = Port.getFrmY( sId, frame );

        int sid = Port.getFrmSId(sId, frame);

        _iPrtW = Port.getImgW(sid);
        _iPrtH = Port.getImgH(sid);
        _iPrtX = frmX;
        _iPrtY = frmY;
    }
       

    protected static final void init() throws Exception
    {
        // Scene.iRoomId and Scene.ID must already name the scene being entered, since both pick
        // what gets initialised below; rooms not listed get only this common setup.
        UI.setData(UI_GAME, 0);
        _bTips = VAR.getIndex(VAR.VAR_TIPS) == D.TRUE;
        // _iRoom is the chosen item of the room menu; it indexes the per-room arrays and is
        // compared with the stored room in load.
        _iRoom = UI.UI_MENUS[UI.M_SELECT_ROOM][UI._UI_ITEM_INDEX];
        Ani.Strt(D.ANIM_CURSOR, Ani.A_TYPE_FLOAT);
        switch (Scene.iRoomId)
        {
            case D.ROOM_GAME_BOX:
            {
                GameBox.init();
            } break;
            case D.ROOM_GAME_BOXES:
            {
                GameBoxes.init();
            } break;
            case D.ROOM_GAME_DECK:
            {
                GameDeck.init();
                start_DECK = false;
            } break;
            case D.ROOM_GAME_PLAY:
            {
                GamePlay.init();
                start_DECK = true;
            } break;
            case D.ROOM_GAME_LOGIC:
            {
               
                switch(Scene.ID)
                {
                    case D.SCN_GAME_INSURANCE:
                        GameLogic.init_logic_insurance();
                    break;
                    case D.SCN_GAME_EVENMONEY:
                        GameLogic.init_logic_evenmoney();
                    break;
                    case D.SCN_GAME_START:
                        GameLogic.init_logic_game_start();
                    break;
                    case D.SCN_GAME_DEAL:
                        GameLogic.init_logic_deal();
                    break;
                }
            } break;

            default:
        }
    }

    protected static final void deinit() throws Exception
    {
        // Saves only when leaving the stake screen for the main menu while stakes are placed or
        // GamePlay._CardsOut is set; in every other case nothing is written.
        if (Scene.iRoomId == D.ROOM_GAME_BOXES &&
                Scene.ID == D.SCN_GAME_DO_STAKES &&
                Scene.iQueriedId == D.SCN_MAIN_MENU)
            if (_iSumStake > 0 ||
                GamePlay._CardsOut != null
                )
                save();
    }

    /**
     * Updates the current game room and the title info
     */
    protected static final void update() throws Exception
    {
        // Starts true, so the play room also refreshes the title info and only the deck room skips
        // it.
        boolean bTitleInfo = true;

        switch (Scene.iRoomId)
        {
            case D.ROOM_GAME_BOX:
            {
                bTitleInfo = true;
                GameBox.update();
            } break;
            case D.ROOM_GAME_BOXES:
            {
                bTitleInfo = true;
                GameBoxes.update();
            } break;
            case D.ROOM_GAME_DECK:
            {
                bTitleInfo = false;
                GameDeck.update();
            } break;
            case D.ROOM_GAME_PLAY:
            {
                GamePlay.update();
            } break;
        }
        if (bTitleInfo)
            UpdateTitleInfo();
        // The cursor steps one frame once its frame time passes Port.TIME_CURSOR_ANIMATE;
        // RenderCursor folds the frame number into four images.
        if (Ani.FrmTime(D.ANIM_CURSOR) > Port.TIME_CURSOR_ANIMATE)
            Ani.NxtFrm(D.ANIM_CURSOR);
        
    }

    /**render method */
    protected static final void render() throws Exception
    {
        switch (Scene.iRoomId)
        {
            case D.ROOM_GAME_BOX:
            {
                GameBox.render();
            } break;
            case D.ROOM_GAME_BOXES:
            {
                GameBoxes.render();
            } break;
            case D.ROOM_GAME_DECK:
            {
                GameDeck.render();
            } break;
            case D.ROOM_GAME_PLAY:
            {
                GamePlay.render();
            } break;
        }
    }

    /**process index method */
    protected static final void getIndex()
    {
        // Loads the stored selection into Buf before a scene's cursor is used: the room's last
        // coin, the selected box, or column 0 for play.
        switch(Scene.ID)
        {
            case D.SCN_GAME_DO_STAKE:
                Buf.iCol = _arrRoomLastCoinSelected[_iRoom];
                Buf.iRow = 0;
            break;
            case D.SCN_GAME_DO_STAKES:
                Buf.iCol = _iBox;
                Buf.iRow = 0;
            break;
            case D.SCN_GAME_PLAY:
                Buf.iCol = 0;
                Buf.iRow = 0;
            break;
            default:
        }
    }

    protected static final void setIndex()
    {
        // Reverse of getIndex for the two scenes that remember a column; the play scene stores
        // nothing.
        switch(Scene.ID)
        {
            case D.SCN_GAME_DO_STAKE:
                _arrRoomLastCoinSelected[_iRoom] = (byte)Buf.iCol;
                
            break;
            case D.SCN_GAME_DO_STAKES:
                _iBox = Buf.iCol;
            break;
            default:
        }
    }


    protected static final void load() throws Exception
    {
        /**RMS loading purpose. prepare for loading from inputstream*/
        QStreamApi._loadData(1);
        // When dis is null nothing is read and every field keeps its current value.
        if (QStreamApi.dis != null)
        {
            UI.addContinueItm();
            QStreamApi.dis.read(_arrRoomLastCoinSelected);
            // 3 * 3 = 9 stakes, the same count save writes.
            for (int i = 0; i < BOX_COUNT * DILER_BOX; i++)
            {
                GameBoxes._arrRoomLastStakes[i] = QStreamApi.dis.readInt();
            }
            for (int i = 0; i < ROOM_COUNT; i++)
                _arrMoneyWins[i] = QStreamApi.dis.readInt();
            _iDeposit = QStreamApi.dis.readInt();
            int iSavedRoom = QStreamApi.dis.readInt();
            _iSumStake = QStreamApi.dis.readInt();
            // Both card arrays are cleared before the room check, so a different saved room leaves
            // no cards.
            GamePlay._CardsOut = null;
            GamePlay._CardsIn = null;
            // The card count and hand stakes are the last fields in the stream, so skipping them
            // for another room leaves nothing else misread.
            if (iSavedRoom == _iRoom)
            {
                int iCountIn = QStreamApi.dis.readInt();
                // A count of 0 leaves both arrays null; otherwise _CardsOut gets CARD_COUNT -
                // iCountIn slots, e.g. 312 - 300 = 12, and only _CardsIn gets its saved contents.
                if (iCountIn > 0)
                {
                    GamePlay._CardsOut = new byte[Game.CARD_COUNT - iCountIn];
                    GamePlay._CardsIn = new byte[iCountIn];
                    for (int i = 0; i < GamePlay._CardsIn.length; i++)
                        GamePlay._CardsIn[i] = QStreamApi.dis.readByte();
                }
                for (int i = 0; i < Game.BOX_COUNT; i++)
                    for (int j = 0; j < Game.HANDS_PER_BOX; j++)
                        GameBox.set_box_stake(i, j, QStreamApi.dis.readInt());
            }
            else
            {
                // saved in another room: return the stakes to the deposit
                _iDeposit += _iSumStake;
                _iSumStake = 0;
            }
        }
    }

    protected static final void save() throws Exception
    {
        /** RMS saving purpose **/
        UI.addContinueItm();
        QStreamApi._prepare_streams();
        QStreamApi.dos.write(_arrRoomLastCoinSelected);
        for (int i = 0; i < BOX_COUNT * DILER_BOX; i++)
            QStreamApi.dos.writeInt(GameBoxes._arrRoomLastStakes[i]);
        for (int i = 0; i < ROOM_COUNT; i++)
            QStreamApi.dos.writeInt(_arrMoneyWins[i]);
        QStreamApi.dos.writeInt(_iDeposit);
        QStreamApi.dos.writeInt(_iRoom);
        QStreamApi.dos.writeInt(_iSumStake);
        // A null _CardsIn is written as count 0, which load reads back as no cards.
        if (GamePlay._CardsIn == null)
        {
            QStreamApi.dos.writeInt(0);
        }
        else
        {
            QStreamApi.dos.writeInt(GamePlay._CardsIn.length);
            for (int i = 0; i < GamePlay._CardsIn.length; i++)
                QStreamApi.dos.writeByte(GamePlay._CardsIn[i]);
        }
        // All 3 * 3 hand stakes are always written, even though load reads them only when the room
        // matches.
        for (int i = 0; i < Game.BOX_COUNT; i++)
            for (int j = 0; j < Game.HANDS_PER_BOX; j++)
                QStreamApi.dos.writeInt(GameBox.get_box_stake(i, j));
        
        // Uses the same record number, 1, as _loadData and _delData.
        QStreamApi._saveData(1);
    }

    protected static final void delete() throws Exception
    {
        // Removes the continue item and record 1 together, undoing what save adds.
        UI.remContinueItm();
        QStreamApi._delData(1);
    }

    public static final void ResetTitleInfo() throws Exception
    {
        // Rebuilds both digit sequences without changing _iTxtDeposit or _iTxtSumStake, so the
        // next UpdateTitleInfo still sees any pending change.
        UpdateDepositeDeskData();
        UpdateSummaryStakeData();
    }

    private static final void UpdateDepositeDeskData() throws Exception
    {
        // Both deposit texts always show two fractional digits and are padded with SUB_SYMBOL_BG to 7
        // images. This lets the old and new digits line up index by index.
        _arrTxtDeposit = toDigits(_iTxtDeposit, 10, DOLAR, 7, 2, Img.SUB_SYMBOL_D0, Img.SUB_SYMBOL_BG, -1, -1, -1);
        _arrDeposit = toDigits(_iDeposit, 10, DOLAR, 7, 2, Img.SUB_SYMBOL_D0, Img.SUB_SYMBOL_BG, -1, -1, -1);
    }

    private static final void UpdateSummaryStakeData() throws Exception
    {
        // Fractional digits appear only when non-zero, after the point. The currency sign goes
        // directly before the whole digits, and there is no padding.
        _txtSumStake = toDigits(_iSumStake, 10, DOLAR, 0, 0, Img.SUB_SYMBOL_L0, -1, Img.SUB_SYMBOL_LD, -1, Img.SUB_SYMBOL_LP);
    }

    /**
     * Compares the shown values _iTxtDeposit and _iTxtSumStake with the live ones, rebuilds and
     * redraws what changed, then advances the deposit digit roll.
     */
    private static final void UpdateTitleInfo() throws Exception
    {
        boolean bSumStakeUpdate = _iTxtSumStake != _iSumStake;
        boolean bDepositUpdate = _iTxtDeposit != _iDeposit;
        if (bDepositUpdate)
        {
            // _arrTxtDeposit is built from the old _iTxtDeposit before it takes the new value, so
            // it holds the digits on screen, which the roll then turns into those of _arrDeposit.
            UpdateDepositeDeskData();
            _iTxtDeposit = _iDeposit;
            Ani.Strt(D.ANIM_DEPOSITDESK, 1);
            Ani.NxtFrm(D.ANIM_DEPOSITDESK);
        }
        if (bSumStakeUpdate)
        {
            UpdateSummaryStakeData();
            _iTxtSumStake = _iSumStake;
        }

        ////////////////
        // update deposit and sumStake
        if (Buf.bBufferInvalid || bSumStakeUpdate)
        {
            CalcPart(Img.FRM_DEPOSITDESK, SUMMARY_STAKE);
            // The total stake is drawn right-aligned at its desk part.
            renderDigits(_txtSumStake, _iPrtX, _iPrtY, QGrApi.AA_RT);
        }
        if (Buf.bBufferInvalid || bDepositUpdate)
        {
            // The desk frame is drawn first so old digits are covered before the new ones go on
            // top.
            QGrApi.drawFrame(Img.FRM_DEPOSITDESK, 0, 8, 0, 0, 0);
            for (int iDepositDigitIdx = 1; iDepositDigitIdx < _arrTxtDeposit.length; iDepositDigitIdx++ )
            {
                // Image ids are stored as bytes and may exceed 127, so & 0xff restores the
                // unsigned id.
                int iDigitSID = _arrTxtDeposit[iDepositDigitIdx] & 0xff;
                // The padding from toDigits is not drawn.
                if (iDigitSID != Img.SUB_SYMBOL_BG)
                {

                    CalcPart(Img.FRM_DEPOSITDESK, Game.FIRST_BIT_BARABAN + iDepositDigitIdx - 1);
                    QGrApi.drawImage(iDigitSID, _iPrtX, _iPrtY, QGrApi.AA_CC);
                }
            }
        }
        int iBaraban = Ani.getFrame(D.ANIM_DEPOSITDESK);
        // The frame is used as an index into both digit arrays, where 0 is the width byte, so only
        // frames from 1 up roll a digit and reaching the array length ends the animation.
        if (iBaraban > 0)
        {
           
            if(iBaraban < _arrDeposit.length)
            {
            //get baraban digit
            boolean bDigitUnchanged = _arrTxtDeposit[iBaraban] == _arrDeposit[iBaraban];
            // A changed digit shows the blank while its frame time is at most 100, then takes its
            // new value and the wheel moves on. An unchanged digit only advances the wheel, one
            // digit per update.
            if (!bDigitUnchanged && (Ani.FrmTime(D.ANIM_DEPOSITDESK) <= 100 || _arrTxtDeposit[iBaraban] != Img.SUB_SYMBOL_DP))
                _arrTxtDeposit[iBaraban]  = Img.SUB_SYMBOL_DP; 
            else
            {

                // next game money wheel
                Ani.NxtFrm(D.ANIM_DEPOSITDESK);
                if (bDigitUnchanged)
                    return;
                 _arrTxtDeposit[iBaraban] = _arrDeposit[iBaraban];
            }
            
            int iSID = _arrTxtDeposit[iBaraban] & 0xff;
            CalcPart(Img.FRM_DEPOSITDESK, Game.FIRST_BIT_BARABAN + iBaraban - 1);
            // The padding is drawn first so the new digit covers the old one.
            QGrApi.drawImage(Img.SUB_SYMBOL_BG, _iPrtX, _iPrtY, QGrApi.AA_CC);
            QGrApi.drawImage(iSID, _iPrtX, _iPrtY, QGrApi.AA_CC);
            }
            else
                Ani.End(D.ANIM_DEPOSITDESK);
        }

    }

    protected static final void RenderCursor(int x, int y)throws Exception
    {
        // Cycles through the four cursor frames.
        QGrApi.drawFrame(Img.FRM_CURSOR_FR1 + Ani.getFrame(D.ANIM_CURSOR) % Game.FRAME_CURSOR_CYCLE, 0, 0, x, y, QGrApi.AA_CB);

    }
    
    /**
     * Builds image ids from the least significant end and then reverses them, so the result is the
     * total width followed by ids from left to right. With the deposit settings, 1234 gives 4, 3
     * for the fraction, 2, 1 for the whole part and three padding ids, and after reversal [w, BG,
     * BG, BG, D0+1, D0+2, D0+3, D0+4]. Both ids and the width are single bytes, so readers mask
     * them with 0xff.
     */
    protected final static byte[] toDigits(int num, int base, int nDiff, int nMin, int nMinTail, int fID, int nImgZero, int nLastDigitInc, int sid_marker1, int sid_marker2) throws Exception
    {
        QStreamApi._prepare_streams();
        // num1 is the whole part and num2 the fraction, both without sign; a negative num adds
        // image fID + 10 after the whole digits.
        int num1 = QUtilsApi.abs(num / nDiff);
        int num2 = QUtilsApi.abs(num) % nDiff;
        int wSum = 0;
        int dSum = 0;
        //
        //write marker
        if (sid_marker1 >= 0)
        {
            QStreamApi.baos.write(sid_marker1);
            wSum += Port.getImgW(sid_marker1);
            dSum++;
        }

        // A fraction takes as many digits as nDiff has places, and at least nMinTail, e.g. nDiff
        // 100 with num2 = 5 writes 5 then 0, read as 05. The | steps both counts on every digit.
        if (nMinTail > 0 || num2 > 0)
        {
            do
            {
                int digit = num2 % base;
                QStreamApi.baos.write( fID + digit);
                wSum += Port.getImgW( fID + digit);
                dSum++;
                num2 /= base;
            } while (--nMinTail > 0 | (nDiff /= base) > 1 || num2 > 0);
            //write last digit marker
            if (sid_marker2 >= 0)
            {
                QStreamApi.baos.write(sid_marker2);
                wSum += Port.getImgW(sid_marker2);
                dSum++;
            }
        }

        do
        {
            int digit = num1 % base;
            QStreamApi.baos.write( fID + digit);
            wSum += Port.getImgW( fID + digit);
            dSum++;
            num1 /= base;
        } while (num1 > 0);
        //write marker
        if (nLastDigitInc >= 0)
        {
            QStreamApi.baos.write(nLastDigitInc);
            wSum += Port.getImgW(nLastDigitInc);
            dSum++;
        }
        //write negative sign
        if (num < 0)
        {
            QStreamApi.baos.write(fID + 10);
            wSum += Port.getImgW(fID + 10);
            dSum++;
        }

        //pad up to the minimal digit count
        while (nImgZero >= 0 && nMin - dSum > 0)
        {
            QStreamApi.baos.write(nImgZero);
            dSum++;
        }
        //write ssumary width
        QStreamApi.baos.write(wSum);
        //return sequence of bytes
        byte[] digits = QStreamApi.baos.toByteArray();

        int length = digits.length;
        // Swaps the two ends in place; with an odd length the middle byte stays where it is.
        for (int i = 0; i < length >> 1; i++)
        {
            byte tmp = digits[i];
            digits[i] = digits[length - i - 1];
            digits[length - i - 1] = tmp;
        }
        return digits;
    }


     /**
     * Renders a digit sequence built by toDigits
     * @param bd total width followed by the image ids to draw
     * @param x position to draw
     * @param y position to draw
     * @param anchor draw anchor
     * @throws Exception Java exception
     */
    protected static final void renderDigits(byte[] bd, int x, int y, int anchor)throws Exception
    {
        // The low two bits of anchor are the horizontal part and the next two the vertical; the
        // horizontal offset uses the total width in bd[0] once for the whole run, the vertical one
        // each image's own height.
        int anX = anchor & 0x03;
        int anY = (anchor>>>2) & 0x03;

        //first byte is the total width, not an image
        if (anX != 0)
            x += QGrApi.ancOffset(anX, bd[0]);

        for (int i = 1; i < bd.length; i++)
        {
            int yH = 0;
            int sID = bd[i] & 0xFF;
            if (anY != 0)
                yH += QGrApi.ancOffset(anY, Port.getImgH(sID));
            QGrApi.drawImage(sID, x, y + yH, 0);
            // Images are laid edge to edge, each advancing x by its own width with no spacing.
            x += Port.getImgW(sID);
        }
    }

}
