import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Воспроизведение звуков
 */
public final class QSndApi {

    public static final int SOUND_NONE = -1;

    /**
     * Отложенный звуковой эффект.
     */
    public static int iPendingSound = SOUND_NONE;
    /** Плееры звуков */
    private static final Player[] arrPlayers = new Player[7];
    private static Player SndPlayer;
    private static AlertType[] arrAlerts = new AlertType[7];

    /** включён ли звук в настройках */
    public static final boolean enable() {
        // Sound is on only when VAR index 0 holds 1.
        return VAR.getIndex(0) == 1;
    }

    /** Воспроизвести указанный звук. */
    public static final void playback(int iSoundIdx) {
        // Only the upper bound is checked; the index must be non-negative.
        if (enable() && iSoundIdx < 7) {
            // Stops the previous sound before its replacement is made.
            interrupt();
            // Recreates the player on every call, closing the one loaded earlier.
            sndLoad(iSoundIdx);
            SndPlayer = arrPlayers[iSoundIdx];
            AlertType atAlarm = arrAlerts[iSoundIdx];

            // Type 1 plays through a Player, type 2 through an alert sound; other types stay
            // silent.
            if (Port.arrSoundType[iSoundIdx] == 1) {// звук через плеер
                if (SndPlayer != null) {
                    // Player failures are swallowed and the sound is skipped.
                    try {
                        SndPlayer.prefetch();
                        SndPlayer.start();
                    } catch (Exception e) {
                    }
                }
            } else if (Port.arrSoundType[iSoundIdx] == 2) {// звук через AlertType
                atAlarm.playSound(M.display);
            }
        }
    }
    public static void init() {
        // Slot 0 gets no alert type.
        arrAlerts[5] = AlertType.WARNING;
        arrAlerts[3] = AlertType.WARNING;
        arrAlerts[4] = AlertType.WARNING;
        arrAlerts[6] = AlertType.WARNING;
        arrAlerts[2] = AlertType.INFO;
        arrAlerts[1] = AlertType.INFO;
        try {
            // An exception stops the remaining slots from loading.
            for (int i = 0; i < 7; i++) {
                sndLoad(i);
            }
        } catch (Exception varException) {
        }
    }
    public static void interrupt() {
        if (SndPlayer != null)
            try {
                SndPlayer.stop();
                SndPlayer.deallocate();
            } catch (Exception am) {
            }
        // Cleared even when stop or deallocate fail.
        SndPlayer = null;
    }
    private static final void sndLoad(int iSoundIdx) {
        Player plSound = null;
        if (iSoundIdx < 7) {
            String sound = Port.arrSndFiles[iSoundIdx];
            // Only type 1 sounds with a file get a Player, made from the MIDI file of that name in
            // the jar; other slots and failed creations hold null.
            if ((sound != null)
                    && (Port.arrSoundType[iSoundIdx] == 1)) {
                try {
                    plSound = Manager.createPlayer(M.instance.getClass().getResourceAsStream("/" + sound), "audio/midi");
                } catch (Exception e) {
                }
            }
        }
        if (arrPlayers[iSoundIdx] != null)
            arrPlayers[iSoundIdx].close();
        arrPlayers[iSoundIdx] = plSound;
    }
}
