/*
 * Turns sheet.txt and texts.txt into the binary resources the game reads, and renders the two
 * bitmap fonts, a plain logo and six short MIDI sounds. main runs the steps in a fixed order. Each
 * binary writer first calls data(), which swaps a fresh buffer into the static field bytes, then
 * writes big-endian values through the returned stream and saves bytes under a name in the
 * directory out. The sprite step packs regions onto shelves in per-image PNGs and records where
 * each one landed, so the "ch" tables match the pictures. Texts are encoded as indexes into
 * GLYPHS, the same order the font step uses to lay out its glyph sheets.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

/**
 * Makes the data files the game loads from its jar's root, from the readable sources beside it:
 * "ch" and the placeholder images m<id>.png from sheet.txt, "t" from texts.txt, the fonts f0 and
 * f1 rendered from DejaVu Sans, logo.png and the sound effects. Usage: MakeData <src dir> <out dir>.
 */
public class MakeData {
    /**
     * Size of the solid-colour logo that main writes.
     */
    static final int W = 132, H = 176;
    static final String FONT = "DejaVu Sans Condensed";
    /**
     * Point size of the font rendered into f0 and f1; label drawing picks its own sizes.
     */
    static final int FONT_SIZE = 10;
    /** Glyph order shared by both fonts: the digits first (QTxtApi.toText), then printable ASCII. */
    static final String GLYPHS;
    static {
        // With the digits first, the glyph index of digit d is d. The loop then adds codes 33 to
        // 126 minus the digits, 94 glyphs in all, so space and control codes have no glyph.
        StringBuilder sb = new StringBuilder("0123456789");
        for (char c = 33; c < 127; c++)
            if (c < '0' || c > '9')
                sb.append(c);
        GLYPHS = sb.toString();
    }

    /**
     * Output directory, set by main before any writer runs.
     */
    static File out;

    public static void main(String[] args) throws Exception {
        File src = new File(args[0]);
        out = new File(args[1]);
        out.mkdirs();
        sheet(Files.readAllLines(new File(src, "sheet.txt").toPath(), StandardCharsets.UTF_8));
        texts(Files.readAllLines(new File(src, "texts.txt").toPath(), StandardCharsets.UTF_8));
        // Both fonts come from the same glyph layout and differ only in the ink colour of their
        // palette.
        font(0, 0xffffff);
        font(1, 0xf0c040);
        BufferedImage logo = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        fill(logo, 0x402020);
        ImageIO.write(logo, "png", new File(out, "logo.png"));
        String[] sounds = {"change", "deal", "lost", "draw", "win", "jackpot"};
        // notes[i] is the note list of sounds[i], so the two arrays must keep the same length and
        // order; each number is a MIDI key.
        int[][] notes = {{72}, {60, 64}, {55, 50}, {60, 60}, {60, 64, 67}, {60, 64, 67, 72}};
        for (int i = 0; i < sounds.length; i++)
            write(sounds[i] + ".mid", midi(notes[i]));
    }

    // ------------------------------------------------------------------ sprites: "ch", m<id>.png

    static int[] imgFill = new int[29], imgInk = new int[29];
    static TreeMap<Integer, int[]> subs = new TreeMap<>();      // id -> img, w, h
    /**
     * Label text, only for sub lines that have a sixth field; it may contain spaces.
     */
    static TreeMap<Integer, String> labels = new TreeMap<>();
    static TreeMap<Integer, List<int[]>> frames = new TreeMap<>(); // id -> parts (sub, x, y)

