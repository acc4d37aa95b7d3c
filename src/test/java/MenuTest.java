import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends Host {
    @Before
    public void atTheMainMenu() throws Exception {
        mainMenu();
    }

    /** New game, Settings, Help, About; 8 and 2 move, * selects. */
    @Test
    public void mainMenuItemsAndSelection() throws Exception {
        short[] menu = UI.UI_MENUS[UI.M_MAIN_MENU];
        assertEquals(4, (menu.length - UI._UI_FIRST_ITEM) / UI._UI_ITEM_SIZE);
        assertEquals(T.T_NEW_GAME, menu[9]);
        assertEquals(T.T_ABOUT, menu[18]);
        keys("882");
        assertEquals(1, Buf.iRow);
        keys("*");
        await(D.SCN_SETTINGS);
    }

    /** Sound and Tips toggle; OK keeps them in the record store, where a start reads them. */
    @Test
    public void settingsAreKeptInTheRecordStore() throws Exception {
        keys("8*");
        await(D.SCN_SETTINGS);
        keys("6");
        assertEquals(VAR.OFF, VAR.getIndex(VAR.VAR_SOUND));
        keys("8*");
        assertEquals(VAR.ON, VAR.getIndex(VAR.VAR_TIPS));
        keys("#");
        await(D.SCN_MAIN_MENU);
        VAR.setIndex(VAR.VAR_SOUND, VAR.ON);
        VAR.setIndex(VAR.VAR_TIPS, VAR.OFF);
        VAR.load();
        assertEquals(VAR.OFF, VAR.getIndex(VAR.VAR_SOUND));
        assertEquals(VAR.ON, VAR.getIndex(VAR.VAR_TIPS));
        assertEquals(VAR.ON, VAR.getIndex(VAR.VAR_VIBRO));
    }

    /** A topic opens its text; 8 scrolls a long one; Controls shows the five command icons. */
    @Test
    public void helpTopicsOpenAndScroll() throws Exception {
        keys("88*");
        await(D.SCN_HELP);
        assertEquals(13, Buf.iRowsCnt);
        keys("5");
        await(D.SCN_HELP_GAME);
        keys("#");
        await(D.SCN_HELP);
        keys("6*");
        await(D.SCN_HELP_CONTROL);
        assertEquals(5, Buf.arrTextbox[QTxtApi.WRAP_IMG_COUNT]);
        assertTrue(Buf.iRowsCnt > Buf.iScrllRowsCnt);
        keys("8888");
        assertTrue(Buf.iRowFstVisible > 0);
    }

    /** The about text ends with the MIDlet-Version of the suite's descriptor. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        keys("888*");
        await(D.SCN_ABOUT);
        String about = text(T.T_ABOUT_TEXT);
        assertTrue(about, about.contains("Version 1.2.3\n"));
    }

    /** Text id as the game holds it, its glyphs read back through the font's character table. */
    static String text(int id) {
        StringBuilder s = new StringBuilder();
        for (byte b : QTxtApi.getText(id)) {
            char c = b == QTxtApi.SYMBOL_NEW_LINE ? '\n' : ' ';
            if (b >= 0)
                for (c = 0; c < 128 && QTxtApi.chr2Symbl(0, c) != b; c++)
                    ;
            s.append(c);
        }
        return s.toString();
    }
}
