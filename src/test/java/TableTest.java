import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Play at the table, each from the main menu, in the Bronze room unless said. */
public class TableTest extends Host {
    @Before
    public void atTheMainMenu() throws Exception {
        mainMenu();
    }

    /** A room, the deposit of 1000.00, the welcome and, with Tips on, the tip dialogs. */
    @Test
    public void newGameInARoom() throws Exception {
        VAR.setIndex(VAR.VAR_TIPS, VAR.ON);
        newGame(1);
        assertEquals(1, Game._iRoom);
        assertEquals(100000, Game._iDeposit);
        assertEquals(1, UI.getDlgCounterEx(D.SCN_DLG_SAY_WELCOME));
        assertEquals(1, UI.getDlgCounterEx(D.SCN_DLG_TIP_GAME_TITLE_INFO));
        assertEquals(1, UI.getDlgCounterEx(D.SCN_DLG_TIP_DO_STAKES));
    }

    /** Coins of the room onto a box, within its limits; * goes back to the entry stake. */
    @Test
    public void stakesWithinTheRoomLimits() throws Exception {
        newGame(0);
        keys("5");
        await(D.SCN_GAME_DO_STAKE);
        assertEquals(8, Buf.iColsCnt);
        assertEquals(3, Buf.iCol);
        keys("5");
        assertEquals(500, GameBox.get_box_stake(1, 0));
        keys("5");
        assertEquals("past the room's $5 limit", 500, GameBox.get_box_stake(1, 0));
        assertEquals(99500, Game._iDeposit);
        keys("*");
        assertEquals(0, GameBox.get_box_stake(1, 0));
        assertEquals(100000, Game._iDeposit);
        keys("445");
        assertEquals("raised to the room's minimum", 50, GameBox.get_box_stake(1, 0));
        keys("45#");
        toBoxes();
        assertEquals(60, GameBox.get_box_stake(1, 0));
        assertEquals(60, Game._iSumStake);
        assertEquals(99940, Game._iDeposit);
    }

    /** After a round, * repeats the room's last stakes, when the deposit covers them. */
    @Test
    public void rebetRepeatsTheLastStakes() throws Exception {
        newGame(0);
        stake(3);
        deal(TEN, K, TEN, SEVEN);
        standAndSettle();
        assertEquals(100500, Game._iDeposit);
        Game._iDeposit = 499;
        Scene.iQueryId = D.SCN_GAME_DO_STAKES;
        await(D.SCN_GAME_DO_STAKES);
        assertEquals("no rebet past the deposit", T.T_EMPTY, UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT]);
        keys("*");
        assertEquals(0, Game._iSumStake);
        Game._iDeposit = 100500;
        Scene.iQueryId = D.SCN_GAME_DO_STAKES;
        await(D.SCN_GAME_DO_STAKES);
        assertEquals(T.T_REBET, UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT]);
        keys("*");
        await(D.SCN_GAME_DO_STAKES);
        assertEquals(500, GameBox.get_box_stake(1, 0));
        assertEquals(100000, Game._iDeposit);
        assertEquals(T.T_DEAL, UI.SCENE_UI_Data[UI.UIDT_CMD1_TEXT]);
    }

    /** Menu keeps the game; Continue restores it; New game over it asks and deletes it. */
    @Test
    public void saveAndContinue() throws Exception {
        newGame(0);
        stake(3);
        keys("#");
        await(D.SCN_MAIN_MENU);
        assertEquals(T.T_CONTINUE, UI.UI_MENUS[UI.M_MAIN_MENU][9]);
        assertTrue(QStreamApi._hasData(QStreamApi.RS_GAME));
        Game._iDeposit = 0;
        GameBox.set_box_stake(1, 0, 0);
        keys("*");
        await(D.SCN_SELECT_ROOM);
        keys("*");
        toBoxes();
        assertEquals(99500, Game._iDeposit);
        assertEquals(500, GameBox.get_box_stake(1, 0));
        keys("#");
        await(D.SCN_MAIN_MENU);
        keys("8*");
        await(D.SCN_DLG_CONFIRM_NEW_GAME);
        keys("*");
        await(D.SCN_SELECT_ROOM);
        assertFalse(QStreamApi._hasData(QStreamApi.RS_GAME));
        assertEquals(T.T_NEW_GAME, UI.UI_MENUS[UI.M_MAIN_MENU][9]);
    }

    /** The whole deposit lost: the loser dialog, and the saved game is gone. */
    @Test
    public void outOfMoney() throws Exception {
        newGame(2);
        stake(7);
        assertEquals(0, Game._iDeposit);
        deal(TEN, SIX, TEN, SEVEN);
        keys("#");
        dealerPlays();
        keys("*");
        await(D.SCN_DLG_YOU_LOSER);
        assertFalse(QStreamApi._hasData(QStreamApi.RS_GAME));
    }

    /** The boxes background follows the room's winnings; the top level shows the winner. */
    @Test
    public void roomLevels() throws Exception {
        newGame(0);
        assertEquals(17, UI.getUISchema(D.ROOM_GAME_BOXES)[11]);
        stake(3);
        deal(TEN, K, TEN, SEVEN);
        standAndSettle();
        assertEquals(500, Game._arrMoneyWins[0]);
        assertEquals(18, UI.getUISchema(D.ROOM_GAME_BOXES)[11]);
        Game._arrMoneyWins[0] = 3500;
        Scene.iQueryId = D.SCN_GAME_DO_STAKES;
        await(D.SCN_DLG_YOU_WINNER);
        assertEquals(21, UI.getUISchema(D.ROOM_GAME_BOXES)[11]);
    }

    /** Paused by the host during a game, the game shows its pause dialog on return. */
    @Test
    public void pause() throws Exception {
        newGame(0);
        M.instance.pauseApp();
        M.instance.startApp();
        await(D.SCN_DLG_TIP_PAUSE);
        keys("*");
        await(D.SCN_GAME_DO_STAKES);
    }
}
