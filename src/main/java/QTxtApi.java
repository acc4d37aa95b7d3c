/**
 * Loads a packed text table and turns texts into font symbol bytes for measuring, drawing and
 * wrapping. init reads, from resource t, an array of start offsets and one byte array holding all
 * texts. Many methods take one int that packs a font id above the low 12 bits and a text id within
 * them. chr2Symbl yields symbols as font-specific bytes, with negative values marking space, line
 * break and image. The width, render and wrap methods all add the font's shadow size after each
 * symbol, and toText builds numbers backwards in QStreamApi.baos before reversing them.
 */
public final class QTxtApi
{
    //-------------------------------------------------------------------------
    public static short[ ] _TxtIndxs;
    /**
     * All texts end to end. Text i starts at _TxtIndxs[i] and runs up to the next start offset.
     */
    public static byte[ ] _Txts;
    //-------------------------------------------------------------------------
    private final static byte SYMINTERVALX = 0;// >= 0
    private final static byte SYMINTERVALY = 0;
    //-------------------------------------------------------------------------
    
    public final static int _TXT_FRACBITS = 12;
    /**
     * The mask is 4095. For example, font 2 and text 7 pack as (2 << 12) | 7 = 8199.
     */
    public final static int _TXT_MASK = ( 1 << _TXT_FRACBITS ) - 1;
    
    public final static byte SYMBOL_SPACE = -1;
    public final static byte SYMBOL_NEW_LINE = -2;
    
    //-------------------------------------------------------------------------
    // wrapping info ordinals
    public final static int WRAP_BASE = 24;
    
    /**
     * Header slots of the array that wrapText returns. Image line indexes fill the slots from
     * WRAP_IMG_0 up to just below WRAP_BASE, which leaves room for 20.
     */
    public final static int WRAP_FONT = 0;
    public final static int WRAP_MAX_WIDTH = 1;
    public final static int WRAP_IMG_GRPID = 2;
    public final static int WRAP_IMG_COUNT = 3; // number of images
    public final static int WRAP_IMG_0 = 4;    // first image offset
    //=========================================================================
    public final static void init( ) throws Exception
    {
        QStreamApi.getFile( "t" );
        // The entry count and then the byte count each come as an unsigned 16-bit value just
        // before their data, so these two reads must stay in this order.
        _TxtIndxs = QStreamApi.readShortArray( QStreamApi.dis.readUnsignedShort( ) );
        _Txts = QStreamApi.readByteArray( QStreamApi.dis.readUnsignedShort( ) );
    }
    //-------------------------------------------------------------------------
    public final static byte chr2Symbl( int iFntId, char c )
    {
        byte b = SYMBOL_SPACE;
        // The char splits into a group of 128 (c >>> 7) and an offset within it (c & 0x7f). The
        // font table's first two entries form base, and groups above base map to space. Otherwise,
        // the group's entry from index 2 on, shifted left 7, selects a 128-entry block after the 3
        // + base header. The symbol is read at the offset inside that block, so 'A' (65) reads
        // group 0 at offset 65.
        int iGrpIndx = c >>> 7;
        int base = ( QFntApi._FntRtbl[ iFntId ][ 0 ] << 8 ) + QFntApi._FntRtbl[ iFntId ][ 1 ];
        
        if( iGrpIndx <= base )
        {
            int add = c & 0x0000007f;
            
            int iRItem = 3 + base + ( QFntApi._FntRtbl[ iFntId ][ 2 + iGrpIndx ] << 7 );
            b = ( byte ) QFntApi._FntRtbl[ iFntId ][ iRItem + add ];
        }
        
        return b;
    }
    //-------------------------------------------------------------------------
    protected final static byte[ ] str2Text( int iFntId, String str )
    {
        byte[] arr = new byte[ str.length( ) ];
        
        for( int i = 0; i < str.length( ); i++ )
            arr[ i ] = chr2Symbl( iFntId, str.charAt( i ) );
        
        return arr;
    }
    //=========================================================================
    protected final static byte[ ] getText( int i )
    {
        // An out-of-range id falls back to text 0 instead of throwing.
        if( i == -128 || i < 0 || i >= _TxtIndxs.length )
            i = 0;
        
        byte[] arr = new byte[ textLength( i ) ];
        System.arraycopy( _Txts, ( int ) _TxtIndxs[ i ], arr, 0, textLength( i ) );

        return arr;
    }
    //-------------------------------------------------------------------------
    protected final static int textLength( int i )
    {
        // The length is the distance to the next start offset, or to the end of _Txts for the last
        // text. With offsets {0, 5, 9} and 12 bytes, text 1 has length 4 and text 2 has length 3.
        return ( i == _TxtIndxs.length - 1 ? _Txts.length : ( int ) _TxtIndxs[ i + 1 ] ) - ( int ) _TxtIndxs[ i ];
    }
    //=========================================================================

