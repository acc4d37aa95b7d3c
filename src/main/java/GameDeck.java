public final class GameDeck
{

    public static int _iMinCardCountToPlay;

    public static final int MIN_DECK_SHUFLE = 31;
    public static final int MAX_DECK_SHUFLE = 218;

    public static final void init() throws Exception {

        // cursor steps span the distance between the two deck frames
        int xmin = Port.getFrmX(15, 0);
        int ymin = Port.getFrmY(15, 0);
        int xmax = Port.getFrmX(16, 0);
        int ymax = Port.getFrmY(16, 0);

        // One cursor step per pixel along the longer axis between the two deck frames; the frames
        // must differ, or later divisions by iColsCnt fail.
        Buf.iColsCnt = QUtilsApi.max(QUtilsApi.abs(xmax - xmin), QUtilsApi.abs(ymax- ymin));
        // Cursor starts midway between the frames.
        Buf.iCol = Buf.iColsCnt >> 1;
        Buf.iRow = 0;


    }

    public static final void update() throws Exception {

        if (Buf.bBufferInvalid && UI.ShowDlg(12443))
        {
            return;
        }
        if (Scene.bInitialized && QKeybApi.KMAP[0] != 0) {
            Buf.iColOld = Buf.iCol;
            switch (QKeybApi.KMAP[0]) {
                case 7:
                case 11:
                    Buf.moveCursor(1);
                    App.bCanvasInvalid = true;
                    break;
                case 5:
                case 9:
                    Buf.moveCursor(2);
                    App.bCanvasInvalid = true;
                    break;
                case 1:
                    // Linear blend from 31 at column 0 to 218 at the last column. The leftmost
                    // column gives 312 - 31 = 281; the rightmost gives 312 - 218 = 94.
                    _iMinCardCountToPlay = 312 - (MIN_DECK_SHUFLE * (Buf.iColsCnt  - Buf.iCol) + MAX_DECK_SHUFLE * Buf.iCol) / Buf.iColsCnt;
                    break;
            }

            App.bCanvasInvalid |= Buf.iCol != Buf.iColOld;
            Scene.completeKey();
        }
        if (Buf.bBufferInvalid)
        {
            if (UI.ShowDlg(12438))
            {
                return;
            }

            UI.SCENE_UI_Data[2] = 24779;
            UI.SCENE_UI_Data[3] = 4178;
            UI.SCENE_UI_Data[4] = 0;
            UI.SCENE_UI_Data[5] = 57;
            UI.SCENE_UI_Data[6] = 0;
            UI.renderCmd();
        }
    }
    public static final void render() throws Exception
    {
        int xmin = Port.getFrmX(15, 0);
        int ymin = Port.getFrmY(15, 0);
        int xmax = Port.getFrmX(16, 0);
        int ymax = Port.getFrmY(16, 0);
        final int sum = Buf.iColsCnt;
        //interpolate between the two deck frames by cursor position
        QGrApi.drawImage(0,(xmin*(sum  - Buf.iCol) + xmax*Buf.iCol)/sum ,(ymin*(sum - Buf.iCol) + ymax*Buf.iCol)/sum , 0);
    }
}
