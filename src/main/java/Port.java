/*
 * Holds the game's tuning constants, sound tables and scene-switch table, and loads the shared
 * sprite tables that the drawing code indexes. loadRes reads one resource into parallel sub-image
 * arrays and frame arrays. It also sizes QImgApi.arrImages and sets the first font slot in
 * QFntApi, so it must run before any getImg*, getFrm* or QFntApi.init call. getSceneSwitch turns a
 * requested scene id into Scene.ID, resolving menu items and back requests. alert replaces the
 * current screen with a dialog.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

public class Port 
{
	//=========================================================================
	//BEGIN ANIMATION TIMES
	//=========================================================================
	public static final int TIME_CURSOR_ANIMATE	     = 100;
	public static final int TIME_LOGO_ANIMATE		 = 80;
	public static final int TIME_LOGO				 = 3000;
	public static final int TIME_GAMESCREEN			 = 2000;
	public static final int TIME_PREPARE_SHUFLE		 = 300;
	public static final int TIME_SHUFLE				 = 150;
	public static final int TIME_PREPARE_DEAL_CARD	 = 300;
	public static final int TIME_DEAL_CARD			 = 160;
	public static final int TIME_BOX_DEL_STAKE		 = 500;
	public static final int TIME_CHANGE_HAND_STEP	 = 200;
	public static final int TIME_CHANGE_BOX			 = 500;
	public static final int TIME_PREPARE_DILER_GAME  = 350;
	public static final int TIME_GET_DILER_ONE_CARD  = 300;
	public static final int TIME_DEAL_CARD_AFTER_SPLIT=300;
	public static final int TIME_TO_SWITCH_BOXES_FOR_PLAY = 1000;
	public static final int TIME_TO_BREAKE_THE_CHEAT = 500;
	//=========================================================================
	//END ANIMATION TIMES
	//=========================================================================

	//=========================================================================
	//KEY REPEAT
	//=========================================================================
	protected static final int KEY_FIRST_REPEAT_TIME	= 400;
	protected static final int KEY_REPEAT_TIME0			= 5;
	protected static final int KEY_REPEAT_TIME			= 25;
	protected static final int KEY_FIRST_REPEAT_FRAMES	= 1;
	protected static final int KEY_REPEAT_FRAMES		= 1;
	protected static final int KEY_MAX_TIME				= 500;

	//Scores panel
	public static final int SCORES_PANEL_W  = 39;
	public static final int SCORES_PANEL_H  = 11;
	//Scores panel

	//=========================================================================
	//Fonts color 
	//=========================================================================
	public static final int _C_FNTS       = 2;
	public static final int _FNT_WHITE    = 0;
	public static final int _FNT_GOLD     = 1;

	public static final int FNT_MENU        = 0;
	public static final int FNT_SET         = FNT_MENU;
	public static final int FNT_TEXT        = FNT_MENU;
	public static final int FNT_MSG         = FNT_MENU;



	public static final int CLR_STAKE1      = 0x8600;
	public static final int CLR_STAKE2      = 0x2300;
	public static final int CLR_STAKE3      = 0x8600;

	public static final int CLR_SCORES1      = 0xd2d1ce;
	public static final int CLR_SCORES2      = 0xc2b58d;
	public static final int CLR_SCORES3      = 0xFFFFFFFF;

	public static final int FNT_SCORES     = 0;
	//=========================================================================
	//END Fonts color 
	//=========================================================================
	//=========================================================================
	//BEGIN  SOUND 
	//=========================================================================
	public static final int _SND_NONE = -1;

	/**
	 * The sound tables below (arrSndFiles, arrSoundType, arrVibraLength) each hold this many
	 * entries, indexed by the _SND_* ids 0 to 6. Index 0 (intro) has a null file name.
	 */
	public static final int _SND_COUNT = 7;

	public static final int _SND_INTRO = 0;
	public static final int _SND_CHNAGE = 1;
	public static final int _SND_DEAL = 2;
	public static final int _SND_LOST = 3;
	public static final int _SND_DRAW = 4;
	public static final int _SND_WIN = 5;
	public static final int _SND_JACKPOT = 6;


	public static final int SND_INTRO = 0;
	public static final int SND_CARD = 1;
	public static final int SND_DEAL = 2;
	public static final int SND_LOST = 3;
	public static final int SND_DRAW = 4;
	public static final int SND_WIN = 5;
	public static final int SND_JACKPOT = 6;

	/**
	 * The per-action play sounds below are aliases: every player action except even money plays
	 * the change sound, and even money plays the win sound.
	 */
	public static final int SND_REPEAT_GAME = _SND_CHNAGE;

	public static final int SND_PLAY_HIT    = _SND_CHNAGE;
	public static final int SND_PLAY_STAND  = _SND_CHNAGE;
	public static final int SND_PLAY_SPLIT  = _SND_CHNAGE;
	public static final int SND_PLAY_DOUBLE = _SND_CHNAGE;
	public static final int SND_PLAY_SURRENDER = _SND_CHNAGE;
	public static final int SND_PLAY_INSUREANCE= _SND_CHNAGE;
	public static final int SND_PLAY_EVENMONEY = _SND_WIN;



	/**
	 * Codes stored in arrSoundType; every entry there is currently MIDI.
	 */
	public static final int MIDI = 1;
	public static final int AMR  = 0;
	public static final int ALERT  = 2;

	//Sound file 
	public static final String[] arrSndFiles ={null, "change.mid",  "deal.mid", "lost.mid", "draw.mid", "win.mid", "jackpot.mid" };
	//Sound type
	public static int[] arrSoundType ={MIDI, MIDI, MIDI, MIDI, MIDI, MIDI, MIDI}; //0-AMR //1 - MIDI 
	//Vibrate
	public static int[] arrVibraLength = {0, 0, 0, 200, 0, 100, 100};
	//=========================================================================
	//END SOUND 
	//=========================================================================

	public static final String RS_NAME         = "rspbj200704230821";

	public static final byte SYMBOL_TAB = (byte)-3;
	/**
	 * The ten argument markers run from FMT_ARG0 to FMT_ARG9 as consecutive negative bytes, -4 - 9
	 * = -13, so argument n is FMT_ARG0 - n.
	 */
	public static final byte FMT_ARG0 = (byte)-4;
	public static final byte FMT_ARG9 = (byte)-13;

	public static final boolean ANIMATION = true;
	public static final boolean DEBUG         = true;
	public static final boolean DEMO          = false;
	public static final boolean OPENURL          = false;

	//Таблица для расчёта имён файлов и номеров первых кадров.

	//Количество кадров, отводимое файлам логотипов при предварительной загрузке. 
	//Определяет время показа заставок. Учитывая время на загрузку и пр. можно установить значение равное 1-2. Но лучше не трогать.
	public static final short[] PreDelays = { 10 };
	//Имена файлов. Без расширения.
	public static final String Logos[] = { "logo" };

	/**
	 * Parallel sub-image tables filled by loadRes: entry j of each array describes the same
	 * sub-image (source image id, position, size and a flag byte).
	 */
	public static byte[] _SubImgId;
	public static short[] _SubImgX;
	public static short[] _SubImgY;
	public static short[] _SubImgW;
	public static short[] _SubImgH;
	public static byte[] _SubImgF;
	/**
	 * Frame tables: _FrmStart[f] is the offset of frame f's first piece in _FrmSId/_FrmX/_FrmY,
	 * and the pieces of a frame follow consecutively.
	 */
	public static short[] _FrmStart;
	public static byte[] _FrmSId;
	public static short[] _FrmX;
	public static short[] _FrmY;

	//=========================================================================
	//QUICK ROOM  
	//=========================================================================
	private static int iRoomIdFrm = 0;
	private static int iRoomIdTo = 0;
	private static boolean bSubMenuRoomO;
	private static boolean bSubMenuRoomN;
	private static boolean bMessageRoomO;
	private static boolean bMessageRoomN;
	private static boolean bRoomChanged;
	//=========================================================================
	//QUICK ROOM  END************************************************************************************************************************
	//=========================================================================

	//=========================================================================

	public static short[] sSceneSwitcher =
	{
		0,
		31,
		2079,
		2079,
		2079,
		0,
		0,
		0,
		3855,
		3863,
		3867,
		3869,
		3870,
	};
	//=========================================================================

	static void alert (String title, String text)
	{
		// Delegates with the INFO alert type.
		alert (title, text, AlertType.INFO);
	}
	static void alert (String title, String text, AlertType type)
	{
		// Builds the alert without an image and makes it the current displayable, replacing
		// whatever screen was showing.
		M.display.setCurrent(new Alert (title, text, null, type));
	}
	public static final void loadRes (String name) throws Exception
	{
		// getFile opens the named resource so that QStreamApi.dis reads from it; the reads below
		// must follow the file's layout exactly. That layout is a count, six sub-image arrays of
		// that count, a frame count with the start offsets, then a piece count with three piece
		// arrays.
		QStreamApi.getFile(name);
		int count = QStreamApi.dis.readUnsignedShort();
		_SubImgId = QStreamApi.readByteArray(count);
		_SubImgX = QStreamApi.readShortArray(count);
		_SubImgY = QStreamApi.readShortArray(count);
		_SubImgW = QStreamApi.readShortArray(count);
		_SubImgH = QStreamApi.readShortArray(count);
		_SubImgF = QStreamApi.readByteArray(count);
		//=== fonts
		int maxImgI = 0;
		for (int j = 0; j < count; ++ j)
			maxImgI = QUtilsApi.max(maxImgI, (_SubImgId[j] & 255) + 1);
		QFntApi._Fnt_Img = maxImgI;
		// Font images take the slots right after the sub-images. For example, if the largest id is
		// 4, fonts start at slot 5 and the array holds 5 + 2 = 7 images.
		maxImgI += _C_FNTS;
		QImgApi.arrImages = new Image[maxImgI];
		// The frame count and the piece count are read separately because a frame may have any
		// number of pieces.
		count = QStreamApi.dis.readUnsignedShort();
		_FrmStart = QStreamApi.readShortArray(count);
		count = QStreamApi.dis.readUnsignedShort();
		_FrmSId = QStreamApi.readByteArray(count);
		_FrmX = QStreamApi.readShortArray(count);
		_FrmY = QStreamApi.readShortArray(count);
	}
	public static final boolean getSceneSwitch(int iID)
	{ 
		// terminate only marks the state for shutdown, so execution falls through and Scene.ID is
		// still assigned below.
		if ( iID == D._SCN_EXIT )
		{
			Scene.ID = iID;
			QCoreApi.terminate();
		}
		else if ( iID == D._SCN_ITEM )
		{
			// Returns true only when an item is requested but no menu is open; in that case
			// Scene.ID is left unchanged.
			if ( Scene.iMenuId == Scene.OFF ) return true;
			// For example, row 2 reads column 14.
			iID = UI.UI_MENUS[Scene.iMenuId][UI._UI_FIRST_ITEM + Buf.iRow*UI._UI_ITEM_SIZE + UI._MENU_ITEM_SCENE];
		}
		// A menu item may itself hold _SCN_BACK, since the item's value passes through this check
		// too; back resolves to Scene.iBackId.
		if ( iID == D._SCN_BACK )
			Scene.ID = Scene.iBackId;
		else
			Scene.ID = iID;
		return false;
	}

	public static final void init()
	{
	}
	public static final void deinit()
	{
		if ( bRoomChanged )
		{
			if ( !bMessageRoomN && iRoomIdFrm == D.ROOM_UI_MAINMENU )
			{

			}
		}
	}
	public static final void la_deinit()
	{
		if ( iRoomIdFrm == D.ROOM_GAME_BOX || iRoomIdFrm == D.ROOM_GAME_BOXES || iRoomIdFrm == D.ROOM_GAME_DECK 
				|| iRoomIdFrm == D.ROOM_GAME_PLAY)
		{
		}
		if ( !bSubMenuRoomO || !bSubMenuRoomN )
		{
		}
	}
	public static final int getImgW (int i)
	{
		// Only the low 8 bits of the stored width are used, so widths range from 0 to 255; the
		// same holds for the height below.
		return _SubImgW[i] & 255;
	}
	public static final int getImgH (int i)
	{
		return _SubImgH[i] & 255;
	}
	public static final int getFrmSId (int f, int i)
	{
		// Piece i of frame f sits at _FrmStart[f] + i. For example, if _FrmStart[3] is 10, piece 2
		// reads index 12. The sub-image id is unsigned; the X and Y offsets below stay signed
		// shorts, so they may be negative.
		return _FrmSId[_FrmStart[f] + i] & 255;
	}
	public static final int getFrmX (int f, int i)
	{
		return _FrmX[_FrmStart[f] + i];
	}
	public static final int getFrmY (int f, int i)
	{
		return _FrmY[_FrmStart[f] + i];
	}
}
