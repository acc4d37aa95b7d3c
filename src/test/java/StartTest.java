import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends Host {
    /** Logo, loading (sprites, settings, texts, fonts), then the sound prompt, as sound is on. */
    @Test
    public void startLoadsTheDataAndAsksForSound() throws Exception {
        start();
        assertEquals(D.SCN_DLG_PROMPT_SOUND, Scene.ID);
        assertEquals(1, VAR.getIndex(VAR.VAR_SOUND));
        assertEquals(126, QTxtApi._TxtIndxs.length);
        assertNotNull(QImgApi.arrImages[QFntApi._Fnt_Img + Port._FNT_GOLD]);
        assertEquals(T.T_NEW_GAME, UI.UI_MENUS[0][9]);
    }
}
