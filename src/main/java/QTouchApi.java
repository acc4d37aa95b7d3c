/**
 * Touch mapping stubs: both methods ignore their arguments and return action 0.
 */
public final class QTouchApi
{
    //========================================================
    public static final int getAction( int x, int y )
    {
        return 0;
    }

    //========================================================
    public static final int getDragAction( int x, int y, int xChange, int yChange )
    {
        return 0;
    }
}
