/*
 * Holds one set of shared binary streams and caches two small record stores. getFile opens a
 * resource into the shared dis. The readXxxArray helpers then read counted arrays from whatever
 * dis points at, and _loadData points dis at a cached record instead. Writers call
 * _prepare_streams to get a fresh baos/dos pair and write through it, then _saveData stores the
 * bytes. The store ids RS_SETTINGS and RS_GAME index both per-store caches, so each store is
 * opened again only after a delete or a failed save clears its entries.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class QStreamApi
{
    //=========================================================================
    static DataInputStream dis;
    /**
     * Collects bytes for _saveData and for the numbers built by QTxtApi.toText. Each
     * _prepare_streams call replaces it.
     */
    static ByteArrayOutputStream baos;
    static ByteArrayInputStream bais;
    static DataOutputStream dos;
	//=========================================================================
     protected static final void getFile( String sFile )
    { 
        // Each requested name is appended to M.buf with a line break, and a missing resource adds
        // a further "dis null" line.
        M.buf.append(sFile);
        M.buf.append("\n");
        
        if( M.instance == null  ) QCoreApi.moment = "-1";
        // The leading slash resolves the name from the classpath root, so getFile("t") opens the
        // resource /t.
        java.io.InputStream in = M.instance.getClass().getResourceAsStream( "/" + sFile );
        dis = in == null ? null : new DataInputStream( in );
         if( dis == null  ) 
         {
     		M.buf.append("dis null");
            M.buf.append("\n");
         }
    }
    //=========================================================================
    public static final void _prepare_streams( ) 
    {
        // New buffers drop anything written before, so a caller must take baos.toByteArray()
        // before the next prepare.
        baos = new ByteArrayOutputStream( );
        dos = new DataOutputStream( baos );
    }
    //=========================================================================
    protected final static byte[ ] readByteArray( int iCount ) throws Exception
    {
        byte[] arr = new byte[ iCount ];
        // readFully blocks until iCount bytes arrive and throws if the stream ends first. A count
        // of 0 gives an empty array.
        dis.readFully( arr );
        
        return arr;
    }
    //-------------------------------------------------------------------------
    protected final static short[ ] readShortArray( int iCount ) throws Exception
    {
        // Each value takes two big-endian bytes, as DataInputStream reads them.
        short[] arr = new short[ iCount ];
        
        for( int i = 0; i < iCount; i++ )
            arr[i] = dis.readShort( );
        
        return arr;
    }
    //-------------------------------------------------------------------------
    protected final static int[ ] readIntArray( int iCount ) throws Exception
    {
        // Each value takes four big-endian bytes.
        int[] arr = new int[ iCount ];
        
        for(  int i = 0; i < iCount; i++  )
            arr[ i ] = dis.readInt( );
        
        return arr;
    }
    //=========================================================================
    final static int RS_SETTINGS = 0;
    final static int RS_GAME = 1;
    
    /**
     * Holds the bytes last loaded or saved for each store id, or null when they are not cached.
     */
    private final static byte[ ][ ] arrRsBuffer = new byte[ 2 ][ ];
    /**
     * State per store id: -1 means not yet checked, 0 means absent and 1 means present.
     */
    static private final int[ ] arrHasRsBuffered = { -1, -1 };
    
    /**
     * The store id is appended to this prefix, so the two stores get names ending in 0 and 1.
     */
    private final static String RS_NAME = "rspbj200704230821";
    //===========================================================
    public final static boolean _hasData( int rs_id )
    {
        String sGetName = RS_NAME + rs_id;
        
        if( arrHasRsBuffered[ rs_id ] == -1 )
        {
            try
            {
                // Opening with create set to false throws when the store does not exist, and that
                // is taken as no data. Only the first call for an id opens the store.
                RecordStore rs = RecordStore.openRecordStore( sGetName, false );
                rs.closeRecordStore( );
                
                arrHasRsBuffered[ rs_id ] = 1;
            }
            catch( Exception e )
            {
                arrHasRsBuffered[ rs_id ] = 0;
            }
        }
        
        return arrHasRsBuffered[ rs_id ] == 1;
    }
    //===========================================================
    public final static void _delData( int rs_id ) throws Exception
    {
        // A missing store is skipped. After a delete both caches say there is no data, without
        // asking the store again.
        if( _hasData( rs_id ) == true )
        {
            String sGetName = RS_NAME + rs_id;
            
            RecordStore.deleteRecordStore( sGetName );
            arrHasRsBuffered[ rs_id ] = 0;
            arrRsBuffer[ rs_id ] = null;
        }
    }
    //===========================================================
    public final static void _loadData( int rs_id ) throws Exception
    {
        // Clearing dis first lets a caller test it for null to learn that nothing was loaded.
        dis = null;
        
        if( _hasData( rs_id ) == true )
        {
            if( arrRsBuffer[ rs_id ] == null )
            {
                RecordStore rs = null;
                
                try
                {
                    String sGetName = RS_NAME + rs_id;
                    
                    rs = RecordStore.openRecordStore( sGetName, false );
                    // Only record 1 is read, which is the single record _saveData keeps.
                    arrRsBuffer[ rs_id ] = rs.getRecord( 1 );
                }
                catch( Exception e )
                {
                    // A read failure is swallowed here.
                    arrRsBuffer[ rs_id ] = null;
                }
                finally
                {
                    if( rs != null )
                        rs.closeRecordStore( );
                }
            }
            
            // Reads come from the cached bytes, so repeated loads do not reopen the store. A record
            // that could not be read leaves dis null, as no data does.
            if( arrRsBuffer[ rs_id ] != null )
                dis = new DataInputStream( new ByteArrayInputStream( arrRsBuffer[ rs_id ] ) );
        }
    }
    //===========================================================
    public final static void _saveData( int rs_id ) throws Exception
    {
        // Saves whatever was written to baos since the last _prepare_streams call.
        byte[] arrData = baos.toByteArray( );
        
        RecordStore rs = null;
        
        try
        {
            String sGetName = RS_NAME + rs_id;
            
            // The store keeps exactly one record, which _loadData reads as record 1: it is
            // overwritten in place, so a failed save leaves the old one.
            rs = RecordStore.openRecordStore( sGetName, true );
            if( rs.getNumRecords( ) > 0 )
                rs.setRecord( 1, arrData, 0, arrData.length );
            else
                rs.addRecord( arrData, 0, arrData.length );
            
            // A successful save refreshes both caches, so a following _hasData or _loadData does
            // not reopen the store.
            arrHasRsBuffered[ rs_id ] = 1;
            arrRsBuffer[ rs_id ] = arrData;
        }
        catch( Exception e )
        {
            // On failure both caches are asked again, and the caller is told.
            arrHasRsBuffered[ rs_id ] = -1;
            arrRsBuffer[ rs_id ] = null;
            throw e;
        }
        finally
        {
            if( rs != null )
                rs.closeRecordStore( );
        }
    }
    //===========================================================
}
