/**
 * Lets the player pick how deep into the deck the shuffle point sits, then moves to the deal. The
 * cursor runs over as many steps as the larger pixel distance between the min and max deck frames.
 * render() places the separator by blending the two frame positions with the cursor as weight. The
 * left soft key turns the same weight into _iMinCardCountToPlay by blending MIN_DECK_SHUFLE and
 * MAX_DECK_SHUFLE.
 */
public final class GameDeck
{

    /**
     * Card count threshold set on the left soft key; CARD_COUNT minus the chosen depth.
     */
    public static int _iMinCardCountToPlay;

    public static final int MIN_DECK_SHUFLE = 31;
    public static final int MAX_DECK_SHUFLE = 218;

    public static final void init() throws Exception {

        // cursor steps span the distance between the two deck frames
        int xmin = Port.getFrmX(Img.FRM_DECK_MIN, 0);
        int ymin = Port.getFrmY(Img.FRM_DECK_MIN, 0);
        int xmax = Port.getFrmX(Img.FRM_DECK_MAX, 0);
        int ymax = Port.getFrmY(Img.FRM_DECK_MAX, 0);

        // About one cursor step per pixel along the longer axis between the two frames.
        Buf.iColsCnt = QUtilsApi.max(QUtilsApi.abs(xmax - xmin), QUtilsApi.abs(ymax- ymin));
        // Starts halfway between the two frames.
        Buf.iCol = Buf.iColsCnt >> 1;
        Buf.iRow = 0;


    }

    public static final void update() throws Exception {

        if (Buf.bBufferInvalid && UI.ShowDlg(D.SCN_DLG_SAY_SET_SHUFLE))
        {
            return;
        }
        if (Scene.bInitialized && QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM] != 0) {
            Buf.iColOld = Buf.iCol;
            switch (QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM]) {
                case QKeybApi.Act_LEFT:
                // Down works like Left and Up like Right, so either axis moves the separator.
                case QKeybApi.Act_DOWN:
                    Buf.moveCursor(Buf.CURSOR_LF);
                    App.bCanvasInvalid = true;
                    break;
                case QKeybApi.Act_UP:
                case QKeybApi.Act_RIGHT:
                    Buf.moveCursor(Buf.CURSOR_RH);
                    App.bCanvasInvalid = true;
                    break;
                case QKeybApi.Act_SOFT1:
                    // Blends 31 and 218 by cursor. Example: 100 columns at column 50 gives (31*50
                    // + 218*50) / 100 = 124; column 0 gives 31 and the last column gives 218.
                    _iMinCardCountToPlay = Game.CARD_COUNT - (MIN_DECK_SHUFLE * (Buf.iColsCnt  - Buf.iCol) + MAX_DECK_SHUFLE * Buf.iCol) / Buf.iColsCnt;
                    break;
            }

            App.bCanvasInvalid |= Buf.iCol != Buf.iColOld;
            Scene.completeKey();
        }
        if (Buf.bBufferInvalid)
        {
            if (UI.ShowDlg(D.SCN_DLG_SAY_WELCOME))
            {
                return;
            }

            // Accept goes to the deal; the threshold is stored when the left soft key is pressed.
            UI.SCENE_UI_Data[UI.UIDT_CMD1_SCENE] = D.SCN_GAME_DEAL;
            UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT] = T.T_ACCEPT;
            UI.SCENE_UI_Data[UI.UIDT_CMD2_SCENE] = D._SCN_NONE;
            UI.SCENE_UI_Data[UI.UIDT_CMD2_TEXT] = T.T_EMPTY;
            UI.SCENE_UI_Data[UI.UIDT_SELECT_SCENE] = D._SCN_NONE;
            UI.renderCmd();
        }
    }
    public static final void render() throws Exception
    {
        int xmin = Port.getFrmX(Img.FRM_DECK_MIN, 0);
        int ymin = Port.getFrmY(Img.FRM_DECK_MIN, 0);
        int xmax = Port.getFrmX(Img.FRM_DECK_MAX, 0);
        int ymax = Port.getFrmY(Img.FRM_DECK_MAX, 0);
        final int sum = Buf.iColsCnt;
        //interpolate between the two deck frames by cursor position
        QGrApi.drawImage(Img.SUB_DECK_SEP,(xmin*(sum  - Buf.iCol) + xmax*Buf.iCol)/sum ,(ymin*(sum - Buf.iCol) + ymax*Buf.iCol)/sum , 0);
    }
}
