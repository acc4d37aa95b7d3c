/**
 * Holds the program's shared numeric constants: room codes, scene ids, byte flags, input action
 * bits, scroll graphics values and animation slot numbers. A room code is a small number shifted
 * left by _ROOM_FRAC, and each scene id adds an offset below 1 << _ROOM_FRAC to a room code, so
 * one short carries both its room and its scene. Game.init, for example, switches on Scene.iRoomId
 * against these room codes and on Scene.ID against the scene ids. The class holds no state, and
 * every member is a compile-time constant.
 */
@SuppressWarnings("static-access")
public final class D
{

    //SCENE room indicator
    public static final short _SCN_BACK = -3;
    public static final short _SCN_ITEM = -2;
    public static final short _SCN_EXIT = -1;
    /**
     * Scene indicators are zero or negative, so they cannot equal any scene id below, all of which
     * are positive.
     */
    public static final short _SCN_NONE = 0;
    
    /**
     * Number of low bits kept for a scene's offset inside its room: offsets must stay below 1 <<
     * 11 = 2048, or they would carry into the room part.
     */
    public static final int _ROOM_FRAC = 11;
    /**
     * Clears the low 11 bits, so id & _ROOM_MASK yields the room code of a scene id; e.g.
     * SCN_MAIN_MENU = 2048 + 1 = 2049 gives 2049 & _ROOM_MASK = 2048 = ROOM_UI_MAINMENU.
     */
    public static final int _ROOM_MASK = -1 << _ROOM_FRAC;
        
    /**
     * Room codes are 1 to 12 shifted by _ROOM_FRAC, so ROOM_UI_MAINMENU is 2048 and
     * ROOM_GAME_LOGIC is 12 << 11 = 24576.
     */
    public static final int ROOM_UI_MAINMENU = 1<<_ROOM_FRAC;
    public static final int ROOM_UI_SUBMENU = 2<<_ROOM_FRAC;
    public static final int ROOM_UI_SETTINGS = 3<<_ROOM_FRAC;
    public static final int ROOM_UI_TEXTBOX = 4<<_ROOM_FRAC;
    public static final int ROOM_UI_TIP = 5<<_ROOM_FRAC;
    public static final int ROOM_UI_MSG = 6<<_ROOM_FRAC;
    public static final int ROOM_UI_PROMPT = 7<<_ROOM_FRAC;
    public static final int ROOM_GAME_BOX = 8<<_ROOM_FRAC;
    public static final int ROOM_GAME_BOXES = 9<<_ROOM_FRAC;
    public static final int ROOM_GAME_DECK = 10<<_ROOM_FRAC;
    public static final int ROOM_GAME_PLAY = 11<<_ROOM_FRAC;
    /**
     * Because the scene constants are shorts, a room number can go up to 15: (15 << 11) + 2047 is
     * 32767, while 16 << 11 = 32768 no longer fits in a short.
     */
    public static final int ROOM_GAME_LOGIC = 12<<_ROOM_FRAC;

    /**
     * Equals the number of ROOM_ codes above, so it must change together with any added room.
     */
    public static final int _ROOM_COUNT = 12;

    public static final int _ROOM_UI_FIRST = ROOM_UI_MAINMENU;
    /**
     * Before shifting, the ROOM_UI_ codes are 1 to 7 and the ROOM_GAME_ codes 8 to 12, so these
     * two bounds split rooms into the two groups.
     */
    public static final int _ROOM_GAME_FIRST = ROOM_GAME_BOX;
    //SCENE identifier
    protected static final short __SCN_MENU_FIRST = 1;
    /**
     * A scene id is its room code plus an offset: SCN_MAIN_MENU is 2048 + 1 = 2049 and
     * SCN_SELECT_ROOM is 4096 + 2 = 4098. Offsets are unique across the whole table, in the ranges
     * 1 to 3, 50, 100 to 114, 150 to 168, 190 to 191 and 200 to 210.
     */
    protected static final short SCN_MAIN_MENU = ROOM_UI_MAINMENU + 1;
    protected static final short SCN_SELECT_ROOM = ROOM_UI_SUBMENU + 2;
    protected static final short SCN_HELP = ROOM_UI_SUBMENU + 3;
    
    protected static final short __SCN_SETTINGS_FIRST = 50;
    protected static final short SCN_SETTINGS = ROOM_UI_SETTINGS + __SCN_SETTINGS_FIRST;
    
