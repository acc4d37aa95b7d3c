public final class GameBoxes
{

    /**
     * Indexed as room * 3 + box.
     */
    public static int[] _arrRoomLastStakes = new int[]{100, 100, 100, 1000, 1000, 1000, 10000, 10000, 10000};//last played stakes per room, three boxes each
    public static final void init() throws Exception {
        if(Scene.ID == 18633)
        {
            Buf.iColsCnt = 3;
            Buf.iRow = 0;
            Buf.iRowsCnt = 1;


            // get babe: highest money range reached by the room winnings

            int win = Game._arrMoneyWins[Game._iRoom];
            final int roomoffset = Game._iRoom * 5;
            int i;
            // i stops at the first range from index 1 that the winnings do not reach, with ranges
            // scaled by 100. Reaching ranges 1 and 2 but not 3 gives i = 3, so babe 2. The result
            // is always 0..4.
            for(i = 1; i<  5 && win >= Game._arrMoneyRanges[i + roomoffset]*100  ;i++)
            {
            }
            final int[] arrShchemas = UI.getUISchema(Scene.iRoomId);
            // The schema image depends on both room and babe, five per room.
            arrShchemas[11] = i - 1 + roomoffset + 17;
            Game._iBabe = i - 1;
        }

    }

    public static final void update() throws Exception {



        if (Buf.bBufferInvalid)
        {
            if(UI.getDlgCounterEx(12439) > 0)
            {
                QGrApi.drawFrame(
                        13,
                        0,
                        0,
                        0,
                        0,
                        0);
            }
            // Box i uses part 1 + 4i for its coins and 3 + 4i for its stake size.
            for (int i = 0; i < 3; ++i) {

                Game. CalcPart(11, 1 + i* 4);
                GameBox.render_stake_coins(GameBox.get_box_stake_coins(i, 0), 1, Game._iPrtX, Game._iPrtY, Game.idyCoin0);

                Game.CalcPart(11, 3 + i* 4);
                GameBox.render_stake_size(i, 0, Game._iPrtX, Game._iPrtY, false);
            }






        }
        if(Scene.ID == 18633)
        {
            boolean bChanged = false;

            if (Scene.bInitialized && QKeybApi.KMAP[0] != 0) {

                Buf.iColOld = Buf.iCol;
                switch (QKeybApi.KMAP[0]) {
                    case 1:
                        // Rebet runs only when the soft key currently offers it.
                        if(UI.SCENE_UI_Data[3] == 4175)
                        {
                            rebet();
                        }
                        break;
                    case 7:
                        Buf.moveCursor(1);
                        break;
                    case 9:
                        Buf.moveCursor(2);
                        break;
                }
                Scene.completeKey();
                App.bCanvasInvalid |= Buf.iCol != Buf.iColOld;
                // The cursor height follows the coin stack of the newly selected box.
                Game.iCursorDltY = Game.idyCoin * (GameBox.get_box_stake_coins(Buf.iCol, 0).length - 1);

            }


            if (Buf.bBufferInvalid) {
                //1) error of no money
                //2) tips and info dialogs

                if(Game._iDeposit <= 0 && Game._iSumStake == 0 && UI.ShowDlg(12451))
                {
                    Game.delete();
                    return;
                }

                // Each dialog returns at once, so at most one dialog opens per pass, in this
                // order.
                if(UI.ShowDlg(12438))
                {
                    return;
                }

                if(Game._iBabe == 4 && UI.ShowDlg(14498))
                {
                    return;
                }

                if(Game._bTips && UI.ShowDlg(10392))
                {
                    return;
                }

                if(Game._bTips && UI.ShowDlg(10393))
                {
                    return;
                }
                if(UI.ShowDlg(12439))
                {
                    return;
                }

            }

            if (Buf.bBufferInvalid || bChanged)
            {
                if(Game._iSumStake == 0)
                {
                    //offer rebet only when the last stakes can be repeated
                    boolean bEnebled = get_repeat_stake();
                    UI.SCENE_UI_Data[2] = bEnebled ? (short) 18633 : (short) 0;
                    UI.SCENE_UI_Data[3] = bEnebled ? (short) 4175 : (short) 57;
                }else
                {
                    UI.SCENE_UI_Data[2] = 24779;
                    UI.SCENE_UI_Data[3] = 4177;
                }
                UI.SCENE_UI_Data[4] = 2049;
                UI.SCENE_UI_Data[5] = 4144;
                UI.SCENE_UI_Data[6] = 16586;
                UI.renderCmd();
            }
        }
    }

    public static final void render() throws Exception
    {

        if(Scene.ID == 18633)
        {
            Game.CalcPart(11, 1 + Buf.iCol* 4);
            Game.RenderCursor(Game._iPrtX + ( Game._iPrtW >> 1), Game._iPrtY+Game.iCursorDltY);
        }

    }

    public static final void update_do_stakes() throws Exception
    {
    }

    private static final boolean get_repeat_stake()
    {
        int iSum = 0;
        // Any stake on the table skips the loop, leaving iSum 0, so rebet is refused.
        for(int k=0; k<3 && Game._iSumStake==0; k++)
        {
            iSum += _arrRoomLastStakes[Game._iRoom * 3 + k];
        }
        // Rebet needs a non-zero last stake that the deposit can fully cover.
        return iSum != 0 && iSum <= Game._iDeposit;
    }
    private static final boolean rebet()
    {

        if (!get_repeat_stake())
        {
            return false;
        }
        // set_box_stake overwrites without refunding. This is sound only because get_repeat_stake
        // has confirmed that no stake is placed.
        for(int k=0; k<3; k++)
        {
            int iStake = _arrRoomLastStakes[Game._iRoom * 3 + k];
            Game._iDeposit -= iStake;
            Game._iSumStake += iStake;
            GameBox.set_box_stake(k, 0, iStake);
        }
        return true;
    }
}
