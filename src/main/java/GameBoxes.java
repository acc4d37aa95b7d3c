/**
 * Runs the all-boxes stake scene and, in SCN_GAME_DO_STAKES, picks the table background from the
 * room's winnings. init() sets up one cursor column per box and finds the highest money range
 * reached; update() draws every box through GameBox's coin and size renderers, moves the cursor,
 * shows a chain of dialogs in a fixed order, and sets the soft keys. The left soft key offers
 * Rebet only when nothing is staked and the room's last stakes fit the deposit, and Deal once
 * anything is staked. rebet() copies _arrRoomLastStakes into the boxes and moves the total from
 * the deposit.
 */
public final class GameBoxes
{

    /**
     * Indexed by Game._iRoom * Game.BOX_COUNT + box; read by get_repeat_stake and rebet.
     */
    public static int[] _arrRoomLastStakes = new int[]{100, 100, 100, 1000, 1000, 1000, 10000, 10000, 10000};//last played stakes per room, three boxes each
    public static final void init() throws Exception {
        if(Scene.ID == D.SCN_GAME_DO_STAKES)
        {
            // One cursor column per box.
            Buf.iColsCnt = Game.BOX_COUNT;
            Buf.iRow = 0;
            Buf.iRowsCnt = 1;


            // get babe: highest money range reached by the room winnings

            int win = Game._arrMoneyWins[Game._iRoom];
            final int roomoffset = Game._iRoom * Game.BABES_COUNT;
            int i;
            // Stops at the first range the winnings do not reach. Example: winnings at least range
            // 1 times DOLAR but below range 2 times DOLAR stop at i = 2, giving babe 1; winnings
            // below range 1 give babe 0. Range 0 is never tested.
            for(i = 1; i<  Game.BABES_COUNT && win >= Game._arrMoneyRanges[i + roomoffset]*Game.DOLAR  ;i++)
            {
            }
            final int[] arrShchemas = UI.getUISchema(Scene.iRoomId);
            // The background frame is FRM_TABLE_1_1 offset by room * BABES_COUNT + babe, written
            // into the room's UI schema.
            arrShchemas[UI.UIS_CLIENT + UI.UIS_BGFRAME] = i - 1 + roomoffset + Img.FRM_TABLE_1_1;
            Game._iBabe = i - 1;
        }

    }

