/**
 * Holds the integer ids that the game passes to its image and frame lookups, in three separate
 * number ranges: IMG_ for whole images, SUB_ for sub-images and point entries, and FRM_ for
 * frames. The ranges overlap, so a value only has meaning together with the lookup it is passed
 * to. Even within IMG_, two pairs share a value: IMG_CARDS_LITE and IMG_CARDS are both 1, and
 * IMG_LIGHT and IMG_ST_RU are both 7. Every value is a plain constant index; nothing is computed.
 */
public class Img
{
                                  //[menu.png]
    
    public static final int  IMG_MENU = 0, 

//==========================[cards.lite.png]===========================//
                             IMG_CARDS_LITE = 1,
                                
        IMG_LIGHT = 7,  		//   	[light*.png]
//=========================[cards+menu+menuitem]========================//
                        
        //menu//
                             IMG_CARDS = 1,
        IMG_FISHKI = 2, 	 //		[fishki.png]
        
        IMG_DIGITS = 3, 	 // 		[digits.png]

        IMG_TABLE = 4, 		 //	[table.png]
        IMG_FON0 = 5, 		 //	[fon.png]
        IMG_DECK = 6,		 //	[decks0.png]

//---------
                             IMG_ST_RU = 7,
		IMG_FON_GIRL = 8,	 //		[fon_usr.png]
        IMG_TITLE = 9, 
				IMG_GIRL1_1 = 10,	 //		[backgirls_1_0.png]
				IMG_GIRL1_2 = 11,	 //		[backgirls_1_1.png]
				IMG_GIRL1_3 = 12,	 //		[backgirls_1_2.png]
				IMG_GIRL1_4 = 13,	 //		[backgirls_1_3.png]
			    IMG_GIRL1_5 = 14,	
  				IMG_GIRL2_1 = 15,	 //		[backgirls_2_0.png]
       			IMG_GIRL2_2 = 16,	 //		[backgirls_2_1.png]
        		IMG_GIRL2_3 = 17,	 //		[backgirls_2_2.png]
        		IMG_GIRL2_4 = 18,	 //		[backgirls_2_3.png]
        		IMG_GIRL2_5 = 19,	 //		[backgirls_2_4.png]
         		IMG_GIRL3_1 = 20,	 //		[backgirls_3_0.png]
        		IMG_GIRL3_2 = 21,	 //		[backgirls_3_1.png]
        		IMG_GIRL3_3 = 22,	 //		[backgirls_3_2.png]
        		IMG_GIRL3_4 = 23,	 //		[backgirls_3_3.png]
        		IMG_GIRL3_5 = 24,	 //		[backgirls_3_4.png]
        		
        IMG_FON_GREEN = 25, //		[fon_green.png]
        IMG_FON1 = 26,    	//		[fon_0.png]
        IMG_FON2 = 27, 		//		[fon_1.png]
        IMG_FON3 = 28,		//		[fon_2.png]
        
//============================POINT INFOS===========================//
            
// Cards.png
        SUB_DECK_SEP = 0,
// Coins.png
        SUB_COIN_01 = 1,
        SUB_COIN_05 = 2,
        SUB_COIN_1 = 3,
        SUB_COIN_5 = 4,
        SUB_COIN_10 = 5,
        SUB_COIN_25 = 6,
        SUB_COIN_50 = 7,
        SUB_COIN_100 = 8,
        SUB_COIN_500 = 9,
        SUB_COIN_1000 = 10,
        SUB_COIN_SHADOW = 11,
        SUB_COIN_CURSOR = 12,
            SUB_SYMBOL_L0 = 13,
            SUB_SYMBOL_L1 = 14,
            SUB_SYMBOL_L2 = 15,
            SUB_SYMBOL_L3 = 16,
            SUB_SYMBOL_L4 = 17,
            SUB_SYMBOL_L5 = 18,
            SUB_SYMBOL_L6 = 19,
            SUB_SYMBOL_L7 = 20,
            SUB_SYMBOL_L8 = 21,
            SUB_SYMBOL_L9 = 22,
            SUB_SYMBOL_LM = 23,
            SUB_SYMBOL_LD = 24,
            SUB_SYMBOL_LP = 25,
            SUB_SYMBOL_D0 = 26,
            SUB_SYMBOL_D1 = 27,
            SUB_SYMBOL_D2 = 28,
            SUB_SYMBOL_D3 = 29,
            SUB_SYMBOL_D4 = 30,
            SUB_SYMBOL_D5 = 31,
            SUB_SYMBOL_D6 = 32,
            SUB_SYMBOL_D7 = 33,
            SUB_SYMBOL_D8 = 34,
            SUB_SYMBOL_D9 = 35,
            SUB_SYMBOL_DM = 36,
            SUB_SYMBOL_DP = 37,
        SUB_SYMBOL_BG = 38,
//=========================[cards+menu+menuitem]========================//
//menuitem//            
            SUB_CMD_HIT = 39,
        SUB_CMD_SPLIT = 40,
        SUB_CMD_DOUBLE = 41,
        SUB_CMD_SURRENDER = 42,
        SUB_CMD_STAND = 43,
        
