/**
 * Tracks eight animation slots in shared static arrays, plus iType, the OR of the type bits of
 * open slots. App.Paint reads iType to decide whether to update and redraw. Strt opens a slot,
 * NxtFrm counts a frame and flags the canvas, and End closes it. The getters report a slot's frame
 * and the milliseconds since its last frame, its start or its end.
 */
public final class Ani
{
	public static final int	A_TYPE_NONE	= 0x00;
	public static final int	A_TYPE_FIXED = 0x01;
	public static final int	A_TYPE_FLOAT = 0x02;

	protected static int		iType;
	private static int[]		iFrmType = new int[8];
	private static int[]		iFrame = new int[8];
	private static long[]		lBgnTime = new long[8];
	private static long[]		lEndTime = new long[8];
	private static long[]		lFrmTime = new long[8];

	protected static final boolean Strt(int i, int iFrgmType)
	{
		iType |= iFrgmType;

		lBgnTime[i] = System.currentTimeMillis();
		lEndTime[i] = System.currentTimeMillis();
		lFrmTime[i] = System.currentTimeMillis();
		iFrame[i] = 0;
		iFrmType[i] = iFrgmType;

		return iType != A_TYPE_NONE;
	}
	protected static final boolean NxtFrm(int i)
	{
		iFrame[i]++;
		lFrmTime[i] = System.currentTimeMillis();

		App.bCanvasInvalid = true;

		return iType != A_TYPE_NONE;
	}
	protected static final void End(int i)
	{
		iFrame[i] = 0;
		iFrmType[i] = 0;
		lEndTime[i] = System.currentTimeMillis();

		// Rebuilt from all slots, so bits still held by other open slots survive this End.
		int iTypeTemp = A_TYPE_NONE;
		for(i = 0; i < iFrmType.length; i++)
			iTypeTemp |= iFrmType[i];
		iType = iTypeTemp;
	}
	protected static final int getFrame(int i)
	{
		return iFrame[i];
	}
	protected static final int FrmTime(int i)
	{
		return (int)(System.currentTimeMillis() - lFrmTime[i]);
	}
	protected static final int Time(int i)
	{
		return (int)(System.currentTimeMillis() - lBgnTime[i]);
	}
	protected static final int TimeAfter(int i)
	{
		// Returns 0 while no slot is open.
		return (iType == A_TYPE_NONE ? A_TYPE_NONE : (int)(System.currentTimeMillis() - lEndTime[i]));
	}
}
