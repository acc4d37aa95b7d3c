/**
 * Медиа-подсистема: методы-заглушки
 */
public final class QMediaApi {

    /**
     * Like every method here, the body is empty, so calls return at once and their ids are not
     * checked.
     */
    public static final void init() {
    }

    public static final void load(int iMediaId) {
    }

    public static final void unload(int iMediaId) {
    }

    public static final void play(int iMediaId) {
    }

    public static final void stopAll() {
    }
}
