/*
 * Checks the exit dialog from the main menu: # then # backs out to the menu, and # then * ends the
 * MIDlet, leaving no scene and no core instance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest extends Host {
    /** # in the main menu asks; No returns to the menu, Yes ends the MIDlet. */
    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        toMainMenu();
        keys("#");
        await(D.SCN_DLG_PROMPT_EXIT);
        keys("#");
        await(D.SCN_MAIN_MENU);
        keys("#");
        await(D.SCN_DLG_PROMPT_EXIT);
        keys("*");
        // Polls 10 ms at a time for at most 200 rounds, about two seconds.
        for (int i = 0; i < 200 && QCoreApi._State != QCoreApi.STATE_DESTROYED; i++)
            Thread.sleep(10);
        assertEquals(-1, Scene.ID);
        assertEquals(QCoreApi.STATE_DESTROYED, QCoreApi._State);
        assertTrue(QCoreApi.instance == null);
    }
}
