/**
 * Holds text ids as short constants for menus, help pages, game messages, coin labels and prompts,
 * plus two style values. The low parts run from 0 to 124, and each is used once. Some ids also
 * carry 4096, which is bit 12: T_SET_ON is 4096 | 7 = 4103, and 4103 & 4095 gives 7 back. The flag
 * sits on names such as the settings entries, help titles and T_BACK or T_YES. Texts such as
 * T_HELP_GAME_TEXT and the game messages stay plain numbers.
 */
public class T 
{
	/**
	 * The plain ids 0 to 2 come first.
	 */
	public static final short T_RADIX = 0;
	public static final short T_MINUS = 1;
	public static final short T_DOT = 2; 
	
	/**
	 * The first flagged id is 4096 | 3 = 4099. Its low part 3 still falls between T_DOT and
	 * T_GAME.
	 */
	public static final short T_CONTINUE = 4096 | 3;
	public static final short T_GAME = 4;
	
	public static final short T_NEW_GAME =  4096 | 5;
	public static final short T_SETTINGS = 4096 | 6;
	public static final short T_SET_ON = 4096 | 7;
	public static final short T_SET_OFF = 4096 |8;
	public static final short T_SET_SOUND = 4096 |9;
	public static final short T_SET_VIBRO = 4096 |10;
	public static final short T_SET_TIPS = 4096 |11;
	
	
	public static final short T_HELP = 4096 | 12;	
	/**
	 * Each help entry pairs a flagged title with a plain text at the next number, e.g. T_HELP_GAME
	 * is 4096 | 15 and T_HELP_GAME_TEXT is 16.
	 */
	public static final short T_HELP_CONTROL = 4096 | 13;
	public static final short T_HELP_CONTROL_TEXT = 14;
	public static final short T_HELP_GAME = 4096 | 15;
	public static final short T_HELP_GAME_TEXT = 16;
	public static final short T_HELP_CARDTABLE = 4096 | 17;
	public static final short T_HELP_CARDTABLE_TEXT = 18;
	public static final short T_HELP_CARDVALUES = 4096 | 19;
	public static final short T_HELP_CARDVALUES_TEXT =20;
	public static final short T_HELP_BLACKJACK = 4096 | 21;
	public static final short T_HELP_BLACKJACK_TEXT = 22;
	public static final short T_HELP_STAKES = 4096 | 23;
	public static final short T_HELP_STAKES_TEXT = 24;
	public static final short T_HELP_JACKPOT = 4096 | 25;
	public static final short T_HELP_JACKPOT_TEXT = 26;
	public static final short T_HELP_RULES= 4096 | 27;
	public static final short T_HELP_RULES_TEXT =28;
	public static final short T_HELP_DOUBLE = 4096 | 29;
	public static final short T_HELP_DOUBLE_TEXT = 30;
	public static final short T_HELP_SPLIT = 4096 | 31;
	public static final short T_HELP_SPLIT_TEXT =32;
	public static final short T_HELP_SURRENDER = 4096 | 33;
	public static final short T_HELP_SURRENDER_TEXT = 34;
	public static final short T_HELP_INSURANCE = 4096 | 35;
	public static final short T_HELP_INSURANCE_TEXT = 36;
	public static final short T_HELP_EVENMONEY = 4096 | 37;
	public static final short T_HELP_EVENMONEY_TEXT =38;
	
	
	/**
	 * One flagged about title is followed by four plain texts, 40 to 43.
	 */
	public static final short T_ABOUT = 4096 | 39;
	public static final short T_ABOUT_TEXT =40;
	public static final short T_ABOUT_TEXT1 =41;
	public static final short T_ABOUT_TEXT2 =42;
	public static final short T_ABOUT_TEXT3 =43;
	
	
	public static final short T_CHANGE_OPT = 4096 | 44;
	public static final short T_EXIT = 4096 | 45;
	public static final short T_SELECT = 4096 | 46;
	public static final short T_BACK = 4096 | 47;
	public static final short T_MENU = 4096 | 48;
	
	/**
	 * The room title and three rooms are flagged (49 to 52), while the welcome text 53 is plain.
	 */
	public static final short T_SELECT_ROOM = 4096 | 49;
	public static final short T_ROOM1 = 4096 | 50;
	public static final short T_ROOM2 = 4096 | 51;
	public static final short T_ROOM3 = 4096 | 52;
	public static final short T_WELCOME = 53;
	public static final short T_OK = 4096 | 54;
	
	public static final short T_NEXT = 55;
	public static final short T_DO_STAKE = 56;
	public static final short T_EMPTY = 57;
	