    static void sheet(List<String> lines) throws IOException {
        // Part list of the latest frm line. Lines matching no keyword are added to it, so they
        // must come after a frm line; before one, parts is still null.
        List<int[]> parts = null;
        for (String line : lines) {
            // Blank and comment lines are tested before trimming, so an indented # is not treated
            // as a comment.
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            // The limit of 6 keeps a sub line's sixth field, its label, whole with its spaces.
            String[] f = line.trim().split(" ", 6);
            if (f[0].equals("img")) {
                int id = Integer.parseInt(f[1]);
                // Colours are hex RGB; a fill of - stores -1, which later means no background
                // rectangle.
                imgFill[id] = f[2].equals("-") ? -1 : Integer.parseInt(f[2], 16);
                imgInk[id] = Integer.parseInt(f[3], 16);
            } else if (f[0].equals("sub")) {
                int id = Integer.parseInt(f[1]);
                subs.put(id, new int[] {Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4])});
                if (f.length > 5)
                    labels.put(id, f[5]);
            } else if (f[0].equals("frm")) {
                // A frm line replaces any earlier frame with the same id.
                frames.put(Integer.parseInt(f[1]), parts = new ArrayList<>());
            } else {
                parts.add(new int[] {Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])});
            }
        }
        // boxes screen per room and level (GameBoxes.init): background, the three box spots, title, commands
        for (int k = 0; k < 15; k++) {
            List<int[]> p = new ArrayList<>();
            p.add(new int[] {81 + k, 0, 0});
            for (int b = 0; b < 3; b++)
                p.add(new int[] {104, 11 + 44 * b, 117});
            p.add(new int[] {54, 66, 7});
            p.add(new int[] {53, 22, 169});
            p.add(new int[] {53, 110, 169});
            // These frames are put after parsing, so they replace any sheet.txt frames with ids 17
            // to 31.
            frames.put(17 + k, p);
        }
        // card faces: frame 43 + card; card % 13 is the rank from the two up, card / 13 the suit
        for (int card = 0; card < 52; card++) {
            List<int[]> p = new ArrayList<>();
            p.add(new int[] {101, 0, 0});
            p.add(new int[] {105 + card % 13, 1, 1});
            p.add(new int[] {118 + card / 13, 3, 10});
            // Card frames take ids 43 to 94 and likewise override sheet.txt frames with those ids.
            frames.put(43 + card, p);
        }
        // Region ids are dense from 0 to the highest id. A sheet with no sub line has no last key,
        // and lastKey throws here.
        int count = subs.lastKey() + 1;
        // Gaps get a 1×1 region on image 7, so every id has entries in the tables.
        for (int id = 0; id < count; id++)
            subs.putIfAbsent(id, new int[] {7, 1, 1});

        // place the regions of each image on shelves, then draw it
        int[][] at = new int[count][];
        // Each of the 29 images gets its own pass and its own PNG, even when no region uses it;
        // such an image is 1×1.
        for (int img = 0; img < imgFill.length; img++) {
            int x = 0, y = 0, shelf = 0, iw = 1, ih = 1;
            for (int id = 0; id < count; id++) {
                int[] s = subs.get(id);
                if (s[0] != img)
                    continue;
                // Regions go left to right in id order. A row wraps to a new shelf, below the
                // tallest region so far, once it would pass 256 pixels; a wider region starts a
                // row alone. Widths 100, 100, 100 with heights 10, 20, 15 land at (0,0), (100,0)
                // and (0,20), giving a 200×35 image.
                if (x > 0 && x + s[1] > 256) {
                    x = 0;
                    y += shelf;
                    shelf = 0;
                }
                at[id] = new int[] {x, y};
                x += s[1];
                shelf = Math.max(shelf, s[2]);
                iw = Math.max(iw, x);
                ih = Math.max(ih, y + s[2]);
            }
            // Drawing needs a second pass because the image size is known only after every region
            // is placed; ARGB leaves unfilled pixels transparent.
            BufferedImage bi = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = bi.createGraphics();
            for (int id = 0; id < count; id++) {
                int[] s = subs.get(id);
                if (s[0] != img)
                    continue;
                // With fill -1 the region stays transparent, and only its label, if any, is drawn.
                if (imgFill[img] >= 0) {
                    g.setColor(new Color(imgFill[img]));
                    g.fillRect(at[id][0], at[id][1], s[1], s[2]);
                }
                if (labels.containsKey(id))
                    label(g, labels.get(id), imgInk[img], at[id][0], at[id][1], s[1], s[2]);
            }
            ImageIO.write(bi, "png", new File(out, "m" + img + ".png"));
        }

        // Region table of "ch": the count, then one column per field (image, x, y, width, height,
        // a zero byte) instead of one record per region.
        DataOutputStream d = data();
        d.writeShort(count);
        for (int id = 0; id < count; id++)
            d.writeByte(subs.get(id)[0]);
        for (int id = 0; id < count; id++)
            d.writeShort(at[id][0]);
        for (int id = 0; id < count; id++)
            d.writeShort(at[id][1]);
        for (int id = 0; id < count; id++)
            d.writeShort(subs.get(id)[1]);
        for (int id = 0; id < count; id++)
            d.writeShort(subs.get(id)[2]);
        for (int id = 0; id < count; id++)
            d.writeByte(0);
        // frame starts, with the end of the last frame after them
        int frameCount = frames.lastKey() + 1, start = 0;
        List<int[]> all = new ArrayList<>();
        d.writeShort(frameCount + 1);
        // Frame ids without parts repeat the previous start, so they read as empty. The pass at
        // frameCount writes the end. Frame 0 with two parts, frame 1 absent and frame 2 with three
        // parts give starts 0, 2, 2, 5.
        for (int f = 0; f <= frameCount; f++) {
            d.writeShort(start);
            List<int[]> p = frames.get(f);
            if (p != null) {
                all.addAll(p);
                start += p.size();
            }
        }
        // The parts follow in frame order, again one column per field, so part i of frame f sits
        // at that frame's start plus i.
        d.writeShort(all.size());
        for (int[] p : all)
            d.writeByte(p[0]);
        for (int[] p : all)
            d.writeShort(p[1]);
        for (int[] p : all)
            d.writeShort(p[2]);
        write("ch", bytes);
    }

    /** Draws a label centred in a region, in the largest size whose digits fit its height. */
    static void label(Graphics2D g, String text, int ink, int x, int y, int w, int h) {
        // With antialiasing off, label pixels take only the ink colour.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        Font font = null;
        int cap = 0;
        // Sizes are tried from 20 down to 6. cap is the height of a 0 above the baseline, and the
        // first size whose cap fits h - 2 and whose text width fits w wins. If none fits, the loop
        // ends holding the size-6 font.
        for (int size = 20; size > 5; size--) {
            // A single character above code 127 uses the DejaVu Sans family instead of FONT.
            font = new Font(text.length() == 1 && text.charAt(0) > 127 ? "DejaVu Sans" : FONT, Font.BOLD, size);
            cap = (int) Math.ceil(-font.createGlyphVector(g.getFontRenderContext(), "0").getVisualBounds().getY());
            if (cap <= h - 2 && g.getFontMetrics(font).stringWidth(text) <= w)
                break;
        }
        g.setFont(font);
        g.setColor(new Color(ink));
        // A baseline at y + (h + cap) / 2 centres the digit height: for h = 20 and cap = 10 the
        // digits span y + 5 to y + 15.
        g.drawString(text, x + (w - g.getFontMetrics().stringWidth(text)) / 2, y + (h + cap) / 2);
    }

    // ------------------------------------------------------------------ texts: "t"

    static void texts(List<String> lines) throws IOException {
        List<byte[]> texts = new ArrayList<>();
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            // A line is an id, then an optional text after the first space; an id alone gives an
            // empty text.
            int sp = line.indexOf(' ');
            int id = Integer.parseInt(sp < 0 ? line : line.substring(0, sp));
            // A text's id is its position, so ids must run 0, 1, 2 and so on without gaps.
            if (id != texts.size())
                throw new IOException("text " + id + " out of order");
            // A backslash followed by n becomes a line break.
            String s = sp < 0 ? "" : line.substring(sp + 1).replace("\\n", "\n");
            byte[] t = new byte[s.length()];
            for (int i = 0; i < t.length; i++) {
                char c = s.charAt(i);
                // Space, line break and @ become the marker bytes -1, -2 and -4. Any other
                // character becomes its GLYPHS index, so 7 becomes 7 and A becomes 32. A character
                // missing from GLYPHS also gives -1, so the check below compares against the
                // source character.
                t[i] = (byte) (c == ' ' ? -1 : c == '\n' ? -2 : c == '@' ? -4 : GLYPHS.indexOf(c));
                if (t[i] == -1 && c != ' ')
                    throw new IOException("text " + id + ": no glyph for " + c);
            }
            texts.add(t);
        }
        DataOutputStream d = data();
        // one offset per text and the end
        d.writeShort(texts.size() + 1);
        // Offsets count bytes into the joined texts, starting at 0.
        int ofs = 0;
        for (byte[] t : texts) {
            d.writeShort(ofs);
            ofs += t.length;
        }
        d.writeShort(ofs);
        d.writeShort(ofs);
        for (byte[] t : texts)
            d.write(t);
        write("t", bytes);
    }

    // ------------------------------------------------------------------ fonts: "f0", "f1"

    static void font(int f, int ink) throws IOException {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Font font = new Font(FONT, Font.PLAIN, FONT_SIZE);
        // Font falls back to another family when the requested one is missing, so comparing the
        // family catches an absent font instead of rendering with a substitute.
        if (!font.getFamily().equals(FONT))
            throw new IOException(FONT + " is not installed (Debian: fonts-dejavu-extra)");
        FontMetrics fm = probe.createGraphics().getFontMetrics(font);
        // Every row is ascent plus descent high.
        int h = fm.getAscent() + fm.getDescent(), n = GLYPHS.length();
        int[] gx = new int[n], gy = new int[n], gw = new int[n];
        int x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            gw[i] = fm.charWidth(GLYPHS.charAt(i));
            // This is the sprites' shelf rule, but every row has the same height h.
            if (x + gw[i] > 256) {
                x = 0;
                y += h;
            }
            gx[i] = x;
            gy[i] = y;
            x += gw[i];
        }
        // The sheet is 256 wide; its height is the last row's top plus h.
        BufferedImage rgb = new BufferedImage(256, y + h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = rgb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(font);
        // Black only marks the shapes: the palette step keeps the alpha and takes the colour from
        // ink.
        g.setColor(Color.BLACK);
        for (int i = 0; i < n; i++)
            g.drawString(String.valueOf(GLYPHS.charAt(i)), gx[i], gy[i] + fm.getAscent());
        // a two-colour palette image: clear, and the font's colour
        IndexColorModel cm = new IndexColorModel(1, 2, new byte[] {0, (byte) (ink >> 16)},
                new byte[] {0, (byte) (ink >> 8)}, new byte[] {0, (byte) ink}, new byte[] {0, -1});
        BufferedImage pal = new BufferedImage(rgb.getWidth(), rgb.getHeight(), BufferedImage.TYPE_BYTE_BINARY, cm);
        // A pixel more than half opaque becomes entry 1, the ink; all others become entry 0, whose
        // alpha is 0.
        for (int py = 0; py < rgb.getHeight(); py++)
            for (int px = 0; px < rgb.getWidth(); px++)
                pal.getRaster().setSample(px, py, 0, (rgb.getRGB(px, py) >>> 24) > 127 ? 1 : 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is written to memory only so its chunks can be lifted out.
        ImageIO.write(pal, "png", png);

        DataOutputStream d = data();
        // the chunks QImgApi.createImage rebuilds, each as length (0xFFFF: absent), data, CRC
        for (String type : new String[] {"IHDR", "PLTE", "tRNS", "IDAT"}) {
            // Several IDAT chunks arrive joined and are stored as one.
            byte[] chunk = chunk(png.toByteArray(), type);
            if (chunk == null) {
                d.writeShort(0xffff);
                continue;
            }
            // 0xFFFF marks an absent chunk, so the largest length that can be stored is 65534.
            if (chunk.length > 65534)
                throw new IOException("font image too large");
            // The CRC covers type and data, as PNG defines it, so the chunk can be rebuilt
            // unchanged.
            CRC32 crc = new CRC32();
            crc.update(type.getBytes(StandardCharsets.US_ASCII));
            crc.update(chunk);
            d.writeShort(chunk.length);
            d.write(chunk);
            d.writeInt((int) crc.getValue());
        }
        // Glyph tables: the count, then the x, y and width columns at one byte per glyph, then row
        // height, space width and a zero byte.
        d.writeByte(n);
        for (int i = 0; i < n; i++)
            d.writeByte(gx[i]);
        for (int i = 0; i < n; i++)
            d.writeByte(gy[i]);
        for (int i = 0; i < n; i++)
            d.writeByte(gw[i]);
        d.writeByte(h);
        d.writeByte(fm.charWidth(' '));
        d.writeByte(0);
        // char-to-glyph table (QTxtApi.chr2Symbl): base 0, group 0 in block 0, one 128-char block
        d.writeShort(3 + 128);
        d.writeShort(0);
        d.writeByte(0);
        // Codes without a glyph, including space and control codes, store indexOf's -1, written as
        // the byte 0xFF.
        for (char c = 0; c < 128; c++)
            d.writeByte(GLYPHS.indexOf(c));
        write("f" + f, bytes);
    }

    /** The data of all chunks of a type, joined (a PNG may split IDAT). */
    static byte[] chunk(byte[] png, String type) throws IOException {
        // Skips the 8-byte PNG signature. Each chunk is a length, 4 type bytes, the data and a
        // CRC, which is read and dropped.
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(png, 8, png.length - 8));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean found = false;
        while (in.available() > 0) {
            byte[] b = new byte[in.readInt()];
            byte[] t = new byte[4];
            in.readFully(t);
            in.readFully(b);
            in.readInt();
            if (new String(t, StandardCharsets.US_ASCII).equals(type)) {
                data.write(b);
                found = true;
            }
        }
        // null rather than an empty array tells the caller the type is absent.
        return found ? data.toByteArray() : null;
    }

    // ------------------------------------------------------------------ sounds

    /** A standard MIDI file, format 0: the notes one after another on a piano. */
    static byte[] midi(int[] notes) throws IOException {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // At delta 0, a program change on channel 0 to program 0.
        track.write(new byte[] {0, (byte) 0xc0, 0});
        for (int note : notes)
            track.write(new byte[] {0, (byte) 0x90, (byte) note, 100, 96, (byte) 0x80, (byte) note, 0});
        // End-of-track meta event, which closes the track.
        track.write(new byte[] {0, (byte) 0xff, 0x2f, 0});
        DataOutputStream d = data();
        d.writeBytes("MThd");
        // Header: length 6, format 0, one track, 96 ticks per quarter note.
        d.writeInt(6);
        d.writeShort(0);
        d.writeShort(1);
        d.writeShort(96);
        d.writeBytes("MTrk");
        d.writeInt(track.size());
        d.write(track.toByteArray());
        // The bytes are copied out here, so the caller no longer depends on the shared buffer.
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    static ByteArrayOutputStream bytes;

    /**
     * Each call replaces the shared buffer. A writer calls data() first and must pass bytes to
     * write before the next step calls data() again.
     */
    static DataOutputStream data() {
        bytes = new ByteArrayOutputStream();
        return new DataOutputStream(bytes);
    }

    static void write(String name, ByteArrayOutputStream b) throws IOException {
        write(name, b.toByteArray());
    }

    static void write(String name, byte[] b) throws IOException {
        // Files go into out and replace any existing file of that name.
        try (FileOutputStream o = new FileOutputStream(new File(out, name))) {
            o.write(b);
        }
    }

    static void fill(BufferedImage bi, int rgb) {
        Graphics2D g = bi.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
    }
}
