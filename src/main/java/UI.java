/**
 * Runs the menus, the settings screen, the scrolling text boxes and the dialogs from static short
 * tables. init picks the table for the current room from Scene.iIndex and copies its seven-value
 * header into SCENE_UI_Data (only the command part, for dialogs). For menus, settings and text
 * boxes, calcRCs first reads marker frames at the end of the room's background element to place
 * the title, softkeys, client rectangle and scroll arrows, and Buf is then sized from the row
 * count. renderClient, renderTitle, renderCmd and __renderCell draw from that shared static state,
 * while update turns key actions into cursor moves or setting changes. getIndex and setIndex keep
 * each menu's cursor in slot 7 of its own table.
 */
public final class UI {

	public static final int UIDT_TITLE_SUB = 0;
	public static final int UIDT_TITLE_TEXT = 1;
	public static final int UIDT_CMD1_SCENE = 2;
	public static final int UIDT_CMD1_TEXT = 3;
	public static final int UIDT_CMD2_SCENE = 4;
	public static final int UIDT_CMD2_TEXT = 5;
	public static final int UIDT_SELECT_SCENE = 6;
	private static final int UI_DATA_SIZE = 7;
	/**
	 * Slot 7 of every menu and settings table holds the saved cursor row; it comes right after the
	 * seven header values that setData copies.
	 */
	private static final int UI_USER_DATA_INDEX = UI_DATA_SIZE;
	public static final int _UI_ITEM_INDEX = 7;
	public static final int _UI_DATA = 0;
	public static final int _UI_ITEM_SIZE = 3;
	public static final int _UI_FIRST_ITEM = 8;

	/**
	 * Header of the active screen, in UIDT_* order: title sub, title text, command 1 scene and
	 * text, command 2 scene and text, select scene.
	 */
	protected static short[] SCENE_UI_Data = new short[UI_DATA_SIZE];
	protected static int[] UI_RC_CLIENT;
	protected static short DLG_HdrTextId;
	/**
	 * One counter per dialog, raised by init each time the dialog opens; ShowDlg queues a dialog
	 * only while its counter is 0. Being a byte, it wraps to -128 after 127 openings.
	 */
	protected static byte[] _nDlgCounter = new byte[D._SCN_DLG_COUNT];
	
	/**
	 * The k-th icon slot recorded by QTxtApi.wrapText in a text box gets the k-th entry here, so
	 * the order must match the icon order in the help texts.
	 */
	static final short[] CONTROL_ICONS = { Img.SUB_CMD_HIT, Img.SUB_CMD_DOUBLE, Img.SUB_CMD_SPLIT, Img.SUB_CMD_STAND, Img.SUB_CMD_SURRENDER };

	/**
	 * Positions found by calcRCs. 0 means the marker was not found, and the render methods skip
	 * anything whose x or y is not positive.
	 */
	public static int _FrmShiftEnd, _TitleX, _TitleY,
			_CmdLeftX, _CmdLeftY, _CmdRightX, _CmdRightY;

