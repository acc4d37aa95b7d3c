import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import org.junit.Test;

public class ErrorTest extends Host {
    /** An exception in a paint (here a text box the game has no text for) shows its text box. */
    @Test
    public void anExceptionShowsTheErrorScreen() throws Exception {
        toMainMenu();
        Scene.iQueryId = D.ROOM_UI_TEXTBOX + D.__SCN_TEXTBOXES_FIRST + 20;
        until(() -> M.display.getCurrent() instanceof TextBox);
        String error = ((TextBox) M.display.getCurrent()).getString();
        assertTrue(error, error.startsWith("java.lang.ArrayIndexOutOfBoundsException"));
    }
}