    public static final void update() throws Exception {



        if (Buf.bBufferInvalid)
        {
            if(UI.getDlgCounterEx(D.SCN_DLG_SAY_DO_STAKE) > 0)
            {
                QGrApi.drawFrame(
                        Img.FRM_YOUR_STAKE,
                        0,
                        0,
                        0,
                        0,
                        0);
            }
            for (int i = 0; i < Game.BOX_COUNT; ++i) {

                // Each box uses four frame parts: 1 + 4i for its coin stack and 3 + 4i for its
                // stake digits.
                Game. CalcPart(Img.FRM_STAKES, 1 + i* 4);
                GameBox.render_stake_coins(GameBox.get_box_stake_coins(i, 0), Img.SUB_COIN_01, Game._iPrtX, Game._iPrtY, Game.idyCoin0);

                Game.CalcPart(Img.FRM_STAKES, 3 + i* 4);
                GameBox.render_stake_size(i, 0, Game._iPrtX, Game._iPrtY, false);
            }






        }
        if(Scene.ID == D.SCN_GAME_DO_STAKES)
        {
            boolean bChanged = false;

            if (Scene.bInitialized && QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM] != 0) {

                Buf.iColOld = Buf.iCol;
                switch (QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM]) {
                    case QKeybApi.Act_SOFT1:
                        // Acts only when the key is labeled Rebet, which happens when
                        // get_repeat_stake allowed it.
                        if(UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT] == T.T_REBET)
                        {
                            rebet();
                        }
                        break;
                    case QKeybApi.Act_LEFT:
                        Buf.moveCursor(Buf.CURSOR_LF);
                        break;
                    case QKeybApi.Act_RIGHT:
                        Buf.moveCursor(Buf.CURSOR_RH);
                        break;
                }
                Scene.completeKey();
                App.bCanvasInvalid |= Buf.iCol != Buf.iColOld;
                // Places the cursor below the last coin of the selected box.
                Game.iCursorDltY = Game.idyCoin * (GameBox.get_box_stake_coins(Buf.iCol, 0).length - 1);

            }


            if (Buf.bBufferInvalid) {
                //1) error of no money
                //2) tips and info dialogs

                if(Game._iDeposit <= 0 && Game._iSumStake == 0 && UI.ShowDlg(D.SCN_DLG_YOU_LOSER))
                {
                    Game.delete();
                    return;
                }

                // Each dialog that shows returns at once, so the later dialogs wait for later
                // calls; the order of these checks sets the order the player sees them.
                if(UI.ShowDlg(D.SCN_DLG_SAY_WELCOME))
                {
                    return;
                }

                // The winner dialog is reached only at the highest money range.
                if(Game._iBabe == Game.BABES_COUNT - 1 && UI.ShowDlg(D.SCN_DLG_YOU_WINNER))
                {
                    return;
                }

                if(Game._bTips && UI.ShowDlg(D.SCN_DLG_TIP_GAME_TITLE_INFO))
                {
                    return;
                }

                if(Game._bTips && UI.ShowDlg(D.SCN_DLG_TIP_DO_STAKES))
                {
                    return;
                }
                if(UI.ShowDlg(D.SCN_DLG_SAY_DO_STAKE))
                {
                    return;
                }

            }

            if (Buf.bBufferInvalid || bChanged)
            {
                // With nothing staked, soft key 1 offers Rebet or stays blank; otherwise it starts
                // the deal.
                if(Game._iSumStake == 0)
                {
                    //offer rebet only when the last stakes can be repeated
                    boolean bEnebled = get_repeat_stake();
                    UI.SCENE_UI_Data[UI.UIDT_CMD1_SCENE] = bEnebled ? D.SCN_GAME_DO_STAKES : D._SCN_NONE;
                    UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT] = bEnebled ? T.T_REBET : T.T_EMPTY;
                }else
                {
                    UI.SCENE_UI_Data[UI.UIDT_CMD1_SCENE] = D.SCN_GAME_DEAL;
                    UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT] = T.T_DEAL;
                }
                UI.SCENE_UI_Data[UI.UIDT_CMD2_SCENE] = D.SCN_MAIN_MENU;
                UI.SCENE_UI_Data[UI.UIDT_CMD2_TEXT] = T.T_MENU;
                // Select opens the single-box stake scene for the chosen box.
                UI.SCENE_UI_Data[UI.UIDT_SELECT_SCENE] = D.SCN_GAME_DO_STAKE;
                UI.renderCmd();
            }
        }
    }

    public static final void render() throws Exception
    {

        if(Scene.ID == D.SCN_GAME_DO_STAKES)
        {
            Game.CalcPart(Img.FRM_STAKES, 1 + Buf.iCol* 4);
            Game.RenderCursor(Game._iPrtX + ( Game._iPrtW >> 1), Game._iPrtY+Game.iCursorDltY);
        }

    }

    public static final void update_do_stakes() throws Exception
    {
    }

    private static final boolean get_repeat_stake()
    {
        int iSum = 0;
        // The loop runs only while nothing is staked, so any stake leaves iSum at 0 and disables
        // rebet. Example: room 0 stakes 100 + 100 + 100 = 300 with a deposit of 250 gives false.
        for(int k=0; k<Game.BOX_COUNT && Game._iSumStake==0; k++)
        {
            iSum += _arrRoomLastStakes[Game._iRoom * Game.BOX_COUNT + k];
        }
        return iSum != 0 && iSum <= Game._iDeposit;
    }
    private static final boolean rebet()
    {

        if (!get_repeat_stake())
        {
            return false;
        }
        // The check above needs _iSumStake == 0 and a total no larger than the deposit, so the
        // deposit stays non-negative here.
        for(int k=0; k<Game.BOX_COUNT; k++)
        {
            int iStake = _arrRoomLastStakes[Game._iRoom * Game.BOX_COUNT + k];
            Game._iDeposit -= iStake;
            Game._iSumStake += iStake;
            GameBox.set_box_stake(k, 0, iStake);
        }
        return true;
    }
}
