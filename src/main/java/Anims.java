/**
 * Stores every animation as a run of shorts in one flat array. startIndexes holds count+1 offsets,
 * so each length is the gap to the next offset, and the last offset sizes data.
 */
public final class Anims
{
	public static final String	FILE_ANIMS = "";

	static short[] data, startIndexes;

	static int getItem(final int animID, final int itemID)
	{
		return data[startIndexes[animID] + itemID];
	}

	static void setItem(final int animID, final int itemID, final int value)
	{
		data[startIndexes[animID] + itemID] = (short)value;
	}

	static int getLength(final int animID)
	{
		return startIndexes[animID + 1] - startIndexes[animID];
	}

	static void load() throws Exception
	{
		QStreamApi.getFile(FILE_ANIMS);

		startIndexes = QStreamApi.readShortArray(QStreamApi.dis.readShort() + 1);
		data = QStreamApi.readShortArray(startIndexes[startIndexes.length - 1]);
	}
}
