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
        return VAR.getIndex(VAR.VAR_SOUND) == VAR.ON;
    }

    /** Воспроизвести указанный звук. */
    public static final void playback(int iSoundIdx) {
        // Only the upper bound is checked; the index must be non-negative.
        if (enable() && iSoundIdx < Port._SND_COUNT) {
            // Stops the previous sound before its replacement is made.
            interrupt();
            // Recreates the player on every call, closing the one loaded earlier.
            sndLoad(iSoundIdx);
            SndPlayer = arrPlayers[iSoundIdx];
            AlertType atAlarm = arrAlerts[iSoundIdx];

            // MIDI plays through a Player, ALERT through an alert sound; other types stay silent.
            if (Port.arrSoundType[iSoundIdx] == Port.MIDI) {// звук через плеер
                if (SndPlayer != null) {
                    // Player failures are swallowed and the sound is skipped.
                    try {
                        SndPlayer.prefetch();
                        SndPlayer.start();
                    } catch (Exception e) {
                    }
                }
            } else if (Port.arrSoundType[iSoundIdx] == Port.ALERT) {// звук через AlertType
                atAlarm.playSound(M.display);
            }
        }
    }
    public static void init() {
        // Slot 0 gets no alert type.
        arrAlerts[Port.SND_WIN] = AlertType.WARNING;
        arrAlerts[Port.SND_LOST] = AlertType.WARNING;
        arrAlerts[Port.SND_DRAW] = AlertType.WARNING;
        arrAlerts[Port.SND_JACKPOT] = AlertType.WARNING;
        arrAlerts[Port.SND_DEAL] = AlertType.INFO;
        arrAlerts[Port.SND_CARD] = AlertType.INFO;
        try {
            // An exception stops the remaining slots from loading.
            for (int i = 0; i < Port._SND_COUNT; i++) {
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
        if (iSoundIdx < Port._SND_COUNT) {
            String sound = Port.arrSndFiles[iSoundIdx];
            // Only MIDI sounds with a file get a Player, made from the MIDI file of that name in
            // the jar; other slots and failed creations hold null.
            if ((sound != null)
                    && (Port.arrSoundType[iSoundIdx] == Port.MIDI)) {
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
