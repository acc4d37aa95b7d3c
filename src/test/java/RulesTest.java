/*
 * Tests the rules by calling the game's static methods directly on one running game, without keys.
 * hand() stores cards for a box and hand and returns the analysis array that has() and the asserts
 * read. Box 3 holds the dealer's cards. Because the game state is static and shared, each test
 * sets the deposit, stakes, hand counts or room it depends on, and several tests reset box 0's
 * stake at the end.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules, called on the game's loaded data while it idles at the main menu. */
public class RulesTest extends Host {
    /**
     * Runs once for the class, so all tests share one game and its statics.
     */
    @BeforeClass
    public static void up() throws Exception {
        toMainMenu();
    }

    /**
     * Cards are suit * 13 + rank, as in Host, narrowed to bytes before being stored.
     */
    static short[] hand(int box, int hand, int... cards) {
        byte[] b = new byte[cards.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) cards[i];
        GamePlay.setCards(box, hand, b);
        return GamePlay.analize_cards(box, hand);
    }

    /**
     * Tests flag bits in the flags slot of an analysis array.
     */
    static boolean has(short[] data, int flag) {
        return QUtilsApi.hasFlag(data[GamePlay.ANALIZ_FLAGS], flag);
    }

    @Test
    public void handTotals() {
        // A dealer ten comes first; commandsOffered shows that the dealer's cards change the flags
        // a player hand gets.
        hand(3, 0, TEN);
        // TEN + 13 is a ten of the next suit: 10 + 10 + 5 = 25, over 21.
        short[] bust = hand(0, 0, K, TEN + 13, FIVE);
        assertTrue(has(bust, GamePlay.F_RESULT_OVERFLOW));
        assertEquals(25, bust[GamePlay.ANALIZ_SCORES]);
        short[] blackjack = hand(0, 0, A, K);
        assertTrue(has(blackjack, GamePlay.F_RESULT_BJ));
        assertEquals(21, blackjack[GamePlay.ANALIZ_SCORES]);
        short[] soft = hand(0, 0, A, SIX);
        // The first score counts the ace as 1 (7); the second counts it as 11 (17).
        assertEquals(7, soft[GamePlay.ANALIZ_SCORES]);
        assertEquals(17, soft[GamePlay.ANALIZ_SCORES2]);
        assertTrue(has(soft, GamePlay.F_HIT | GamePlay.F_STAND));
        short[] hard = hand(0, 0, A, SIX, NINE);
        // Counting the ace as 11 would give 26, so the second score stays 16.
        assertEquals(16, hard[GamePlay.ANALIZ_SCORES2]);
        short[] twentyOne = hand(0, 0, SEVEN, SEVEN + 13, SEVEN + 26);
        // Three sevens make 21 but not a blackjack, which needs two cards.
        assertTrue(has(twentyOne, GamePlay.F_RESULT_END));
        assertFalse(has(twentyOne, GamePlay.F_RESULT_BJ));
    }

    @Test
    public void commandsOffered() {
        // A 500 stake with 1000 on deposit leaves enough to match it, so double and split are
        // affordable.
        Game._iDeposit = 1000;
        GameBox.set_box_stake(0, 0, 500);
        GamePlay.setCards(0, 1, null);
        Game._arrHandCount[0] = 1;
        hand(3, 0, TEN);
        int all = GamePlay.F_SURRENDER | GamePlay.F_DOUBLE | GamePlay.F_SPLIT | GamePlay.F_HIT | GamePlay.F_STAND;
        // K and TEN both count ten and still form a splittable pair.
        assertEquals(all, hand(0, 0, K, TEN)[GamePlay.ANALIZ_FLAGS]);
        assertFalse("three cards", has(hand(0, 0, TWO, THREE, FIVE), GamePlay.F_DOUBLE));
        Game._arrHandCount[0] = 3;
        assertFalse("three hands", has(hand(0, 0, EIGHT, EIGHT), GamePlay.F_SPLIT));
        Game._arrHandCount[0] = 1;
        // 499 cannot match the 500 stake, so double and split drop out while surrender stays.
        Game._iDeposit = 499;
        assertEquals("stake past the deposit", GamePlay.F_SURRENDER | GamePlay.F_HIT | GamePlay.F_STAND,
                hand(0, 0, EIGHT, EIGHT)[GamePlay.ANALIZ_FLAGS]);
        hand(3, 0, A);
        assertFalse("dealer's ace", has(hand(0, 0, EIGHT, NINE), GamePlay.F_SURRENDER));
        // Clears the stake so later tests start with an empty box 0.
        GameBox.set_box_stake(0, 0, 0);
    }

    /** The result of hand (0, 0) against the dealer's hand. */
    static int result(int[] player, int[] dealer) throws Exception {
        // Sets a dealer ten before the player's hand is analysed, whatever an earlier test left in
        // box 3.
        hand(3, 0, TEN);
        hand(0, 0, player);
        hand(3, 0, dealer);
        Game._iBox = 0;
        Game._iHand = 0;
        GamePlay.compare_cards();
        // The mask keeps only the result bits of the hand's flags.
        return GamePlay.getCardsFlags(0, 0) & GamePlay.F_EX_ANALIZ;
    }

