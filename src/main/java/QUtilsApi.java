/*
 * Static numeric helpers around one shared Random: random ranges, bit flags, sign, wrapping into
 * periods, clamping, min/max/abs, colour blending, and a bounding box of a frame's parts read from
 * Port into a QRc rectangle. Every method except the two random ones is a pure function of its
 * arguments.
 */
import java.util.Random;

public final class QUtilsApi
{
    //-------------------------------------------------------------------------
    private final static Random _r = new Random( System.currentTimeMillis( ) );
    //=========================================================================
    public final static void randomize( )
    {
        // The generator is reseeded from the clock whenever its next value is odd.
        if( ( _r.nextInt( ) & 1 ) != 0 )
            _r.setSeed( System.currentTimeMillis( ) );
    }
    //-------------------------------------------------------------------------
    public final static int rnd( int min, int range )
    {
        // Clearing the sign bit makes % give 0 to range-1, so rnd(5, 3) returns 5, 6 or 7. range
        // must be positive.
        return min + ( _r.nextInt( ) & 0x7fffffff ) % range;
    }
    //=========================================================================
    public final static int setFlag( int iDest, int iFlag )
    {
        iDest |= iFlag;
        return iDest;
    }
    //-------------------------------------------------------------------------
    public final static int unsetFlag( int iDest, int iFlag )
    {
        iDest &= ~iFlag;
        return iDest;
    }
    //-------------------------------------------------------------------------
    protected static boolean hasFlag( int iFlags, int iFlag )
    {
        // hasFlag needs every bit of iFlag set, while hasAnyFlag needs just one. For 0b0110 and
        // 0b0011, hasFlag is false and hasAnyFlag is true.
        return( iFlags & iFlag ) == iFlag;
    }
    //-------------------------------------------------------------------------
    protected static boolean hasAnyFlag( int iFlags, int iFlag )
    {
        return( iFlags & iFlag ) != 0;
    }
    //=========================================================================
    /**
     * Compute the sign of the value
     */
    public final static int sign( int n )
    {
        return n > 0 ? 1 : ( n < 0 ? -1 : 0 );
    }
    //-------------------------------------------------------------------------
    /**
     * Cut a value inside a given period.
     */
    protected final static short cutPeriods( int iVal, int iPeriod )
    {
        if( iVal >= 0 )
            return( short ) ( iVal % iPeriod );
        else
        {
            // Negative values wrap from the top. In period 5, -3 gives 5 - 3 = 2, and -5 gives 5,
            // which is mapped to 0.
            short iRet = ( short ) ( iPeriod - ( -iVal % iPeriod ) );
            return iRet == iPeriod ? ( short ) 0 : iRet;
        }
    }
    //-------------------------------------------------------------------------
    /**
     * Cut a value inside a given period starting at a certain point.
     */
    public final static int cutPeriod( int val, int beg, int period )
    {
        // A period of 0 would divide by zero, so periods of 1 or less return beg.
        if( period <= 1 )
            return beg;
        
        val -= beg;
        // With beg 10 and period 5, val 12 gives 12, val 8 gives 10 + (5 - 2) = 13 and val 5
        // gives 10.
        return beg + ( val >= 0 ? val % period : ( period - ( -val % period ) ) % period );
    }
    //-------------------------------------------------------------------------
    public final static int ensureRange( int val, int min, int max )
    {
        return val < min ? min : ( val > max ? max : val );
    }
    //-------------------------------------------------------------------------
    /**
     * Get the bounding rectangle of a frame's parts.
     */
    protected final static int[ ] getFrame( int[ ] f, int iFrmId, int iFromIndx, int iIndxCorrector )
    {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        
        // Parts run from index iFromIndx of the frame to iIndxCorrector before its end. Each
        // part's box runs from its offset to that offset plus its image's width and height.
        int iItem = Port._FrmStart[ iFrmId ] + iFromIndx, iItemTo = Port._FrmStart[ iFrmId + 1 ] - iIndxCorrector;
        int temp, iSrcPartId;

        while( iItem < iItemTo )
        {
            iSrcPartId = iItem++ - Port._FrmStart[ iFrmId ];
            // min
            minX =  minX <= Port.getFrmX( iFrmId, iSrcPartId ) ? minX : Port.getFrmX( iFrmId, iSrcPartId );
            minY =  minY <= Port.getFrmY( iFrmId, iSrcPartId ) ? minY : Port.getFrmY( iFrmId, iSrcPartId );
            // max
            temp = Port.getFrmX( iFrmId, iSrcPartId ) + Port.getImgW( Port.getFrmSId( iFrmId, iSrcPartId ) );
            maxX = maxX >= temp ? maxX : temp;
            temp = Port.getFrmY( iFrmId, iSrcPartId ) + Port.getImgH( Port.getFrmSId( iFrmId, iSrcPartId ) );

             maxY = maxY >= temp ? maxY : temp;
        }
        
        // With no parts in range, the extremes stay at Integer.MAX_VALUE and Integer.MIN_VALUE.
        return QRc.rc_set_rect( f, minX, minY, maxX, maxY );
    }
    //-------------------------------------------------------------------------
    /**
     * Interpolate between two colors; the alpha of the result is zero.
     */
    public final static int clr_interpolate( int clr1, int clr2, int factor1, int factor2 )
    {
        int iBlue1 = ( clr1 ) & 0xff;
        int iGreen1 = ( clr1 >> 8 ) & 0xff;
        int iRed1 = ( clr1 >> 16 ) & 0xff;

        int iBlue2 = ( clr2 ) & 0xff;
        int iGreen2 = ( clr2 >> 8 ) & 0xff;
        int iRed2 = ( clr2 >> 16 ) & 0xff;
        // Each channel is (c1 * (factor1 - factor2) + c2 * factor2) / factor1, so factor2 = 0
        // gives clr1 and factor2 = factor1 gives clr2. Blue 0 and 200 with factors 4 and 1 give
        // 50.
        int f1 = factor1 - factor2;

        return ( ( ( iBlue1 * f1 + iBlue2 * factor2 ) / factor1 ) & 0xff )
                | ( ( ( ( iGreen1 * f1 + iGreen2 * factor2 ) / factor1 ) & 0xff ) << 8 )
                | ( ( ( ( iRed1 * f1 + iRed2 * factor2 ) / factor1 ) & 0xff ) << 16 );
    }
    //=========================================================================
    public final static int max( int v1, int v2 )
    {
        return v1 > v2 ? v1 : v2;
    }
    //-------------------------------------------------------------------------
    public final static int min( int v1, int v2 )
    {
        return v1 < v2 ? v1 : v2;
    }
    //-------------------------------------------------------------------------
    public final static int abs( int val )
    {
        return val > 0 ? val : -val;
    }
    //=========================================================================
}