    protected static final short __SCN_TEXTBOXES_FIRST = 100;
    protected static final short SCN_ABOUT = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST;
    protected static final short SCN_SMS_SEND = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 1;
    //help topics
    protected static final short SCN_HELP_CONTROL   = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 2;
    protected static final short SCN_HELP_GAME      = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 3;
    protected static final short SCN_HELP_CARDTABLE = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 4;
    protected static final short SCN_HELP_CARDVALUES= ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 5;
    protected static final short SCN_HELP_BLACKJACK = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 6;
    protected static final short SCN_HELP_STAKES    = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 7;
    protected static final short SCN_HELP_JACKPOT   = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 8;
    protected static final short SCN_HELP_RULES     = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 9;
    protected static final short SCN_HELP_DOUBLE    = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 10;
    protected static final short SCN_HELP_SPLIT     = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 11;
    protected static final short SCN_HELP_SURRENDER = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 12;
    protected static final short SCN_HELP_INSURANCE = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 13;
    protected static final short SCN_HELP_EVENMONEY = ROOM_UI_TEXTBOX + __SCN_TEXTBOXES_FIRST + 14;
    //end help topics
    protected static final short _SCN_DLG_FIRST = 150;
    /**
     * Dialog scenes take consecutive offsets from 150 while their room part varies between
     * message, tip and prompt; SCN_DLG_TIP_GAME_TITLE_INFO is (5 << 11) + 152 = 10392.
     */
    protected static final short SCN_DLG_SAY_WELCOME  = ROOM_UI_MSG + _SCN_DLG_FIRST;
    protected static final short SCN_DLG_SAY_DO_STAKE = ROOM_UI_MSG + _SCN_DLG_FIRST + 1;
    protected static final short SCN_DLG_TIP_GAME_TITLE_INFO = ROOM_UI_TIP + _SCN_DLG_FIRST + 2;
    protected static final short SCN_DLG_TIP_DO_STAKES     = ROOM_UI_TIP + _SCN_DLG_FIRST + 3;
    protected static final short SCN_DLG_TIP_DO_STAKE      = ROOM_UI_TIP + _SCN_DLG_FIRST + 4;
    protected static final short SCN_DLG_SAY_SET_SHUFLE = ROOM_UI_MSG + _SCN_DLG_FIRST + 5;
    //confirmations
    protected static final short SCN_DLG_CONFIRM_NEW_GAME = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 6;
    protected static final short SCN_DLG_PROMPT_INSURANCE = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 7;
    protected static final short SCN_DLG_PROMPT_EVENMONEY = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 8;
    protected static final short SCN_DLG_PROMPT_SOUND     = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 9;
    protected static final short SCN_DLG_PROMPT_EXIT      = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 10;
    
    protected static final short SCN_DLG_TIP_PAUSE = ROOM_UI_TIP + _SCN_DLG_FIRST + 11;
    protected static final short SCN_DLG_YOU_WINNER = ROOM_UI_PROMPT + _SCN_DLG_FIRST + 12;
    protected static final short SCN_DLG_YOU_LOSER = ROOM_UI_MSG + _SCN_DLG_FIRST + 13;
    protected static final short SCN_DLG_TIP_GAME_PLAY_COMMANDS = ROOM_UI_TIP + _SCN_DLG_FIRST + 14;
    protected static final short SCN_DLG_MORE_GAMES = ROOM_UI_MSG + _SCN_DLG_FIRST + 15;
    protected static final short SCN_DLG_SEND_SMS_ERROR = ROOM_UI_MSG + _SCN_DLG_FIRST + 16;
    protected static final short SCN_DLG_JACKPOT_WIN = ROOM_UI_MSG + _SCN_DLG_FIRST + 17;
    protected static final short SCN_DLG_WAIT = ROOM_UI_MSG + _SCN_DLG_FIRST + 18;


    /**
     * Counts the dialog offsets 150 to 168, that is the highest dialog offset minus _SCN_DLG_FIRST
     * plus one.
     */
    protected static final short _SCN_DLG_COUNT = 19;
    
    /**
     * These two ids carry no room bits, so masking them with _ROOM_MASK gives 0, the value of
     * _SCN_NONE.
     */
    protected static final short SCN_LOGO = 190;
    protected static final short SCN_LOADING = 191;
        
    protected static final short _SCN_GAME_FIRST = 200;