        SUB_ARROW_UP_L = 44,
        SUB_ARROW_DN_L = 45,
        SUB_ARROW_LF_L = 46,
        SUB_ARROW_RH_L = 47,
        SUB_ARROW_UP_D = 48,
        SUB_ARROW_DN_D = 49,
        SUB_ARROW_LF_D = 50,
        SUB_ARROW_RH_D = 51,
        
SUB_FIRE	 = 52,

SUB_CMD_POINT 	= 53,

SUB_TITLE_POINT 	= 54,

SUB_CONTENT_POINT 	= 55,

SUB_STAKE_POINT 	= 56,

SUB_SUMMARYSTAKE_POINT 	= 57,

SUB_DILLERTALK_POINT	= 58,

SUB_DEPOSIT_POINT 	= 59,

SUB_MONEY_POINT 	= 60,

SUB_CARDS_POINT 	= 61,

SUB_SCORE_POINT			= 62,
SUB_TITLE_RIGHT         = 63,
SUB_TITLE_LEFT			= 64,
SUB_MENU_SELECT			= 65,

//=========================[cards]======================================//

SUB_CARD_BACK = 171,
        
//============================================================//

            FRM_LOGO = 0,
            FRM_LOGO_1 = 1,
            FRM_LOGO_2 = 2,
            FRM_LOGO_3 = 3,
            FRM_LOGO_4 = 4,
            FRM_LOGO_5 = 5,
            FRM_LOGO_6 = 6,
			FRM_LOGO_7 = 7,
            
            FRM_MENU = 8,
            FRM_SUBMENU = 9,
            FRM_MENUITEMBG = 10,
            
            FRM_STAKES = 11,
                 FRM_STAKE = 12,
                			   FRM_YOUR_STAKE = 13,
            FRM_DECK = 14,
        			FRM_DECK_MIN = 15,
            		FRM_DECK_MAX = 16,
            
            FRM_TABLE_1_1 = 17,
            FRM_TABLE_1_2 = 18,
            FRM_TABLE_1_3 = 19,
            FRM_TABLE_1_4 = 20,
            FRM_TABLE_1_5 = 21, 
            
            FRM_TABLE_2_1 = 22,
            FRM_TABLE_2_2 = 23,
            FRM_TABLE_2_3 = 24,
            FRM_TABLE_2_4 = 25,
            FRM_TABLE_2_5 = 26,
            
            FRM_TABLE_3_1 = 27,
            FRM_TABLE_3_2 = 28,
            FRM_TABLE_3_3 = 29,
            FRM_TABLE_3_4 = 30,
            FRM_TABLE_3_5 = 31,
            
            FRM_SELECTCOINS = 32,
            FRM_SELECTCOINSTABLE = 33,
            FRM_SELECTCOINSBG = 34,
            FRM_DEPOSITDESK = 35,
            
            FRM_CARDS_DEAL = 36,
				FRM_CARDS_DEAL_CMD1 = 37,
				FRM_CARDS_DEAL_CMD2 = 38,
				FRM_CARDS_DEAL_CMD3 = 39,
				FRM_CARDS_DEAL_CMD4 = 40,
				FRM_CARDS_DEAL_CMD5 = 41,
				
				FRM_CARDS_DEAL_POINTS = 42,        
            
            FRM_CARD_0 = 43,
            FRM_CARD_1 = 44,
            FRM_CARD_2 = 45,
            FRM_CARD_3 = 46,
            FRM_CARD_4 = 47,
            FRM_CARD_5 = 48,
            FRM_CARD_6 = 49,
            FRM_CARD_7 = 50,
            FRM_CARD_8 = 51,
            FRM_CARD_9 = 52,
            FRM_CARD_10 = 53,
            FRM_CARD_11 = 54,
            FRM_CARD_12 = 55,
            FRM_CARD_13 = 56,
            FRM_CARD_14 = 57,
            FRM_CARD_15 = 58,
            FRM_CARD_16 = 59,
            FRM_CARD_17 = 60,
            FRM_CARD_18 = 61,
            FRM_CARD_19 = 62,
            FRM_CARD_20 = 63,
            FRM_CARD_21 = 64,
            FRM_CARD_22 = 65,
            FRM_CARD_23 = 66,
            FRM_CARD_24 = 67,
            FRM_CARD_25 = 68,
            FRM_CARD_26 = 69,
            FRM_CARD_27 = 70,
            FRM_CARD_28 = 71,
            FRM_CARD_29 = 72,
            FRM_CARD_30 = 73,
            FRM_CARD_31 = 74,
            FRM_CARD_32 = 75,
            FRM_CARD_33 = 76,
            FRM_CARD_34 = 77,
            FRM_CARD_35 = 78,
            FRM_CARD_36 = 79,
            FRM_CARD_37 = 80,
            FRM_CARD_38 = 81,
            FRM_CARD_39 = 82,
            FRM_CARD_40 = 83,
            FRM_CARD_41 = 84,
            FRM_CARD_42 = 85,
            FRM_CARD_43 = 86,
            FRM_CARD_44 = 87,
            FRM_CARD_45 = 88,
            FRM_CARD_46 = 89,
            FRM_CARD_47 = 90,
            FRM_CARD_48 = 91,
            FRM_CARD_49 = 92,
            FRM_CARD_50 = 93,
            FRM_CARD_51 = 94,
            FRM_CARD_JOCKER = 95,
            FRM_CARD_BACK = 96,
            FRM_END = 97,
            FRM_CURSOR_FR1 = 98,
            FRM_CURSOR_FR2 = 99,
            FRM_CURSOR_FR3 = 100,
            FRM_CURSOR_FR4 = 101,
            FRM_TIP = 102,
            FRM_TIPBG = 103,
            FRM_SOFTKEY_LEFT = 104,
            FRM_SOFTKEY_RIGHT = 105,
            FRM_DILLER_TALK = 106;
            
                        
}
