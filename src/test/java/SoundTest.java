/*
 * Checks that game events start their MIDI players while Sound is on, and that none start once it
 * is off. heard() plays a scripted round and rebet while a background thread polls QSndApi's
 * current-player field through reflection. Each newly started Player is recorded by its index in
 * QSndApi's player array. The test runs this round twice, once with Sound on and once after
 * switching it off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TreeSet;
import javax.microedition.media.Player;
import org.junit.Test;

public class SoundTest extends Host {
    /** With Sound on, deal, card, win, push, loss and jackpot each start their MIDI player. */
    @Test
    public void eachEventStartsItsSoundOnlyWithSoundOn() throws Exception {
        mainMenu();
        // Taken before the round so the assertion below can see that a replacing player closed it.
        Player loaded = players()[1];
        // The TreeSet keeps the indexes sorted, so this compares the set of sounds and not the
        // order they played in.
        assertEquals("change, deal, lost, draw, win, jackpot", "[1, 2, 3, 4, 5, 6]", heard().toString());
        assertEquals("the loaded player that a new one replaced is closed", Player.CLOSED, loaded.getState());
        mainMenu();
        VAR.setIndex(VAR.VAR_SOUND, VAR.OFF);
        assertTrue(heard().isEmpty());
    }

    /** QSndApi's players, one per sound. */
    static Player[] players() throws Exception {
        // Both fields are static, so get(null) reads them without an instance.
        Field players = QSndApi.class.getDeclaredField("arrPlayers");
        players.setAccessible(true);
        return (Player[]) players.get(null);
    }

    /** Plays a round of a win, a push and a loss, rebets for a jackpot; the sounds whose players started. */
    static Set<Integer> heard() throws Exception {
        Field current = QSndApi.class.getDeclaredField("SndPlayer");
        current.setAccessible(true);
        Set<Integer> heard = Collections.synchronizedSet(new TreeSet<Integer>());
        // An identity set counts each Player object by reference, whatever its equals does.
        Set<Player> started = Collections.newSetFromMap(new IdentityHashMap<Player, Boolean>());
        // a sound still playing from before is not one of this round's
        started.add((Player) current.get(null));
        // A one-element array serves as the stop flag, because the lambda cannot assign a captured
        // local.
        boolean[] on = {true};
        Thread listener = new Thread(() -> {
            while (on[0]) {
                try {
                    Player p = (Player) current.get(null);
                    // started.add is false for a player already seen, so one that stays STARTED
                    // across polls counts once.
                    if (p != null && p.getState() == Player.STARTED && started.add(p))
                        heard.add(java.util.Arrays.asList(players()).indexOf(p));
                    Thread.sleep(2);
                } catch (Exception e) {
                    // Runnable cannot throw checked reflection or sleep exceptions, so they are
                    // rethrown unchecked, which ends the thread.
                    throw new RuntimeException(e);
                }
            }
        });
        listener.start();
        newGame(0);
        threeBoxes();
        deal(TEN, K, TEN, EIGHT, TEN, FIVE, TEN, TWO, EIGHT);
        keys("#");
        // Each key waits for Game._iBox to advance, so the next key reaches the next box.
        until(() -> Game._iBox == 1);
        keys("#");
        until(() -> Game._iBox == 2);
        keys("5#");
        for (int box = 0; box < 3; box++) {
            final int settled = box;
            // Settlement goes box by box, and * is pressed only once that box's comparison is
            // ready.
            until(() -> GamePlay._iState == GamePlay.STATE_COMPARE_CARDS && Game._iBox == settled && GamePlay.hasCardsAnaliz());
            keys("*");
        }
        toBoxes();
        keys("*");
        await(D.SCN_GAME_DO_STAKES);
        deal(A, K, A, K, A, K, FIVE);
        await(D.SCN_GAME_JACKPOT);
        // Extra frames give the jackpot sound time to start before the listener stops.
        paints(10);
        on[0] = false;
        // Joining makes sure the last poll has finished before the set is returned.
        listener.join();
        return heard;
    }
}
