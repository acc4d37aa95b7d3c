import org.junit.Test;

public class SoundPromptTest extends Host {
    /** No at the sound prompt opens the settings; Yes (every other test) the main menu. */
    @Test
    public void noOpensTheSettings() throws Exception {
        start();
        keys("#");
        await(D.SCN_SETTINGS);
    }
}