    /**
     * The largest id in this group is SCN_GAME_EVENMONEY = 24576 + 210 = 24786, inside the short
     * range.
     */
    protected static final short SCN_GAME_START = ROOM_GAME_LOGIC + _SCN_GAME_FIRST;
    protected static final short SCN_GAME_DO_STAKES = ROOM_GAME_BOXES + _SCN_GAME_FIRST + 1;
    protected static final short SCN_GAME_DO_STAKE = ROOM_GAME_BOX + _SCN_GAME_FIRST + 2;
    protected static final short SCN_GAME_DEAL = ROOM_GAME_LOGIC + _SCN_GAME_FIRST + 3;
    protected static final short SCN_GAME_SHUFFLE = ROOM_GAME_BOXES + _SCN_GAME_FIRST + 4;
    protected static final short SCN_GAME_DEAL_CARDS = ROOM_GAME_LOGIC + _SCN_GAME_FIRST + 5;
    protected static final short SCN_GAME_DECK = ROOM_GAME_DECK + _SCN_GAME_FIRST + 6;
    protected static final short SCN_GAME_PLAY = ROOM_GAME_PLAY + _SCN_GAME_FIRST + 7;
    protected static final short SCN_GAME_JACKPOT = ROOM_GAME_PLAY + _SCN_GAME_FIRST + 8;
    protected static final short SCN_GAME_INSURANCE = ROOM_GAME_LOGIC + _SCN_GAME_FIRST + 9;
    protected static final short SCN_GAME_EVENMONEY = ROOM_GAME_LOGIC + _SCN_GAME_FIRST + 10;


    public static final byte TRUE = 0x01;
    public static final byte FALSE = 0x00;
    /**
     * Byte.MIN_VALUE, -128, differs from both TRUE and FALSE, so it can mark a byte that holds
     * neither.
     */
    public static final byte NONE = Byte.MIN_VALUE;
    //////////////////////////////////////////////////
    public static final int ACT_SOFT1 = 1 << 0;
    /**
     * Each action has its own bit, 0 to 20, so several actions fit in one int mask and are tested
     * with &; e.g. ACT_FIRE | ACT_UP is 4 + 32 = 36.
     */
    public static final int ACT_SOFT2 = 1 << 1;
    public static final int ACT_FIRE = 1 << 2;
    public static final int ACT_LEFT = 1 << 3;
    public static final int ACT_RIGHT = 1 << 4;
    public static final int ACT_UP = 1 << 5;
    public static final int ACT_DOWN = 1 << 6;
    public static final int ACT_KEY_0 = 1 << 7;
    public static final int ACT_KEY_1 = 1 << 8;
    public static final int ACT_KEY_2 = 1 << 9;
    public static final int ACT_KEY_3 = 1 << 10;
    public static final int ACT_KEY_4 = 1 << 11;
    public static final int ACT_KEY_5 = 1 << 12;
    public static final int ACT_KEY_6 = 1 << 13;
    public static final int ACT_KEY_7 = 1 << 14;
    public static final int ACT_KEY_8 = 1 << 15;
    public static final int ACT_KEY_9 = 1 << 16;
    public static final int ACT_KEY_STAR = 1 << 17;
    public static final int ACT_KEY_POUND = 1 << 18;
    public static final int ACT_BACK = 1 << 19;
    public static final int ACT_SELECT = 1 << 20;

    /**
     * Graphics constants
     */
    public static final int CLR_SCROLL_DARK = 0x000000;
    /**
     * Black and white as 0xRRGGBB values.
     */
    public static final int CLR_SCROLL_LIGHT = 0xFFFFFF;

    public static final int SCROLL_WIDTH = 2;
    public static final int SCROLL_HEIGHT = 10;

    public static final int FRAMES_HOR = 1;
    public static final int FRAMES_VER = 1;
    //////////////////////////////////////////////////

    /** animation id constants */
    public static final int ANIM_LOGO = 0;
    /**
     * Each id is the previous one plus one, so inserting an id renumbers those after it and
     * _ANIM_COUNT follows without edits.
     */
    public static final int ANIM_SCENE = ANIM_LOGO + 1;
    public static final int ANIM_KEYBUTTON = ANIM_SCENE + 1;
    public static final int ANIM_CHEAT = ANIM_KEYBUTTON + 1;
    public static final int ANIM_CURSOR = ANIM_CHEAT + 1;
    public static final int ANIM_DEPOSITDESK = ANIM_CURSOR + 1;
    public static final int ANIM_CANSELSTAKE = ANIM_DEPOSITDESK + 1;
    public static final int ANIM_GAMELOGIC = ANIM_CANSELSTAKE + 1;

    /**
     * One more than the last id, 7 + 1 = 8, so it can size arrays indexed by these ids.
     */
    public static final int _ANIM_COUNT = ANIM_GAMELOGIC + 1;

}
