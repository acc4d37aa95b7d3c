/**
 * Turns the key code held in Scene.iKeyCode into game actions, one per layout. GameAction scans
 * the three rows of _KEYS, each a flat list of alternating key code and action. It stores the
 * matched action, or 0, in the KMAP slot named by KMAP_JOYNUM, KMAP_CMD or KMAP_OK.
 */
public final class QKeybApi  {

    /**
     * Equals ARROWMASKD | ARROWMASKI: bits 16, 64, 256 and 1024.
     */
    public static final int ARROWMASK = 0x550;
    public static final int ARROWMASKD = 16|64;
    public static final int ARROWMASKI = 256|1024;

    /** Программные клавиши */
    public static final byte Act_SOFT1         = 01   ;
    /**
     * Values 01 to 07 are octal literals equal to their decimal values, so actions run 1 to 15
     * with no gaps and none is 0.
     */
    public static final byte Act_SOFT2         = 02   ;
    public static final byte Act_SOFT3         = 03   ;

    public static final byte Act_NUM1          = 04   ;
    public static final byte Act_UP            = 05   ;
    public static final byte Act_NUM3          = 06   ;

    public static final byte Act_LEFT          = 07   ;
    public static final byte Act_FIRE          = 8    ;
    public static final byte Act_RIGHT         = 9    ;

    public static final byte Act_NUM7          = 10   ;
    public static final byte Act_DOWN          = 11   ;
    public static final byte Act_NUM9          = 12   ;

    public static final byte Act_STAR          = 13   ;
    public static final byte Act_NUM0          = 14   ;
    public static final byte Act_POUND         = 15   ;
    /** Коды клавиш устройства */
    protected static final int _KEY_SOFT1  = -1;
    /**
     * Device codes are negative, which keeps them apart from the character codes '2' to '8', '*'
     * and '#' also listed in _KEYS.
     */
    protected static final int _KEY_SOFT2  = -4;
    protected static final int _KEY_UP     = -59;
    protected static final int _KEY_DOWN   = -60;
    protected static final int _KEY_LEFT   = -61 ;
    protected static final int _KEY_RIGHT  = -62;
    protected static final int _KEY_FIRE   = -26 ;


    /** Раскладки: пары "код клавиши, действие" */
    public static final int[][] _KEYS = new int[][] {
            {_KEY_SOFT1,Act_SOFT1,
            _KEY_SOFT2,Act_SOFT2,

            _KEY_FIRE,Act_FIRE,
            _KEY_UP,Act_UP,
            _KEY_DOWN,Act_DOWN,
            _KEY_LEFT,Act_LEFT,
            _KEY_RIGHT,Act_RIGHT,

            '5',Act_FIRE,
            '2',Act_UP,
            '8',Act_DOWN,
            '4',Act_LEFT,
            '6',Act_RIGHT,

            '*',Act_SOFT1,
            '#',Act_SOFT2},

            {_KEY_SOFT1,Act_SOFT1,
            _KEY_SOFT2,Act_SOFT2,

            _KEY_FIRE,Act_SOFT3,

            '5',Act_SOFT3,

            '*',Act_SOFT1,
            '#',Act_SOFT2},

            {_KEY_SOFT1,Act_FIRE,
            _KEY_SOFT2,Act_FIRE,

            _KEY_FIRE,Act_FIRE,

            '5',Act_FIRE,

            '*',Act_FIRE,
            '#',Act_FIRE}
    };

    /** Переводит код нажатой клавиши в действие для каждой раскладки */
    public static final void GameAction(){
        // KMAP.length decides how many rows of _KEYS are read, so both need three entries.
        for(int iMap=0; iMap<KMAP.length; iMap++){
            int [] INPUT_KEYSX;
            INPUT_KEYSX = _KEYS[iMap];
            KMAP[iMap]=0;
            // i starts at -1 so ++i lands on each even slot, a key code, and i++ in the test moves
            // to its action. The loop ends at once when Scene.iKeyCode is 0, leaving the slot 0.
            for(int i=-1; ++i<INPUT_KEYSX.length&&Scene.iKeyCode!=0;){
                // The first match wins: '5' yields Act_FIRE in layout 0, Act_SOFT3 in layout 1 and
                // Act_FIRE in layout 2, while '2' matches only layout 0 and leaves the other slots
                // 0.
                if(INPUT_KEYSX[i++]==Scene.iKeyCode){
                    KMAP[iMap]=INPUT_KEYSX[i];
                    break;
                }
            }
        }
    }

    protected static int[] KMAP = new int[3];
    protected static final int KMAP_JOYNUM = 0;
    protected static final int KMAP_CMD = 1;
    protected static final int KMAP_OK = 2;
}
