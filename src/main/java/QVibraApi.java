/**
 * Vibrates the display when the VAR_VIBRO setting is ON. play looks up a duration for the type in
 * Port.arrVibraLength and starts vibration with it, while init and interrupt do nothing.
 */
public final class QVibraApi
{
    //-------------------------------------------------------------------------
    public final static int VIBRA_NONE              = -1;
    //=========================================================================
    public static int iPendingVibra = VIBRA_NONE;
    //=========================================================================
    public final static void init( )
    {
    }
    //-------------------------------------------------------------------------
    public final static boolean enable( )
    {
        return VAR.getIndex( VAR.VAR_VIBRO ) == VAR.ON;
    }
    //=========================================================================
    public final static void play( int istype )
    {
        if( enable( ) == true )
            try
            {
                // A duration of 0 or less skips vibration, and a bad type index or any other
                // exception is caught and ignored.
                final int iDuration = Port.arrVibraLength[ istype ];
                if( iDuration > 0 ) M.display.vibrate( iDuration );
            }
            catch( Exception e )
            {
            }
    }
    //-------------------------------------------------------------------------
    public final static void interrupt( )
    {
    }
    //=========================================================================
}