	/**
	 * Rows are looked up by getUISchema, one per room group. Offsets follow the UIS_* constants:
	 * title block at 0, commands at 4, client at 8 (so index 11 is the background frame element),
	 * scroll line at 18 and cursor row at 23. In the line and cursor slots, a negative value is a
	 * frame id stored negated; any other value starts three panel colors.
	 */
	static final int[][] UI_SCHEMAS = {
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 8,
			-1, -1, -1, -1, -1, -1, -10, -1,
			-1, -1, -1, -10, -1, -1,
			-1, -1, 0, 0, 0, 0,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, 15104, -1, -1, 9,
			-1, -1, -1, -1, -1, -1, 15104, -1,
			-1, -1, -1, 15104, -1, -1,
			-1, -1, 0, 0, 0, 0,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, 15104, -1, -1, 9,
			-1, -1, -1, -1, -1, -1, 15104, -1,
			-1, -1, -1, 15104, -1, -1,
			-1, -1, 0, 0, 0, 0, -1, -1, -1, -1,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, 15104, -1, -1, 9,
			15104, -1, -1, 15104, -1, -1, 15104, -1,
			-1, -1, -1, 15104, -1, -1,
			-1, -1, 0, 0, 0, 0,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 102,
			-1, -1, -1, -1, -1, -1, -103, -1,
			-1, -1, -1, -103, -1, -1,
			-1, -1, 0, 0, 0, 0, -1, -1, -1, -1,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 102,
			-1, -1, -1, -1, -1, -1, -103, -1,
			-1, -1, -1, -103, -1, -1,
			-1, -1, 0, 0, 0, 0, -1, -1, -1, -1,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 102,
			-1, -1, -1, -1, -1, -1, -103, -1,
			-1, -1, -1, -103, -1, -1,
			-1, -1, 0, 0, 0, 0, -1, -1, -1, -1,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 32,
			-1, -1, -1, -1, -1, -1, -34, -1,
			-1, -1, -1, -34, -1, -1,
			-1, -1, 0, 0, 0, 0,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 17,},
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 14,},		
		{
			-1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, 36,},		
	};

	public static final int UIS_COLOR1 = 0;
	public static final int UIS_COLOR2 = 1;
	public static final int UIS_COLOR3 = 2;
	public static final int UIS_FONT_COLOR = 3;

	public static final int UIS_CX = 0;
	public static final int UIS_CY = 1;

	public static final int UIS_BGFRAME = 3;
	public static final int UIS_TITLE = 0;
	public static final int UIS_CMD = 4;
	public static final int UIS_CLIENT = 8;
	public static final int UIS_SCROLL_BORDER = 12;
	public static final int UIS_SCROLL_CLIENT = 15;
	public static final int UIS_SCROLL_LINE = 18;
	public static final int UIS_SCROLL_CUR = 23;
	public static final int UIS_SCROLL_BORDER_SIZE = 28;
	public static final int UIS_SCROLL_CLIENT_SIZE = 30;

	public static final int _UIS_CUSTOM = 31;
	public static final int UIS_DLG_HDR = _UIS_CUSTOM;
	public static final int UIS_SET_LINE_VAL_FNT = _UIS_CUSTOM;
	public static final int UIS_SET_CUR_VAL_FNT = UIS_SET_LINE_VAL_FNT + 2;

	/**
	 * Columns: header text, body text, command 1 scene, command 1 text, command 2 scene, command 2
	 * text, select scene. init copies the last five into SCENE_UI_Data and keeps the header text
	 * in DLG_HdrTextId.
	 */
	protected static final short[][] UI_DLG = {
		{T.T_DILLER, T.T_WELCOME, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_DILLER, T.T_DO_STAKE, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_TIP, T.T_TIP_GAME_TITLE_INFO, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_BACK},
		{T.T_TIP, T.T_TIP_DO_STAKES, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_BACK},
		{T.T_TIP, T.T_TIP_DO_STAKE, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_BACK},
		{T.T_DILLER, T.T_PLAESE_SET_SHUFLE, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_ATTENTION, T.T_CONFIRM_NEW_GAME, D.SCN_SELECT_ROOM, T.T_YES, D.SCN_MAIN_MENU, T.T_NO, D._SCN_NONE},
		{T.T_HELP_INSURANCE, T.T_PROMPT_INSURANCE, D.SCN_GAME_INSURANCE, T.T_YES, D.SCN_GAME_PLAY, T.T_NO, D._SCN_NONE},
		{T.T_HELP_EVENMONEY, T.T_PROMPT_EVENMONEY, D.SCN_GAME_EVENMONEY, T.T_YES, D.SCN_GAME_PLAY, T.T_NO, D._SCN_NONE},
		{T.T_ATTENTION, T.T_PROMPT_SOUND, D.SCN_MAIN_MENU, T.T_YES, D.SCN_SETTINGS, T.T_NO, D._SCN_NONE},
		{T.T_ATTENTION, T.T_PROMPT_EXIT, D._SCN_EXIT, T.T_YES, D.SCN_MAIN_MENU, T.T_NO, D._SCN_NONE},
		{T.T_TIP, T.T_TIP_PAUSE, D._SCN_BACK, T.T_TIP_PAUSE_CMD, D._SCN_NONE, T.T_EMPTY, D._SCN_BACK},
		{T.T_DILLER, T.T_DILLER_YOU_WINNER, D._SCN_BACK, T.T_NO, D.SCN_SELECT_ROOM, T.T_YES, D._SCN_NONE},
		{T.T_DILLER, T.T_DILLER_YOU_LOOSER, D.SCN_SELECT_ROOM, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_TIP, T.T_TIP_PLAY_COMMANDS, D._SCN_BACK, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_BACK},
		{T.T_ATTENTION, T.T_WAIT, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_ATTENTION, T.T_SEND_SMS_ERROR, D.SCN_DLG_MORE_GAMES, T.T_YES, D.SCN_MAIN_MENU, T.T_NO, D._SCN_NONE},
		{T.T_ATTENTION, T.T_JACKPOT_WIN, D._SCN_NONE, T.T_OK, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
		{T.T_ATTENTION, T.T_WAIT, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE, T.T_EMPTY, D._SCN_NONE},
	};
	
	protected static final int UI_DLG_HDR_TEXT = 0;
	protected static final int UI_DLG_TEXT = 1;
	protected static final int UI_DLG_CMDs = 2;

	/**
	 * Title and body text pairs: text box id n uses entries 2n and 2n+1.
	 */
	public static final short[] UI_TEXTBOXES = {
		T.T_ABOUT, T.T_ABOUT_TEXT,
		T.T_MENU_ORDER, T.T_ORDER_TEXT,
		T.T_HELP_CONTROL, T.T_HELP_CONTROL_TEXT,
		T.T_HELP_GAME, T.T_HELP_GAME_TEXT,
		T.T_HELP_CARDTABLE, T.T_HELP_CARDTABLE_TEXT,
		T.T_HELP_CARDVALUES, T.T_HELP_CARDVALUES_TEXT,
		T.T_HELP_BLACKJACK, T.T_HELP_BLACKJACK_TEXT,
		T.T_HELP_STAKES, T.T_HELP_STAKES_TEXT,
		T.T_HELP_JACKPOT, T.T_HELP_JACKPOT_TEXT,
		T.T_HELP_RULES, T.T_HELP_RULES_TEXT,
		T.T_HELP_DOUBLE, T.T_HELP_DOUBLE_TEXT,
		T.T_HELP_SPLIT, T.T_HELP_SPLIT_TEXT,
		T.T_HELP_SURRENDER, T.T_HELP_SURRENDER_TEXT,
		T.T_HELP_INSURANCE, T.T_HELP_INSURANCE_TEXT,
		T.T_HELP_EVENMONEY, T.T_HELP_EVENMONEY_TEXT,
	};
	/**
	 * Row 0 serves text boxes 0 and 1, whose right command returns to the main menu; row 1 serves
	 * the rest, returning to help. init writes the title text into slot 1 of the chosen row before
	 * copying it.
	 */
	public static final short[][] UI_TEXTBOX = {//scroll text
		{-1, -1, D._SCN_NONE, T.T_EMPTY, D.SCN_MAIN_MENU, T.T_BACK, D._SCN_NONE},
		{-1, -1, D._SCN_NONE, T.T_EMPTY, D.SCN_HELP, T.T_BACK, D._SCN_NONE},
	};
	/**
	 * Each item is a VAR id, a label text and a state, instead of the scene, text and state used
	 * by menus.
	 */
	public static final short[][] UI_SETTINGS = {
		{-1, T.T_SETTINGS, D._SCN_NONE, T.T_CHANGE_OPT, D.SCN_MAIN_MENU, T.T_OK, D._SCN_NONE, 0,
			VAR.VAR_SOUND, T.T_SET_SOUND, 1,
			VAR.VAR_TIPS, T.T_SET_TIPS, 1,
		},
	};
	public static final int M_MAIN_MENU = 0;
	public static final int M_SELECT_ROOM = 1;
	public static final int M_HELP_MENU = 2;	
	/**
	 * Indexes UI_SETTINGS, not UI_MENUS, which is why it shares the value 0 with M_MAIN_MENU.
	 */
	public static final int M_SETTINGS = 0;
	/**
	 * Eight header values (seven UI values plus the saved cursor), then three values per item:
	 * target scene, text and state. State 0 marks an item the left and right keys move off. The
	 * main menu has 8 + 4*3 = 20 values, so it has 4 rows.
	 */
	public static final short[][] UI_MENUS = {
		{ //main menu
			-1, T.T_GAME, D._SCN_ITEM, T.T_SELECT,
			D.SCN_DLG_PROMPT_EXIT, T.T_EXIT, D._SCN_ITEM, 0,
			D.SCN_SELECT_ROOM, T.T_NEW_GAME, 1,
			D.SCN_SETTINGS, T.T_SETTINGS, 1,
			D.SCN_HELP, T.T_HELP, 1,
			D.SCN_ABOUT, T.T_ABOUT, 1,
		},
		{ //select room
			-1, T.T_SELECT_ROOM, D._SCN_ITEM, T.T_SELECT,
			D.SCN_MAIN_MENU, T.T_MENU, D._SCN_ITEM, 1,
			D.SCN_GAME_START, T.T_ROOM1, 1,
			D.SCN_GAME_START, T.T_ROOM2, 1,
			D.SCN_GAME_START, T.T_ROOM3, 1,
		},
		{ //help menu
			-1, T.T_HELP, D._SCN_ITEM, T.T_SELECT,
			D.SCN_MAIN_MENU, T.T_MENU, D._SCN_ITEM, 0,
			D.SCN_HELP_GAME, T.T_HELP_GAME, 1,
			D.SCN_HELP_CARDTABLE, T.T_HELP_CARDTABLE, 1,
			D.SCN_HELP_CARDVALUES, T.T_HELP_CARDVALUES, 1,
			D.SCN_HELP_BLACKJACK, T.T_HELP_BLACKJACK, 1,
			D.SCN_HELP_STAKES, T.T_HELP_STAKES, 1,
			D.SCN_HELP_JACKPOT, T.T_HELP_JACKPOT, 1,
			D.SCN_HELP_RULES, T.T_HELP_RULES, 1,
			D.SCN_HELP_DOUBLE, T.T_HELP_DOUBLE, 1,
			D.SCN_HELP_SPLIT, T.T_HELP_SPLIT, 1,
			D.SCN_HELP_SURRENDER, T.T_HELP_SURRENDER, 1,
			D.SCN_HELP_INSURANCE, T.T_HELP_INSURANCE, 1,
			D.SCN_HELP_EVENMONEY, T.T_HELP_EVENMONEY, 1,
			D.SCN_HELP_CONTROL, T.T_HELP_CONTROL, 1,
		},
	};

	public static final short[] UI_DEF = {-1, -1, 0, -1, 0, -1, 0};
	protected static int UI_MENU_BORDER_SIZE_X = 1;
	protected static int UI_MENU_BORDER_SIZE_Y = 1;
	protected static final int UI_TITLE_SPACE = -1;
	protected static final int UI_TITLE_DY = 0;
	protected static final int UI_CMD_SPACE = 1;
	protected static final int UI_CMD_DX = 1;
	protected static final int UI_CMD_DY = 0;
	public static final int _MENU_ITEM_SCENE = 0;
	public static final int _MENU_ITEM_TEXT = 1;
	public static final int _MENU_ITEM_STATE = 2;
	public static final int UI_UP = 1 * -1;
	public static final int UI_DOWN = 1;    	

	/**
	 * Set by update to -1, 0 or +1 and applied to the setting under the cursor in the same call.
	 */
	public static int 	iChangeVar = 0;		//!< changing setting values

	/**
	 * Copies the seven header values starting at iUI_Id and then recomputes every marker position,
	 * so all callers get fresh layout values.
	 */
	protected static final void setData(short[] data, int iUI_Id) throws Exception {
		System.arraycopy(data, iUI_Id, SCENE_UI_Data, 0, UI_DATA_SIZE);
		calcRCs();
	}

	/**
	 * Markers are optional, but they must sit at the end of the frame list in this order, counted
	 * backwards: right command, left command, content rectangle (two frames), title, then the
	 * down, right, up and left arrows. A failed check leaves i unchanged, so the next marker type
	 * is tested against the same frame.
	 */
	protected static final void calcRCs() throws Exception {
		Buf.iArrDnX = Buf.iArrDnY = Buf.iArrUpX = Buf.iArrUpY = Buf.iArrRhX = Buf.iArrRhY = Buf.iArrLfX = Buf.iArrLfY = 0;
		_TitleX = _TitleY = _CmdRightX = _CmdRightY
				= _CmdLeftX = _CmdLeftY = _FrmShiftEnd = 0;
		int[] rcs = getUISchema(Scene.iRoomId);
		if (rcs != null) {
			// The schema's client block gives the background element that carries the marker
			// frames.
			final int iFrmEl = rcs[UIS_CLIENT + UIS_BGFRAME];
			// number of frames of the background element
			final int iFrameId = Port._FrmStart[iFrmEl + 1] - Port._FrmStart[iFrmEl];
			// i starts at 1 so that the first test looks at the last frame, iFrameId - 1.
			int i = ++_FrmShiftEnd;
			// the marker frames are read backwards from the end of the element
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_CMD_POINT) {
				_CmdRightX = Port.getFrmX(iFrmEl, iFrameId - i);
				_CmdRightY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_CMD_POINT) {
				_CmdLeftX = Port.getFrmX(iFrmEl, iFrameId - i);
				_CmdLeftY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			// The tested frame gives the second corner of the client rectangle and the frame
			// before it gives the first, so the rectangle uses two frames and i advances by 2.
			// Without this marker, UI_RC_CLIENT keeps the value from an earlier call.
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_CONTENT_POINT) {
				UI_RC_CLIENT = QRc.rc_set_rect(UI_RC_CLIENT, Port.getFrmX(iFrmEl, iFrameId - (i + 1)),
						Port.getFrmY(iFrmEl, iFrameId - (i + 1)),
						Port.getFrmX(iFrmEl, iFrameId - (i + 0)),
						Port.getFrmY(iFrmEl, iFrameId - (i + 0)));
				i += 2;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_TITLE_POINT) {
				_TitleX = Port.getFrmX(iFrmEl, iFrameId - i);
				_TitleY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_ARROW_DN_L) {
				Buf.iArrDnX = Port.getFrmX(iFrmEl, iFrameId - i);
				Buf.iArrDnY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_ARROW_RH_L) {
				Buf.iArrRhX = Port.getFrmX(iFrmEl, iFrameId - i);
				Buf.iArrRhY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_ARROW_UP_L) {
				Buf.iArrUpX = Port.getFrmX(iFrmEl, iFrameId - i);
				Buf.iArrUpY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			if (Port.getFrmSId(iFrmEl, iFrameId - i) == Img.SUB_ARROW_LF_L) {
				Buf.iArrLfX = Port.getFrmX(iFrmEl, iFrameId - i);
				Buf.iArrLfY = Port.getFrmY(iFrmEl, iFrameId - i);
				++i;
				_FrmShiftEnd = i;
			}
			// _FrmShiftEnd ends one above the number of marker frames used, so this makes it that
			// count. For example, right and left commands, the content pair and a title give i =
			// 2, 3, 5, 6, and the result is 5.
			--_FrmShiftEnd;
		}
	}

	/**
	 * Sets exactly one of the Scene screen ids from Scene.iIndex relative to the first scene of
	 * its group, then fills SCENE_UI_Data and sizes Buf. Other rooms fall through without changes.
	 */
	static final void init() throws Exception {
		switch ( Scene.iRoomId ) {
			case ( D.ROOM_UI_MAINMENU ) :
			case ( D.ROOM_UI_SUBMENU ) :
				{
				// Main menu and submenus share this path; only the table index differs.
				Scene.iMenuId = Scene.iIndex - D.__SCN_MENU_FIRST;
				setData(UI_MENUS[Scene.iMenuId], 0);
				final int[] rcClient = UI_RC_CLIENT;
				// Row count is (length - 8) / 3 items, read from the current array length, so
				// items added or removed by addContinueItm take effect on the next init.
				Buf.init((UI_MENUS[Scene.iMenuId].length - _UI_FIRST_ITEM) / _UI_ITEM_SIZE,
					QFntApi.symbolHeight( Port.FNT_MENU ), 1, QRc.rc_width(rcClient), 0, 0, rcClient);
				}
				break;
			case ( D.ROOM_UI_SETTINGS ) :
				{
				Scene.iSettingsId = Scene.iIndex - D.__SCN_SETTINGS_FIRST;
				setData(UI_SETTINGS[Scene.iSettingsId], 0);
				final int[] rcClient = UI_RC_CLIENT;
				Buf.init((UI_SETTINGS[Scene.iSettingsId].length - _UI_FIRST_ITEM) / _UI_ITEM_SIZE,
					QFntApi.symbolHeight( Port.FNT_SET ), 1, QRc.rc_width(rcClient), 0, 10, rcClient);
				}
				break;

			case ( D.ROOM_UI_TEXTBOX ) :
				{
				Scene.iTextboxId = Scene.iIndex - D.__SCN_TEXTBOXES_FIRST;
				// Ids 0 and 1 use textbox row 0; every higher id uses row 1.
				final int box = (Scene.iTextboxId > 1) ? 1 : 0;
				UI.UI_TEXTBOX[box][UIDT_TITLE_TEXT] = UI_TEXTBOXES[Scene.iTextboxId << 1];
				setData(UI_TEXTBOX[box], 0);
				final int[] rcClient = UI_RC_CLIENT;
				Buf.arrTextbox = QTxtApi.wrapText(UI_TEXTBOXES[(Scene.iTextboxId << 1) + 1], 
						QRc.rc_width(rcClient), QGrApi.AA_CT);
				// Each wrapped line takes two entries after WRAP_BASE (text start and x offset),
				// and __renderCell reads the entry after a row's pair as that row's end. The shift
				// drops that odd trailing entry: 7 entries give 3 rows.
				Buf.init((Buf.arrTextbox.length - QTxtApi.WRAP_BASE) >> 1,
					QFntApi.symbolHeight( Port.FNT_TEXT ), 1, QRc.rc_width(rcClient), 0, 0, rcClient);					
				}
				break;
			case ( D.ROOM_UI_TIP ) :
			case ( D.ROOM_UI_MSG ) :
			case ( D.ROOM_UI_PROMPT ) :
				{
				// Dialogs skip setData and calcRCs, so they use the marker positions and
				// UI_RC_CLIENT left by the last calcRCs. Only the command part of the header is
				// replaced, and title slots 0 and 1 stay as they were.
				Scene.iDlgId = Scene.iIndex - D._SCN_DLG_FIRST;
				Scene.bDlg = true;

				// Counting here, at init, is what makes ShowDlg refuse to queue this dialog again
				// until its counter is reset.
				_nDlgCounter[ Scene.iDlgId ]++;
				final short[] dlgHdr = UI_DLG[ Scene.iDlgId ];
				System.arraycopy( dlgHdr, UIDT_CMD1_SCENE, SCENE_UI_Data, UIDT_CMD1_SCENE, 5 );
				DLG_HdrTextId = dlgHdr[UI_DLG_HDR_TEXT];

				// The body text is wrapped to the client width, and Buf.arrTextbox is left
				// non-null, so update scrolls the text rather than moving a cursor.
				Buf.arrTextbox = QTxtApi.wrapText( dlgHdr[UI_DLG_TEXT], QRc.rc_width( UI_RC_CLIENT ), QGrApi.AA_CT );

				Buf.init((Buf.arrTextbox.length - QTxtApi.WRAP_BASE) >> 1,
					QFntApi.symbolHeight( Port.FNT_MSG ), 1, QRc.rc_width( UI_RC_CLIENT ), 0, 0, UI_RC_CLIENT);
				}
				break;
			default:
				break;
		}
	}
        /**
         * Leaving settings screen 0 saves the variables, then interrupts vibration and sound if
         * they are now disabled.
         */
        static final void deinit() throws Exception {
            switch ( Scene.iRoomId ) {
                    case D.ROOM_UI_SETTINGS:
                        if ( 0 == Scene.iSettingsId )
                        {
                             VAR.save();
                             if( !QVibraApi.enable() ) QVibraApi.interrupt();
                             if( !QSndApi.enable() ) QSndApi.interrupt();
                        }
                      break;
                }
	}	
	/**
	 * Fills the whole screen with the client colors, then draws the background element over it.
	 */
	static protected final void renderClient() throws Exception {
		final int[] rcs = getUISchema(Scene.iRoomId);
		if (rcs != null) {
			G.renderPanel( rcs[UIS_CLIENT + UIS_COLOR1], rcs[UIS_CLIENT + UIS_COLOR2], rcs[UIS_CLIENT 
                        + UIS_COLOR3], 0, 0, QDevApi.W, QDevApi.H  );
			// The third argument is the count of trailing marker frames that calcRCs found.
			final int GFIdx = _FrmShiftEnd + 0;		

                        QGrApi.drawFrame(rcs[UIS_CLIENT + UIS_BGFRAME], 0, GFIdx, 0, 0, 0 );
             }
	}

	/**
	 * The title text is centered on the title marker, with a cap on each side. x1 is half the text
	 * width plus the width of the left cap; for text 60 wide and caps 8 wide, the caps are
	 * centered at _TitleX - 38 and _TitleX + 38.
	 */
	static protected final void renderTitle(int title) throws Exception {
		if (_TitleX > 0 && _TitleY > 0) {
			final int x1 = (QTxtApi.textWidth(title) >> 1) + 
                                Port.getImgW(Img.SUB_TITLE_LEFT);
			QTxtApi.renderText( title, _TitleX, _TitleY, QGrApi.AA_CC );
			QGrApi.drawImage( Img.SUB_TITLE_LEFT, _TitleX - x1, _TitleY, QGrApi.AA_CC );
			QGrApi.drawImage( Img.SUB_TITLE_RIGHT, _TitleX + x1, _TitleY, QGrApi.AA_CC );

		}
	}

	/**
	 * Each softkey is drawn only if its marker was found and its text is set.
	 */
	static protected final void renderCmd() throws Exception {
		// A command with the empty text is not drawn.
		if (_CmdLeftX > 0 && _CmdLeftY > 0 && SCENE_UI_Data[UIDT_CMD1_TEXT] != T.T_EMPTY) {
			QGrApi.drawFrame(Img.FRM_SOFTKEY_LEFT, 0, 0, 0, 0, 0 );
			QTxtApi.renderText( SCENE_UI_Data[UIDT_CMD1_TEXT],
					_CmdLeftX, _CmdLeftY, QGrApi.AA_CC );
		}
		if( _CmdRightX > 0 && _CmdRightY > 0 && SCENE_UI_Data[UIDT_CMD2_TEXT] != T.T_EMPTY ) {
			QGrApi.drawFrame(Img.FRM_SOFTKEY_RIGHT, 0, 0, 0, 0, 0 );
			QTxtApi.renderText( SCENE_UI_Data[UIDT_CMD2_TEXT],
					_CmdRightX, _CmdRightY, QGrApi.AA_CC );
		}
	}

	/**
	 * Draws row iIdx (cell i) at x, y, clipped to Buf.rcScrll. bPaint marks the cursor row, which
	 * gets the cursor background and arrows on both sides. Menus, settings, text boxes and dialogs
	 * are checked in that order, and anything else is passed to GameBox.renderLine.
	 */
	static protected final void __renderCell( int iIdx, int i,
			boolean bPaint, int x, int y ) throws Exception {
		final int[] rcs = getUISchema(Scene.iRoomId);
		// Intersects the cell with the scroll rectangle (left, top, right, bottom); a cell fully
		// outside it draws nothing.
		final int x0 = QUtilsApi.max( Buf.rcScrll[0], x );
		final int y0 = QUtilsApi.max( Buf.rcScrll[1], y );
		final int x1 = QUtilsApi.min( Buf.rcScrll[2], x + Buf.iScrllColW );
		final int y1 = QUtilsApi.min( Buf.rcScrll[3], y + Buf.iScrllRowH );


		if ( (y1 > y0 && x1 > x0) ) {
			final int myWidth = x1 - x0;
			final int myHeight = y1 - y0;
			final int xc = (x1 + x0) >> 1;
			QGrApi.setClip( x0, y0, myWidth, myHeight );
			int bgFrm;
			/// draw frame					
			if (bPaint) {
				bgFrm =	UIS_SCROLL_CUR;
			} else {
				bgFrm =	UIS_SCROLL_LINE;							
			}			
			
			// A negative schema entry means that frame is drawn; otherwise three panel colors fill
			// the cell.
			if ( rcs[bgFrm] < 0 ) {
				QGrApi.drawFrame( -rcs[bgFrm], 0, 0, 0, 0, 0 );
			} else {
				G.renderPanel( rcs[bgFrm + UIS_COLOR1], rcs[bgFrm + UIS_COLOR2],
						rcs[bgFrm + UIS_COLOR3],
						x, y, Buf.iScrllColW, Buf.iScrllRowH );
			}
			// x positions of the selection arrows
			int tx = 0, tx2 = 0;
			// draw text	
			final int ty = y + ( (Buf.iScrllRowDstn + 1) >> 1);
			
			final int _arrowW = Port.getImgW(Img.SUB_MENU_SELECT);
			
			if (Scene.iMenuId != Scene.OFF) {
				final short textId = UI_MENUS[Scene.iMenuId][_UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_TEXT];

				final int _ww_2 = QTxtApi.textWidth( textId ) >> 1;
				tx = xc - _ww_2;
				tx2 = xc + _ww_2;
				QTxtApi.renderText(textId, xc, ty, QGrApi.AA_CT );
			} else if (Scene.iSettingsId != Scene.OFF) {
				final short textId = UI_SETTINGS[Scene.iSettingsId][_UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_TEXT];
				// Settings rows put the label two arrow widths in from the left and the
				// right-aligned value two arrow widths in from the right, leaving room for the
				// selection arrows.
				final int shift = _arrowW << 1;
				tx = shift + x0;
				tx2 = -shift + x1;

				QTxtApi.renderText( textId, tx, ty, 0 );
				QTxtApi.renderText( VAR.getValue(getVarId(iIdx)), tx2, ty, QGrApi.AA_RT );
			} else if (Scene.iTextboxId != Scene.OFF
					|| Scene.iDlgId != Scene.OFF) {
				// Each row's text runs from its start entry to the start entry of the next pair,
				// drawn at its own x offset.
				final int txtIdx = QTxtApi.WRAP_BASE + (iIdx << 1);
				QTxtApi.renderText( Buf.arrTextbox[QTxtApi.WRAP_FONT], QTxtApi._Txts,
						Buf.arrTextbox[txtIdx],
						Buf.arrTextbox[txtIdx + 2],
						x0 + Buf.arrTextbox[txtIdx + 1], y, 0 );
				/// Draw Buttons
				short iCHeight = 0;
				int k = -1;
				final int maxIconCount = Buf.arrTextbox[QTxtApi.WRAP_IMG_COUNT];
				// k advances once per loop, so icon slot j uses CONTROL_ICONS[j] and the row
				// stored at WRAP_IMG_0 + j.
				for ( int j = 0; j < maxIconCount; ++j ) {
					final short icon = CONTROL_ICONS[++k];
					iCHeight = Buf.arrTextbox[QTxtApi.WRAP_IMG_0 + k];
					final int iconWidth = Port.getImgW( icon );

					// iCHeight is the text row the icon belongs to. Its y is the scroll top plus
					// the rows between it and the first visible row; for example, row 5 with first
					// visible row 3 and a row height of 20 gives top + 40.
					final int iconY = Buf.rcScrll[1] + ( ( iCHeight - Buf.iRowFstVisible )* Buf.iScrllRowH );
					// The loop stops at the first icon below the scroll area and skips the rest,
					// so later slots must be on the same or later rows.
					if ( iconY >= Buf.rcScrll[3] ) {
						break;
					}
					if ( (iconY + iconWidth) > Buf.rcScrll[1] ) {
						// The icon is drawn twice with two clips split at Buf.iScrllRowY. The
						// lower band offsets it by the scroll top and the upper band by the scroll
						// bottom, so an icon that crosses the split appears in both parts.
						final int _y = iconY + Buf.iScrllRowY;
						// draw upto
						QGrApi.setClip( Buf.rcScrll[0], Buf.iScrllRowY,
								QRc.rc_width(Buf.rcScrll),
								Buf.rcScrll[3]
										- Buf.iScrllRowY );
						QGrApi.drawImage(icon, xc, _y - Buf.rcScrll[1], QGrApi.AA_CT);							
						// draw below
						QGrApi.setClip( Buf.rcScrll[0], Buf.rcScrll[1],
								QRc.rc_width(Buf.rcScrll),
								Buf.iScrllRowY
										- Buf.rcScrll[1] );
						QGrApi.drawImage(icon, xc, _y - Buf.rcScrll[3], QGrApi.AA_CT);							
					}
				}
			} else {
				GameBox.renderLine( iIdx, i, bPaint, x, y );
			}

			// tx and tx2 stay 0 outside the menu and settings branches, so the arrows are placed
			// only relative to those two layouts.
			if (bPaint) {
					final int _yy = y + ( (Buf.iScrllRowH + 1) >> 1);
					QGrApi.drawImage(Img.SUB_MENU_SELECT, tx - _arrowW, _yy, QGrApi.AA_CC);
					QGrApi.drawImage(Img.SUB_MENU_SELECT, tx2 + _arrowW, _yy, QGrApi.AA_CC);
			}
		}
	}
	/**
	 * Restores the cursor saved in slot 7 of the active menu or settings table. Text boxes always
	 * start at row 0, and game rooms delegate to Game.
	 */
	static protected final void getIndex() {
		if (Scene.iMenuId != Scene.OFF) {
			Buf.iCol = 0;
			Buf.iRow = UI_MENUS[ Scene.iMenuId ][ UI_USER_DATA_INDEX ]; 
		} else if (Scene.iSettingsId != Scene.OFF) {
			Buf.iCol = 0;
			Buf.iRow = UI_SETTINGS[ Scene.iSettingsId ][ UI_USER_DATA_INDEX ];
		} else if (Scene.iTextboxId != Scene.OFF) {
			Buf.iCol = 0;
			Buf.iRow = 0;
		} else if (Scene.iRoomId >= D._ROOM_GAME_FIRST) {
			Game.getIndex();
		}
	}
	/**
	 * Stores the cursor row in slot 7 of the table, which keeps it for the next getIndex. Text
	 * boxes keep no position.
	 */
	static protected final void setIndex() {
		if (Scene.iMenuId != Scene.OFF) {
			UI_MENUS[Scene.iMenuId][UI_USER_DATA_INDEX] = (short)Buf.iRow;
		} else if (Scene.iSettingsId != Scene.OFF) {
			UI_SETTINGS[Scene.iSettingsId][UI_USER_DATA_INDEX] = (short)Buf.iRow;
		} else if (Scene.iRoomId >= D._ROOM_GAME_FIRST) {
			Game.setIndex();
		}
	}

        /**
         * Returns the target scene of menu item iIdx, or 0 when no menu is active.
         */
        protected static final int getScene( final int iIdx ) {
        	if ( Scene.iMenuId != Scene.OFF ) {
        		return UI_MENUS[ Scene.iMenuId ][ _UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_SCENE ];
        	}
        	
        	return 0;
        }

	/**
	 * Returns the VAR id of settings row iIdx, or -1 outside settings.
	 */
	protected static final int getVarId( final int iIdx ) {
		if ( Scene.iSettingsId != Scene.OFF ) {
			return UI_SETTINGS[ Scene.iSettingsId ][ _UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_SCENE ];
		}
		
		return -1;
	}

	/**
	 * Menu and settings items return their stored state (0 or 1); any other screen reports 1.
	 */
	protected static final int getState(final int iIdx, final int iItm/*unused*/) {
		if (Scene.iMenuId != Scene.OFF) {
			return UI_MENUS[Scene.iMenuId][_UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_STATE];
		} else if ( Scene.iSettingsId != Scene.OFF ) {
			return UI_SETTINGS[Scene.iSettingsId][_UI_FIRST_ITEM + iIdx * _UI_ITEM_SIZE + _MENU_ITEM_STATE];

		}
		return 1;
	}
	
	/**
	 * Handles one key action while the scene is initialized, and steps the wait dialog on every
	 * call.
	 */
	static protected final void update() throws Exception {		
		iChangeVar = 0;
		if ( Scene.bInitialized ) {
			// Soft key 1 on the settings screen raises the current value by 1, the same as the
			// right key. On the confirm-new-game dialog it deletes the game, and on the jackpot
			// dialog it repeats the game.
			switch ( QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM] ) {
				case ( QKeybApi.Act_SOFT1 ) :
					if (Scene.iSettingsId != Scene.OFF) {
						iChangeVar = +1;
					} else if ( Scene.ID == D.SCN_DLG_CONFIRM_NEW_GAME ) {
						Game.delete();
					} else if ( Scene.ID == D.SCN_DLG_JACKPOT_WIN ) {
						GamePlay.repeat_game();
					}
				break;
				case ( QKeybApi.Act_UP ) :
					if ( Buf.arrTextbox != null ) {
						Buf.moveFirstVisible( Buf.CURSOR_UP );
					} else {
						Buf.moveCursor( Buf.CURSOR_UP );
					}
				break;
				case ( QKeybApi.Act_LEFT ) :
					// Left jumps to the first menu row. If that item has state 0, the cursor steps
					// down past it; right does the same from the last row, moving up.
					if (Scene.iMenuId != Scene.OFF) {
						Buf.iRow = 0;
						if ( UI.getState( Buf.iRow, 0 ) == 0 ) {
							Buf.moveCursor( Buf.CURSOR_DN );
						}
					} else if (Scene.iSettingsId != Scene.OFF) {
						iChangeVar = UI_UP;
					}
				break;
				case ( QKeybApi.Act_RIGHT ) :
					if (Scene.iMenuId != Scene.OFF) {
						Buf.iRow = Buf.iRowsCnt - 1;
						if ( UI.getState( Buf.iRow, 0 ) == 0 ) {
							Buf.moveCursor( Buf.CURSOR_UP );
						}
					} else if (Scene.iSettingsId != Scene.OFF) {
						iChangeVar = UI_DOWN;
					}
				break;
				case ( QKeybApi.Act_DOWN ) :
					if ( Buf.arrTextbox != null ) {
						Buf.moveFirstVisible( Buf.CURSOR_DN );
					} else {
						Buf.moveCursor( Buf.CURSOR_DN );
					}
				break;
				default:
				break;
			}
			// iChangeVar is applied to the variable of the row under the cursor only after the key
			// is completed.
			Scene.completeKey();
			// changing variables======
			if( 0 != iChangeVar )
				VAR.incIndex( getVarId(Buf.iRow), iChangeVar );
		}

		// While the wait dialog is active, a scene switch is requested on every call, initialized
		// or not.
		if( Scene.ID != D.SCN_DLG_MORE_GAMES )
		{
			if ( Scene.ID == D.SCN_DLG_WAIT )
				QCoreApi.doAction(App.ACT_SCENESWITCH);
		}
	}

	/**
	 * Shifting out the low _ROOM_FRAC bits gives a 1-based schema number, so 1 selects the first
	 * row. 0, or anything past the last row, returns null, and every caller then skips its schema
	 * work.
	 */
	static public final int[] getUISchema( final int iId ) throws Exception {
		final int idx = (iId >> D._ROOM_FRAC) - 1;
		return ( idx >= 0 && idx < UI_SCHEMAS.length ) ? UI_SCHEMAS[idx] : null;
	}	

	/**
	 * Takes a scene id, removes the room bits with _ROOM_MASK and subtracts the first dialog scene
	 * to get the counter slot. setDlgCounter takes that slot directly.
	 */
	protected static final int getDlgCounterEx( final int i ) {
		return _nDlgCounter[(i & ~D._ROOM_MASK) - D._SCN_DLG_FIRST];		
	}
	
	protected static final void setDlgCounter( final int i, final int counter ) {
		_nDlgCounter[ i ] = (byte)counter;		
	}

	protected static final void setDlgCounterEx( final int i, final int counter ) {
		_nDlgCounter[(i & ~D._ROOM_MASK) - D._SCN_DLG_FIRST] = (byte)counter;
	}

	/**
	 * A dialog is queued only if it has never been opened or its counter was reset to 0. The
	 * current scene becomes the back target.
	 */
	static public final boolean ShowDlg( final int iQueryId ) {
		if( 0 == getDlgCounterEx( iQueryId ) ) {
			Scene.iBackId = Scene.ID;
			Scene.iQueryId = iQueryId;
			return true;
		}
		return false;
	}

	static public final void PrepareDemoSmsSend() {
		int i = 0;

		// The main menu must hold an item with text T_MENU_ORDER. The loop has no bound, so without one it
		// throws ArrayIndexOutOfBoundsException.
		for ( i = 0; UI_MENUS[M_MAIN_MENU][_UI_FIRST_ITEM + i * _UI_ITEM_SIZE + _MENU_ITEM_TEXT] != T.T_MENU_ORDER; ++i ) {
			;
		}
		// Puts the main menu cursor on that item, then queues the SMS send scene.
		UI_MENUS[M_MAIN_MENU][UI_USER_DATA_INDEX] = (short)i;
		Scene.iQueryId = D.SCN_SMS_SEND;
	}

	static public final void updateMenu()
	{
	}
	
	// appends the midlet version (after text 41) and text 42 to text 40, and text 75 to text 14
	static public final void updateTexts()
	{
		//versionID
		final short vInd = QTxtApi._TxtIndxs[ T.T_ABOUT_TEXT1 ];
		// Text n spans _TxtIndxs[n] up to _TxtIndxs[n + 1] in the shared _Txts byte array.
		final int vLen = QTxtApi._TxtIndxs[ T.T_ABOUT_TEXT1 + 1] - vInd;
		final String s = " " + QSmsApi.midletversion + "\n";
		final int sl = s.length();
		final int arrLen = vLen + sl;
		final byte[] arr = new byte[arrLen];
		// Newline and space map to -2 and -1, and '.' maps to the first byte of T_DOT. Any other
		// character is taken as a digit and read from _Txts at the base byte of T_RADIX plus the
		// digit.
		final byte TEXT_0 = QTxtApi._Txts[QTxtApi._TxtIndxs[T.T_RADIX]];
		char c = '0';
		for(int i = 0; i < sl; ++i) {
			c = s.charAt(i);
			if ( '\n' == c ) {
				arr[vLen + i] = -2;
			} else if( ' ' == c ) {
				arr[vLen + i] = -1;
			} else if( '.' == c ) {
				arr[vLen + i] = QTxtApi._Txts[QTxtApi._TxtIndxs[T.T_DOT]];
			} else {
				arr[vLen + i] = QTxtApi._Txts[TEXT_0 + c - '0'];
			}

		}

		//versionID
		System.arraycopy(QTxtApi._Txts, vInd , arr, 0, vLen);
		
		// T_ABOUT_TEXT is extended with T_ABOUT_TEXT1, the version and text SECID + 2.
		// T_HELP_CONTROL_TEXT gets T_TIP_PLAY_COMMANDS appended. Every length comes from the
		// original offsets, before any of them shift.
		final int SECID = T.T_ABOUT_TEXT;
		final short secInd = QTxtApi._TxtIndxs[ SECID  + 0 ];
		final int secLen = QTxtApi._TxtIndxs[ SECID  + 1] - secInd;
		final short secInd2 = QTxtApi._TxtIndxs[ SECID + 2 ];
		final int secLen2 = QTxtApi._TxtIndxs[ SECID + 3] - secInd2;
		final short addInd = QTxtApi._TxtIndxs[ T.T_TIP_PLAY_COMMANDS ];
		final int addLen = QTxtApi._TxtIndxs[ T.T_TIP_PLAY_COMMANDS + 1 ] - addInd;
		final short preInd = QTxtApi._TxtIndxs[ T.T_HELP_CONTROL_TEXT ];
		final int preLen = QTxtApi._TxtIndxs[ T.T_HELP_CONTROL_TEXT + 1 ] - preInd;
		// off is what T_ABOUT_TEXT grows by and off2 is what the help control text grows by. The
		// new array is larger by both together.
		final int off = arrLen + secLen2;
		final int off2 = addLen;

		final byte[] arr2 = new byte[ QTxtApi._Txts.length + ( off + off2 ) ];
		final int midLen = secInd - QTxtApi._TxtIndxs[ T.T_HELP_CONTROL_TEXT + 1 ];
		final int tailLen = QTxtApi._Txts.length - QTxtApi._TxtIndxs[ SECID + 1 ];
		int n0 = 0; 

		// Texts keep their order, so T_HELP_CONTROL_TEXT must come before T_ABOUT_TEXT for these
		// block copies to line up.
		System.arraycopy( QTxtApi._Txts, 0, arr2, n0, preInd + preLen ); //texts up to text 14
		n0 += preInd + preLen;
		System.arraycopy( QTxtApi._Txts, addInd, arr2, n0, addLen ); //text 75
		n0 += addLen;
		System.arraycopy( QTxtApi._Txts, preInd + preLen, arr2, n0, midLen ); //texts 15..39
		n0 += midLen;
		// Only the text after T_HELP_CONTROL_TEXT up to T_ABOUT_TEXT moves by off2; this also
		// extends the help control text's end by addLen. For example, 10 bytes plus 20 appended
		// gives 30.
		for ( int i = T.T_HELP_CONTROL_TEXT + 1; i < SECID + 1; ++i ) {
			QTxtApi._TxtIndxs[ i ] += off2;
		}
		System.arraycopy( QTxtApi._Txts, secInd, arr2, n0, secLen ); //secText
		n0 += secLen;
		System.arraycopy( arr, 0, arr2, n0, arrLen ); //version text
		n0 += arrLen;
		System.arraycopy( QTxtApi._Txts, secInd2, arr2, n0, secLen2 );
		// The tail starts at the original end of T_ABOUT_TEXT, so T_ABOUT_TEXT1, text SECID + 2
		// and everything after them are kept unchanged at their shifted positions.
		System.arraycopy( QTxtApi._Txts, secInd + secLen, arr2, n0 + secLen2, tailLen ); //all texts after secText

		// Shifting the end index of T_ABOUT_TEXT by off2 + off, while its start moved only by
		// off2, makes that text longer by off. Each call appends the texts again.
		for( int i = SECID + 1; i < QTxtApi._TxtIndxs.length; ++i ) {
			QTxtApi._TxtIndxs[ i ] += off2 + off;
		}
		
		// Texts are read through _TxtIndxs, so the index shifts above must be done by the time the
		// new array replaces the old.
		QTxtApi._Txts = arr2;
	}

        /**
         * Adds a Continue item to the main menu, once only, as the first-item check prevents a
         * second copy. Four items become five and 20 values become 23. Continue opens room
         * selection, and the shifted New Game item now goes to the confirm-new-game dialog.
         */
        protected static final void addContinueItm() {
            //only if not yet in menu
            if ( UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_TEXT] != T.T_CONTINUE ) {
                final int sz = (UI_MENUS[0].length - _UI_FIRST_ITEM) / _UI_ITEM_SIZE + 1;
                final short[] newMenu = new short[_UI_FIRST_ITEM + sz * _UI_ITEM_SIZE];
                System.arraycopy( UI_MENUS[0], 0 , newMenu, 0 , _UI_FIRST_ITEM ); // cpy ind
                System.arraycopy( UI_MENUS[0], _UI_FIRST_ITEM
                                , newMenu, _UI_FIRST_ITEM + _UI_ITEM_SIZE, ((sz-1)*_UI_ITEM_SIZE));
                UI_MENUS[0] = newMenu;
			//reset cursor to first item
			UI_MENUS[0][UI_USER_DATA_INDEX] = 0;
			//set continue ==
			UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_SCENE]  = D.SCN_SELECT_ROOM;
			UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_TEXT]  = T.T_CONTINUE;
			UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_STATE]  = 1 ;                        
                    
			UI_MENUS[0][_UI_FIRST_ITEM + 1 * _UI_ITEM_SIZE + _MENU_ITEM_SCENE]  = D.SCN_DLG_CONFIRM_NEW_GAME;
		}            
        }
        /**
         * Reverses addContinueItm: it drops the first item, resets the cursor and sends the first
         * item back straight to room selection.
         */
        protected static final void remContinueItm() {
            //remove if already in menu
            if ( UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_TEXT] == T.T_CONTINUE ) {
                final int sz = (UI_MENUS[0].length - _UI_FIRST_ITEM) / _UI_ITEM_SIZE - 1;
                final short[] newMenu = new short[_UI_FIRST_ITEM + sz * _UI_ITEM_SIZE];
                System.arraycopy( UI_MENUS[0], 0 , newMenu, 0 , _UI_FIRST_ITEM ); // cpy ind
                System.arraycopy( UI_MENUS[0], _UI_FIRST_ITEM + _UI_ITEM_SIZE
                                , newMenu, _UI_FIRST_ITEM, (sz*_UI_ITEM_SIZE));
                UI_MENUS[0] = newMenu;
			//reset cursor to first item
			UI_MENUS[0][UI_USER_DATA_INDEX] = 0;
			//set new game ==
			UI_MENUS[0][_UI_FIRST_ITEM + 0 * _UI_ITEM_SIZE + _MENU_ITEM_SCENE]  = D.SCN_SELECT_ROOM;
		}            
        }
}