	/**
	 * From here to T_STAKE_LIMITS_2 every id is plain, 58 to 78.
	 */
	public static final short T_DILLER = 58;
	public static final short T_DEPOSIT_POST = 59;
	public static final short T_DEPOSIT_PRE = 60;
	public static final short T_STAKE_POST = 61;
	public static final short T_STAKE_PRE = 62;
	public static final short T_NO_MONEY = 63;
	public static final short T_LOST = 64;
	public static final short T_DRAW = 65;
	public static final short T_WIN = 66;
	public static final short T_FOLD = 67;
	public static final short T_CALL = 68;
	public static final short T_CHANGE = 69;
	public static final short T_WIN_JP = 70;
	
	public static final short T_TIP = 71; 
	public static final short T_TIP_GAME_TITLE_INFO = 72; 
	public static final short T_TIP_DO_STAKES = 73; 
	public static final short T_TIP_DO_STAKE = 74; 
	public static final short T_TIP_PLAY_COMMANDS = 75;
	
	/**
	 * Three consecutive values, 76 to 78, so T_STAKE_LIMITS_0 + n reaches each one for n from 0 to
	 * 2.
	 */
	public static final short T_STAKE_LIMITS_0 = 76;
	public static final short T_STAKE_LIMITS_1 = 77;
	public static final short T_STAKE_LIMITS_2 = 78;

	/**
	 * The five ids 79 to 83 are all flagged.
	 */
	public static final short T_REBET = 4096 | 79;
	public static final short T_CANCEL = 4096 | 80;
	public static final short T_DEAL = 4096 | 81;
	public static final short T_ACCEPT = 4096 | 82;
	public static final short T_DELETE = 4096 | 83;

	/**
	 * Ten consecutive plain values, 84 to 93, in the order of the amounts in their names.
	 */
	public static final short T_COIN_01 = 84;
	public static final short T_COIN_05 = 85;
	public static final short T_COIN_1 = 86;
	public static final short T_COIN_5 = 87;
	public static final short T_COIN_10 = 88;
	public static final short T_COIN_25 = 89;
	public static final short T_COIN_50 = 90;
	public static final short T_COIN_100 = 91;
	public static final short T_COIN_500 = 92;
	public static final short T_COIN_1000 = 93;

	public static final short T_GAME_TITLE = 94;
	public static final short T_PLAESE_SET_SHUFLE = 95;
	public static final short T_SCORES_SEP = 96;
	public static final short T_BJ = 97;
	public static final short T_ATTENTION  = 98;
	public static final short T_CONFIRM_NEW_GAME  = 99;
	/**
	 * Yes and no are flagged, unlike the confirmation text 99 before them.
	 */
	public static final short T_YES = 4096 | 100;
	public static final short T_NO = 4096 | 101;
	
	/**
	 * Ids 102 to 109 are all plain.
	 */
	public static final short T_HINT_OVERLFOW = 102;
	public static final short T_HINT_BJ = 103;
	public static final short T_HINT_SCORES = 104;
	public static final short T_HINT_DILER_WIN = 105;
	public static final short T_HINT_YOU_WIN = 106;
	public static final short T_HINT_SURRENDER = 107;
	public static final short T_PROMPT_INSURANCE = 108;
	public static final short T_PROMPT_EVENMONEY = 109;
	
	/**
	 * From 110, flagged and plain ids mix again, and the last id is 124.
	 */
	public static final short T_MORE_GAMES = 4096 | 110;
	public static final short T_PROMPT_EXIT = 111;
	public static final short T_PROMPT_SOUND = 112;
	public static final short T_TIP_PAUSE = 113;
	public static final short T_TIP_PAUSE_CMD = 4096 | 114;
	public static final short T_DILLER_YOU_WINNER = 115;
	public static final short T_DILLER_YOU_LOOSER = 116;
	
	public static final short T_ORDER_TEXT = 117;
	public static final short T_SEND_SMS1 = 118;
	public static final short T_SEND_SMS2 = 119;
	public static final short T_ORDER_SFKEY = 4096 | 120;
	public static final short T_MENU_ORDER = 4096 | 121;
	public static final short T_WAIT = 122;
	public static final short T_SEND_SMS_ERROR = 123;
	public static final short T_JACKPOT_WIN = 124;
	
	/**
	 * The style values form a separate set, and their 0 and 1 share numbers with T_RADIX and
	 * T_MINUS.
	 */
	public static final short STYLE_normal = 0;
	public static final short STYLE_bold = 1;
}