    @Test
    public void results() throws Exception {
        int[] twenty = {TEN, K}, eighteen = {TEN, EIGHT}, blackjack = {A, K};
        assertEquals(GamePlay.F_ANALIZ_WIN, result(twenty, eighteen));
        assertEquals(GamePlay.F_ANALIZ_DRAW, result(eighteen, eighteen));
        assertEquals(GamePlay.F_ANALIZ_LOST, result(eighteen, twenty));
        assertEquals("dealer bust", GamePlay.F_ANALIZ_WIN, result(new int[] {TEN, SIX}, new int[] {TEN, SIX, K}));
        assertEquals(GamePlay.F_ANALIZ_WIN_BJ, result(blackjack, twenty));
        assertEquals(GamePlay.F_ANALIZ_DRAW, result(blackjack, blackjack));
        // A three-card 21 loses to a dealer blackjack, while two blackjacks draw.
        assertEquals("21 against a dealer blackjack", GamePlay.F_ANALIZ_LOST, result(new int[] {SEVEN, SEVEN, SEVEN}, blackjack));
    }

    @Test
    public void stakeLimitsAndRefusals() {
        Game._iRoom = 0;
        Game._iDeposit = 1000;
        Game._iSumStake = 0;
        GameBox.set_box_stake(0, 0, 0);
        // In room 0 a coin on an empty box raises the stake to 50, and 50 leaves the deposit.
        assertEquals(GameBox.SET_STAKE_OK, GameBox.__put_coin_to_box(0, 0, 0));
        assertEquals("raised to the minimum", 50, GameBox.get_box_stake(0, 0));
        GameBox.set_box_stake(0, 0, 450);
        Game._iSumStake = 450;
        // From 450, the coin is cut at 500, so only 50 more is taken: 1000 - 50 - 50 = 900.
        assertEquals(GameBox.SET_STAKE_OK, GameBox.__put_coin_to_box(0, 0, 2));
        assertEquals("cut to the maximum", 500, GameBox.get_box_stake(0, 0));
        assertEquals(1000 - 50 - 50, Game._iDeposit);
        assertEquals(500, Game._iSumStake);
        // At the maximum, another coin is refused.
        assertEquals(GameBox.SET_STAKE_ERROR_LIMITS, GameBox.__put_coin_to_box(0, 0, 0));
        GameBox.set_box_stake(0, 0, 100);
        Game._iDeposit = 99;
        // A refusal for the deposit changes neither the stake nor the deposit.
        assertEquals(GameBox.SET_STAKE_ERROR_DEPOSIT, GameBox.__put_coin_to_box(0, 0, 2));
        assertEquals(100, GameBox.get_box_stake(0, 0));
        assertEquals(99, Game._iDeposit);
        GameBox.set_box_stake(0, 0, 0);
    }

    @Test
    public void coinSplit() {
        // In all three cases the first element equals the amount; 0 gives nothing else.
        assertArrayEquals(new int[] {2660, 5, 2, 1, 0}, GameBox.get_stake_coins(2660, GameBox.COIN_VALUES));
        assertArrayEquals(new int[] {15, 0}, GameBox.get_stake_coins(15, GameBox.COIN_VALUES));
        assertArrayEquals(new int[] {0}, GameBox.get_stake_coins(0, GameBox.COIN_VALUES));
    }

    @Test
    public void moneyDigits() throws Exception {
        byte[] deposit = Game.toDigits(12345, 10, Game.DOLAR, 7, 2, 26, 38, -1, -1, -1);
        // The first byte is five times the width of image 26; the later cases skip it with
        // copyOfRange.
        assertArrayEquals(new byte[] {(byte) (5 * Port.getImgW(26)), 38, 38, 27, 28, 29, 30, 31}, deposit);
        byte[] stake = Game.toDigits(1250, 10, Game.DOLAR, 0, 0, 13, -1, 24, -1, 25);
        // Amounts are in cents: 1250 shows as $12.50, -500 as -$5 with no cents, 105 as $1.05.
        assertArrayEquals("$12.50", new byte[] {24, 14, 15, 25, 18, 13}, java.util.Arrays.copyOfRange(stake, 1, stake.length));
        byte[] whole = Game.toDigits(-500, 10, Game.DOLAR, 0, 0, 13, -1, 24, -1, 25);
        assertArrayEquals("-$5", new byte[] {23, 24, 18}, java.util.Arrays.copyOfRange(whole, 1, whole.length));
        byte[] cents = Game.toDigits(105, 10, Game.DOLAR, 0, 0, 13, -1, 24, -1, 25);
        assertArrayEquals("$1.05", new byte[] {24, 14, 25, 13, 18}, java.util.Arrays.copyOfRange(cents, 1, cents.length));
        // T_RADIX holds the digit glyphs, so digit[d] is the glyph of d.
        byte[] digit = QTxtApi.getText(T.T_RADIX);
        assertArrayEquals("1.05 as text", new byte[] {digit[1], QTxtApi.getText(T.T_DOT)[0], digit[0], digit[5]},
                QTxtApi.toText(105, 10, 100, 57, 57, T.T_DOT));
    }