    public final static int textWidth( int iFntId, byte[ ] text, int ofs, int len )
    {
        int w = 0;
        
        // Here len is an end index, not a count. Each symbol adds its width plus the gap, and one
        // gap is taken off at the end so none trails the last symbol. With widths 5 and 6 and a
        // gap of 1, the result is 12, and ofs >= len gives 0.
        if( ofs < len )
        {
            int add = SYMINTERVALX + QFntApi._FntShdwSize[ iFntId ];
            
            for( int i = ofs; i < len; i++ )
                w += QFntApi.symbolWidth( iFntId, text[ i ] ) + add;
            
            w -= add;
        }

        return w;
    }
    //-------------------------------------------------------------------------
    protected final static int textHeight( int iFntId )
    {
        return QFntApi.symbolHeight( iFntId ) + SYMINTERVALY;
    }

    //-------------------------------------------------------------------------
    public final static int textWidth( int iTextFntId )
    {
        int iFntId = iTextFntId >> _TXT_FRACBITS;
        int iTxtId = iTextFntId & _TXT_MASK;

        // An unknown text id measures 0.
        if ( iTxtId == -128 || iTxtId < 0 || iTxtId >= _TxtIndxs.length )
        {
            return 0;
        }
        return textWidth( iFntId, _Txts, ( int ) _TxtIndxs[ iTxtId ], ( int ) _TxtIndxs[ iTxtId ] + textLength( iTxtId ) );
    }
    //=========================================================================
    protected final static void renderText( int iFntId, byte[ ] text, int ofs, int len, int x, int y, int enc )
        throws Exception
    {
        // Bits 0-1 of enc hold the horizontal anchor and bits 2-3 the vertical one. A value of 0
        // means no shift; otherwise ancOffset of the measured width or height moves the start
        // point.
        int anc = ( enc & 0x00000003 );
        if ( anc != 0 )
        {
            x += QGrApi.ancOffset( anc, textWidth( iFntId, text, ofs, len ) );
        }
        anc = ( enc >>> 2 ) & 0x00000003;
        if ( anc != 0 )
        {
            y += QGrApi.ancOffset( anc, textHeight( iFntId ) );
        }
        
        int add = SYMINTERVALX + QFntApi._FntShdwSize[ iFntId ];
        
        for( int i = ofs; i < len; i++ )
            x += QFntApi.renderSymbol( iFntId, text[ i ], x, y, ( enc & QGrApi.remAncMask ) ) + add;
    }
    //-------------------------------------------------------------------------
    protected final static void renderText( int iTextFntId, int x, int y, int enc )
        throws Exception
    {


        int iFntId = iTextFntId >> _TXT_FRACBITS;

        int iTxtId = iTextFntId & _TXT_MASK;
        // An unknown text id draws nothing.
        if ( iTxtId == -128 || iTxtId < 0 || iTxtId >= _TxtIndxs.length )
        {
            return;
        }
        
        
        
        renderText( iFntId, _Txts, ( int ) _TxtIndxs[ iTxtId ], ( ( int ) _TxtIndxs[ iTxtId ] ) + textLength( iTxtId ), x, y,
                enc );
    }

    //-------------------------------------------------------------------------


