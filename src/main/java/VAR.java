/**
 * Keeps three on/off settings in _VARs as pairs of a value type and a current index, and turns an
 * index into a text id through that type's row in _VTs. load and save move one byte per setting,
 * in setting order, through QStreamApi slot 0.
 */
public final class VAR 
{
	public static final short _VAR_TYPE = 0;
	public static final short _VAR_VALUE = 1;
	
	public static final short VAR_SOUND = 0;
	public static final short VAR_VIBRO = 1;
	public static final short VAR_TIPS = 2;
	
	/**
	 * One row per value type; the flag row maps index 0 to T_SET_OFF and 1 to T_SET_ON.
	 */
	public static final short[][] _VTs = 
	{
		{T.T_SET_OFF,T.T_SET_ON},
	};
	public static final short VT_FLAG = 0;
	
	public static final int OFF = 0;
	public static final int ON = 1;
	
	// pairs of (value type, current index) per variable
	public static final short[] _VARs =
	{
		VT_FLAG, 	ON,
		VT_FLAG,	ON,
		VT_FLAG, 	ON,
	};
	
	public static final int _SET_ITEM_VAR = 0;
	public static final int _SET_ITEM_TEXT = 1;
	public static final int _SET_ITEM_STATE = 2;
	
	protected static final int getType(int varId)
	{
		// A variable's pair starts at varId * 2, so VAR_TIPS (2) uses cells 4 and 5.
		return _VARs[(varId << 1) + _VAR_TYPE];
	}
	
	protected static final short getValue(int varId)
	{
		return _VTs[getType(varId)][getIndex(varId)];
	}
	
	protected static final int getMaxIndex(int varId)
	{
		return _VTs[getType(varId)].length;
	}
	
	protected static final int getIndex(int varId)
	{
		return _VARs[(varId << 1) + _VAR_VALUE];
	}
	
	protected static final void setIndex(int varId, int index)
	{
		_VARs[(varId << 1) + _VAR_VALUE] = (short)index;
	}
	
	protected static final void incIndex(int varId, int delta)
	{
		final int cell = (varId << 1) + _VAR_VALUE;
		// Passes 0 and the row length (2 for a flag) to cutPeriod as the bounds.
		_VARs[cell] = (short)QUtilsApi.cutPeriod(_VARs[cell] + delta, 0, getMaxIndex(varId));
	}
	
	protected static final void load() throws Exception
	{
		QStreamApi._loadData(0);
		// With no input stream the built-in defaults stay.
		if(QStreamApi.dis != null)
		{
			final int count = _VARs.length >> 1;
			
			for(int v = 0; v < count; ++v)
			{
				// Bytes are read in the same order save writes them.
				setIndex(v, QStreamApi.dis.readByte());
			}
		}
	}

	protected static final void save() throws Exception
	{
		QStreamApi._prepare_streams();
		
		final int count = _VARs.length >> 1;

		for(int v = 0; v < count; ++v)
		{
			final int index = getIndex(v);
			QStreamApi.dos.writeByte(index);
		}
		
		QStreamApi._saveData(0);
	}
}