    @Test
    public void settingValuesCycle() {
        VAR.setIndex(VAR.VAR_VIBRO, VAR.ON);
        VAR.incIndex(VAR.VAR_VIBRO, 1);
        assertEquals(VAR.OFF, VAR.getIndex(VAR.VAR_VIBRO));
        // The setting has two values, so -2 is a whole cycle and leaves OFF.
        VAR.incIndex(VAR.VAR_VIBRO, -2);
        assertEquals("a whole cycle back", VAR.OFF, VAR.getIndex(VAR.VAR_VIBRO));
        VAR.incIndex(VAR.VAR_VIBRO, -1);
        assertEquals(VAR.ON, VAR.getIndex(VAR.VAR_VIBRO));
        assertEquals(T.T_SET_ON, VAR.getValue(VAR.VAR_VIBRO));
    }

    @Test
    public void savedGameRoundTrip() throws Exception {
        Game._iRoom = 1;
        Game._iDeposit = 12345;
        Game._iSumStake = 600;
        Game._arrMoneyWins[1] = 700;
        GameBoxes._arrRoomLastStakes[4] = 300;
        GameBox.set_box_stake(0, 0, 100);
        GameBox.set_box_stake(2, 1, 500);
        byte[] shoe = {1, 2, 3, 4, 5, 51};
        // A clone, so the check after loading compares against an untouched copy.
        GamePlay._CardsIn = shoe.clone();
        Game.save();
        // Zeroes the saved values so that load must restore them.
        Game._iDeposit = Game._iSumStake = Game._arrMoneyWins[1] = GameBoxes._arrRoomLastStakes[4] = 0;
        GameLogic.reset_start_stakes();
        Game.load();
        assertEquals(12345, Game._iDeposit);
        assertEquals(600, Game._iSumStake);
        assertEquals(700, Game._arrMoneyWins[1]);
        assertEquals(300, GameBoxes._arrRoomLastStakes[4]);
        assertEquals(100, GameBox.get_box_stake(0, 0));
        assertEquals(500, GameBox.get_box_stake(2, 1));
        assertArrayEquals(shoe, GamePlay._CardsIn);
        // The cards that are out are rebuilt as the rest of the shoe.
        assertEquals(Game.CARD_COUNT - shoe.length, GamePlay._CardsOut.length);
        Game._iRoom = 0;
        // Loading with room 0, while the save holds room 1, returns the stakes to the deposit and
        // drops the shoe.
        Game.load();
        assertEquals("another room: the stakes go back", 12345 + 600, Game._iDeposit);
        assertEquals(0, Game._iSumStake);
        assertNull(GamePlay._CardsIn);
        // Removes the saved game again.
        Game.delete();
    }

    @Test
    public void resourceArraysReadWhole() throws Exception {
        // Each read hands back at most one byte, so readByteArray must keep reading until all
        // three bytes arrive.
        QStreamApi.dis = new java.io.DataInputStream(new java.io.FilterInputStream(new java.io.ByteArrayInputStream(new byte[] {1, 2, 3})) {
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                return super.read(b, off, 1);
            }
        });
        assertArrayEquals(new byte[] {1, 2, 3}, QStreamApi.readByteArray(3));
    }

    @Test
    public void textWrapping() throws Exception {
        short[] lines = QTxtApi.wrapText(T.T_WELCOME, 60, 0);
        // After WRAP_BASE, each line has a start two slots apart, and the last slot holds the
        // text's end offset.
        int count = (lines.length - QTxtApi.WRAP_BASE) >> 1;
        assertTrue(count > 1);
        for (int i = 0; i < count; i++) {
            int from = lines[QTxtApi.WRAP_BASE + 2 * i], to = lines[QTxtApi.WRAP_BASE + 2 * i + 2];
            if (i > 0)
                assertEquals("breaks after a space", QTxtApi.SYMBOL_SPACE, QTxtApi._Txts[from - 1]);
            // A line's trailing space is left out of its width, except on the last line.
            assertTrue("line " + i, QTxtApi.textWidth(0, QTxtApi._Txts, from, i < count - 1 ? to - 1 : to) <= 60);
        }
        assertEquals(QTxtApi._TxtIndxs[T.T_WELCOME + 1], lines[lines.length - 1]);
        assertEquals("the first text, narrower than its end offset", QTxtApi.WRAP_BASE + 3, QTxtApi.wrapText(T.T_RADIX, 132, 0).length);
        lines = QTxtApi.wrapText(T.T_TIP_PLAY_COMMANDS, 102, 1);
        // The tip text carries five images; the first sits at index 1, just after its line break,
        // and their positions rise.
        assertEquals(5, lines[QTxtApi.WRAP_IMG_COUNT]);
        assertEquals("after the new line", 1, lines[QTxtApi.WRAP_IMG_0]);
        for (int k = 1; k < 5; k++)
            assertTrue(lines[QTxtApi.WRAP_IMG_0 + k] > lines[QTxtApi.WRAP_IMG_0 + k - 1]);
    }
}
