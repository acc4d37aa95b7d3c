import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

/**
 * Runs the MIDlet M in MicroEmulator's headless host, once per test JVM (each test class gets its
 * own), with the record store in memory, and plays it through the game's own canvas.
 */
public abstract class Host {
    /** Cards: suit * 13 + rank, rank 0 a two ... 8 a ten, then J, Q, K, A. */
    static final int TWO = 0, THREE = 1, FIVE = 3, SIX = 4, SEVEN = 5, EIGHT = 6, NINE = 7, TEN = 8, K = 11, A = 12;

    /** Starts the game and waits for its first scene after loading, the sound prompt. */
    static void start() throws Exception {
        File jad = File.createTempFile("blackjack", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad)) {
            w.write("MIDlet-1: Blackjack, , M\nMIDlet-Name: Blackjack\nMIDlet-Vendor: Test\nMIDlet-Version: 1.2.3\n");
        }
        org.microemu.app.Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--appclassloader", "system", "M"});
        await(D.SCN_DLG_PROMPT_SOUND);
    }

    /** Starts the game and answers Yes to the sound prompt: the main menu. */
    static void toMainMenu() throws Exception {
        start();
        keys("*");
        await(D.SCN_MAIN_MENU);
    }

    /** Back at the main menu (starting the game if need be), on its top row, with Tips off. */
    static void mainMenu() throws Exception {
        if (M.instance == null)
            toMainMenu();
        Scene.iQueryId = D.SCN_MAIN_MENU;
        await(D.SCN_MAIN_MENU);
        keys("4");
        VAR.setIndex(VAR.VAR_TIPS, VAR.OFF);
    }

    /** From the main menu: a new game in a room (0 to 2), past the welcome and tip dialogs. */
    static void newGame(int room) throws Exception {
        if (UI.UI_MENUS[UI.M_MAIN_MENU][9] == T.T_CONTINUE) {
            keys("8*");
            await(D.SCN_DLG_CONFIRM_NEW_GAME);
        }
        keys("*");
        await(D.SCN_SELECT_ROOM);
        while (Buf.iRow > room)
            keys("2");
        while (Buf.iRow < room)
            keys("8");
        keys("*");
        toBoxes();
    }

    /** Answers OK to each dialog until the boxes screen shows. */
    static void toBoxes() throws Exception {
        for (settle(-1); Scene.ID != D.SCN_GAME_DO_STAKES; settle(-1))
            keys("*");
    }

    /** Stakes the coin of the room's coin line at column coin on the current box. */
    static void stake(int coin) throws Exception {
        keys("5");
        await(D.SCN_GAME_DO_STAKE);
        while (Buf.iCol > coin)
            keys("4");
        while (Buf.iCol < coin)
            keys("6");
        keys("5#");
        toBoxes();
    }

    /** Stakes the room's fourth coin on each of the three boxes, the current one first. */
    static void threeBoxes() throws Exception {
        stake(3);
        keys("4");
        stake(3);
        keys("66");
        stake(3);
    }

    /** Stands on the only hand, lets the dealer play, takes the result, back to the boxes. */
    static void standAndSettle() throws Exception {
        keys("#");
        dealerPlays();
        keys("*");
        toBoxes();
    }

    /** Deals from a shoe that starts with the given cards, and waits for what the deal shows. */
    static void deal(int... cards) throws Exception {
        shoe(cards);
        keys("*");
        settle(-1);
    }

    /** Waits until the dealer has played and the current hand's result is shown. */
    static void dealerPlays() throws Exception {
        until(() -> GamePlay._iState == GamePlay.STATE_COMPARE_CARDS && GamePlay.hasCardsAnaliz());
    }

    static void until(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(10);
        paints(2);
    }

    /** Presses and releases each key, each held across paints as a user does. */
    static void keys(String keys) throws Exception {
        for (char key : keys.toCharArray()) {
            QCoreApi canvas = QCoreApi.instance;
            canvas.keyPressed(key);
            paints(1);
            canvas.keyReleased(key);
            paints(1);
        }
    }

    /** Waits until scene id is on screen and settled: switched to, first painted, nothing queued. */
    static void await(int id) throws Exception {
        settle(id);
        assertEquals("scene", id, Scene.ID);
    }

    /** Waits until a scene (id, or any for -1) is settled: switched to, painted, nothing queued. */
    static void settle(int id) throws Exception {
        until(() -> (id < 0 || Scene.ID == id) && Scene.bInitialized && Scene.iQueryId == 0 && Scene.iKeyFrame > 1);
    }

    static void paints(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            int frame = Scene.iKeyFrame, id = Scene.ID;
            long end = System.currentTimeMillis() + 2000;
            while (Scene.iKeyFrame == frame && Scene.ID == id && System.currentTimeMillis() < end)
                Thread.sleep(5);
        }
    }

    /** The next cards to come out of the shoe, then a full shoe, so that no new shoe is made. */
    static void shoe(int... cards) {
        byte[] in = new byte[300];
        for (int i = 0; i < cards.length; i++)
            in[i] = (byte) cards[i];
        for (int i = cards.length; i < in.length; i++)
            in[i] = (byte) (i % 52);
        GamePlay._CardsIn = in;
    }
}