    //-------------------------------------------------------------------------
    protected final static void renderText( int iFntId, byte[ ][ ] textChunks, int x, int y,
            int yAnc )
        throws Exception
    {
        // The vertical anchor is applied to the height of the whole block of chunks, and only
        // there.
        y += QGrApi.ancOffset( ( yAnc >>> 2 ) & 0x00000003, textHeight( iFntId ) * textChunks.length );
        
        // Each chunk is drawn one text height below the previous one, with its vertical anchor
        // bits cleared. The horizontal anchor still applies to each chunk on its own.
        for( int i = 0; i < textChunks.length; i++ )
            renderText( iFntId, textChunks[ i ], 0, textChunks[ i ].length, x, y + i * textHeight( iFntId ), yAnc & ~0x0000000c );
    }
    //=========================================================================
    protected final static byte[ ] toText( int iNumber, int iFrc )
    {
        // Base 10 with the empty text as both prefix and postfix.
        return toText( iNumber, 10, iFrc, T.T_EMPTY, T.T_EMPTY );
    }
    //-------------------------------------------------------------------------
    protected final static byte[ ] toText( int iNumber, int iBase, int iFrc, int iPrefx,
            int iPostfx )
    {
        return toText( iNumber, iBase, iFrc, iPrefx, iPostfx, T.T_DOT );
    }
    //-------------------------------------------------------------------------
    protected final static byte[ ] toText( int iNumber, int iBase, int iFrc, int iPrefx,
            int iPostfx, int iMinsx )
    {
        // Parts go into a fresh baos back to front and the bytes are reversed at the end. The
        // order written is postfix, fraction digits, separator, integer digits, prefix, then sign,
        // and each text part is also copied backwards so the reversal restores it.
        QStreamApi._prepare_streams( );
        // iFrc is the scale. With iFrc 100, 1234 splits into 12 and 34, giving 12, the separator,
        // then 34. 1200 has a zero fraction, so no fraction digits or separator are written.
        int iTemp = QUtilsApi.abs( iNumber / iFrc );
        int iTemp2 = QUtilsApi.abs( iNumber ) % iFrc;
        int i = _TxtIndxs[ iPostfx ] + textLength( iPostfx ) - 1;
        for( ; i >= ( int ) _TxtIndxs[ iPostfx ]; i-- )
            QStreamApi.baos.write( _Txts[ i ] );
        
        //digit symbols start at the first text
        int ofsi = _TxtIndxs[ T.T_RADIX ];
        //fractional part
        if( iTemp2 > 0 )
        {
            do
            {
                // Digit d is the symbol at _Txts[_TxtIndxs[0] + d]. As many digits as iFrc has
                // places are written, so 5 with iFrc 100 gives 05.
                QStreamApi.baos.write( _Txts[ ofsi + ( iTemp2 % iBase ) ] );
            }
            while( ( iTemp2 /= iBase ) > 0 | ( iFrc /= iBase ) > 1 );
            
            i = _TxtIndxs[ iMinsx ] + textLength( iMinsx ) - 1;
            for( ; i >= ( int ) _TxtIndxs[ iMinsx ]; i-- )
                QStreamApi.baos.write( _Txts[ i ] );
        }
        //add absolute part to number
        do
        {
            // At least one integer digit is always written, so 0 becomes a single zero digit.
            QStreamApi.baos.write( _Txts[ ofsi + ( iTemp % iBase ) ] );
        }
        while( ( iTemp /= iBase ) > 0 );
        
        // The prefix is written before the sign, so after the reversal the sign comes first,
        // followed by the prefix.
        i = _TxtIndxs[ iPrefx ] + textLength( iPrefx ) - 1;
        for( ; i >= ( int ) _TxtIndxs[ iPrefx ]; i-- )
            QStreamApi.baos.write( _Txts[ i ] );
        
        //add sign
        if( iNumber < 0 )
            QStreamApi.baos.write( _Txts[ _TxtIndxs[ T.T_MINUS ] ] );

        byte[] arrBuf = QStreamApi.baos.toByteArray( );
        
        //inverse
        int l = arrBuf.length;
        byte b;
        // Bytes swap from both ends toward the middle, and an odd length leaves the centre byte in
        // place.
        for( i = 0; i < l >> 1; i++ )
        {
            b = arrBuf[ i ];
            arrBuf[ i ] = arrBuf[ l - i - 1 ];
            arrBuf[ l - i - 1 ] = b;
        }
        return arrBuf;
    }
    //=========================================================================
    protected final static short[ ] wrapText( int iTextFntId, int iMaxW, int xAnc ) throws Exception
    {
        int iFntId = iTextFntId >> _TXT_FRACBITS;
        int iTxtId = iTextFntId & _TXT_MASK;
        
        // Wraps the whole packed text from its start offset to its end.
        return wrapText( _Txts, ( int ) _TxtIndxs[ iTxtId ], ( int ) _TxtIndxs[ iTxtId ] + textLength( iTxtId ), iFntId, iMaxW, xAnc );
    }
    //-------------------------------------------------------------------------
    protected final static short[ ] wrapText( byte[ ] text, int ofs, int len, int iFntId, int iMaxW,          
            int xAnc )
        throws Exception
    {
        // Only the horizontal anchor bits are kept, and they decide each line's start shift.
        xAnc &= 0x00000003;
        
        short[ ] arrBuf = new short[ 1000 ];
        int wordW = 0, wordWithSpaceW = 0, wordWithSpaceStart = -1, lineW = 0, lineOfs = WRAP_BASE, imgNext = 0;

        arrBuf[ lineOfs ] = ( short ) ofs;
        arrBuf[ WRAP_IMG_GRPID ] = 0;
        
        int maxlineWidth = 0;
        // sadd is the gap after any symbol, and sspcAdd is the full advance of a space.
        int sadd = SYMINTERVALX + QFntApi._FntShdwSize[ iFntId ], sspcAdd = sadd + QFntApi.symbolWidth( iFntId, SYMBOL_SPACE );
        
        for( int i = ofs; i < len; i++ )
        {
            // line break
            if( text[ i ] == SYMBOL_NEW_LINE )
            {
                // A forced break closes the line at its current width, starts the next line after
                // the break symbol and resets the width counters.
                arrBuf[ ++lineOfs ] = ( short ) -QGrApi.ancOffset( xAnc, iMaxW - lineW );
                arrBuf[ ++lineOfs ] = ( short ) ( i + 1 );
 
                maxlineWidth = QUtilsApi.max( maxlineWidth, lineW );
                wordWithSpaceStart = -1;
                lineW = wordW = wordWithSpaceW = 0;
            }
            // image
            else
                if( text[ i ] == -4 )
            {
                // An image marker records the index of the line it falls on, which is (lineOfs -
                // WRAP_BASE) >> 1 because each closed line adds two slots. In the third line
                // lineOfs is 28, which gives index 2.
                arrBuf[ WRAP_IMG_0 + ( imgNext++ ) ] = ( short ) ( ( lineOfs - WRAP_BASE ) >> 1 );
            }
            // space
            else
            {
                if( text[ i ] == SYMBOL_SPACE )
                {
                    // A space records where a new line could begin and the line width before the
                    // space. wordW is the width up to and including the space, and it is later
                    // subtracted so that only the carried word stays in lineW.
                    wordWithSpaceStart = i;
                    wordWithSpaceW = lineW;
                    wordW = lineW += sspcAdd;
                }
                // symbol
                else
                {
                    lineW += QFntApi.symbolWidth( iFntId, text[ i ] ) + sadd;
                    //check if symbol exceeds wrapping width
                    if( lineW > iMaxW )
                    {
                        // if word has to be wrapped (wrap after last space)
                        if( wordWithSpaceStart >= 0 )
                        {
                            // On overflow the line ends at the last space, with width
                            // wordWithSpaceW, and the next line starts just after that space. A
                            // word with no earlier space in its line is not split and simply runs
                            // past iMaxW.
                            arrBuf[ ++lineOfs ] = ( short ) -QGrApi.ancOffset( xAnc, iMaxW - wordWithSpaceW );
                            arrBuf[ ++lineOfs ] = ( short ) ( wordWithSpaceStart + 1 );
                            
                            maxlineWidth = QUtilsApi.max( maxlineWidth, wordWithSpaceW );
                            wordWithSpaceStart = -1;

                            wordWithSpaceW = lineW -= wordW;
                        }
                    }
                }
            }
        }
        
        // set last sum for printed line, unless the text ends with a line break
        if( arrBuf[ lineOfs ] < len )
        {
            // Closing the final line adds its shift and uses len as its end.
            arrBuf[ ++lineOfs ] = ( short ) -QGrApi.ancOffset( xAnc, iMaxW - lineW );
            arrBuf[ ++lineOfs ] = ( short ) len;
            
            maxlineWidth = QUtilsApi.max( maxlineWidth, lineW );
        }

        arrBuf[ WRAP_IMG_COUNT ] = ( short ) imgNext;
        // The result is trimmed to the used slots. Slots 0 and 1 are filled after the copy with
        // the font id and the widest line's width.
        short[ ] retBuf = new short[ lineOfs + 1 ];
        
        System.arraycopy( arrBuf, 0, retBuf, 0, retBuf.length );
        
        retBuf[ WRAP_FONT ] = ( short ) iFntId;
        retBuf[ WRAP_MAX_WIDTH ] = ( short ) maxlineWidth;
        
        return retBuf;
    }
    //=========================================================================
}
