// Makes the placeholder art of every drawable that the code draws: one solid shape in its own colour,
// with the word of a word-less button cut out of it (a tint keeps the shape, and the word stays a hole).
// The files go to res/drawable-xxxhdpi at four pixels a dp, so each keeps its size in dp.
// Run once: java tools/Placeholders.java src/main/res
import java.awt.*;
import java.awt.font.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * main walks ART in order. For each row, shape(name) gives the outline on the unit square, which
 * is scaled to the pixel size and filled. If the row has a word, textBox(name) gives where the
 * word may go, and cutWord erases it from the fill.
 */
public class Placeholders {
    // name, size in dp, shape, colour, word ("\n" breaks a line); "turned": the word also stands upside
    // down in the lower half, for an image that the code turns half round (the full player's pause)
    static final String[][] ART = {
        // full player: controls, top bar, options
        {"play_filled", "24", "triangleRight", "2E7D32", "Play"},
        {"pause_filled", "24", "square", "C62828", "Pause", "turned"},
        {"skip_back_filled", "24", "tagLeft", "3949AB", "Prev"},
        {"skip_forward_filled", "24", "tagRight", "00838F", "Next"},
        {"repeat_line", "24", "octagon", "6A1B9A", "Repeat"},
        {"shuffle_fill", "24", "parallelogram", "EF6C00", "Shuffle"},
        {"shuffle", "24", "hexagon", "AD1457", "Shuffle"},
        {"chevron_down", "24", "triangleDown", "0277BD", "Close"},
        {"menu_unfold_fill", "24", "bar", "558B2F", "Queue"},
        {"icon_folder_plus", "24", "rounded", "303F9F", ""},
        {"timer_line", "24", "ring", "00796B", ""},
        {"flashlight_fill", "24", "triangleUp", "E64A19", ""},
        {"equalizer_fill", "24", "cross", "9E9D24", "EQ"},
        {"icon_share", "24", "circle", "C2185B", ""},
        {"maximize", "24", "square", "455A64", "Full"},
        {"volume_1_filled", "24", "triangleLeft", "7E57C2", ""},
        {"volume_2_filled", "24", "triangleRight", "26C6DA", ""},
        // playlist and chart headers, lists, sheets
        {"back", "24", "triangleLeft", "8D6E63", "Back"},
        {"more_vertical", "24", "circle", "546E7A", "More"},
        {"down_icon", "24", "rounded", "1565C0", "Down\nload"},
        {"save_icon", "24", "trapezoid", "F9A825", "Save"},
        {"trash_filled", "24", "ellipse", "D84315", "Delete"},
        {"ic_search", "24", "shield", "00897B", "Search"},
        {"plus", "24", "cross", "7CB342", "Add"},
        {"icon_tick", "24", "hexagon", "FFB300", "Added"},
        {"fing", "24", "pill", "0097A7", "Play"},
        {"icon_download", "24", "shield", "0288D1", ""},
        {"icon_activity", "24", "bar", "689F38", ""},
        {"icon_heart", "24", "heart", "E91E63", ""},
        {"icon_info", "24", "diamond", "5E35B1", ""},
        {"icon_trash", "24", "square", "BF360C", ""},
        {"eye_off", "24", "ellipse", "827717", ""},
        {"icon_local", "24", "circle", "43A047", ""},
        {"icon_ff", "24", "ring", "9E9E9E", ""},
        {"image_plus", "24", "cross", "26A69A", ""},
        // settings
        {"theme", "24", "ring", "8E24AA", ""},
        {"icon_appterm", "24", "square", "6D4C41", ""},
        {"icon_policy", "24", "shield", "00695C", ""},
        {"icon_rate", "24", "star", "FFA000", ""},
        // bottom bar: the selected image is tinted, the other keeps its colour
        {"home", "24", "house", "90A4AE", "Home"},
        {"home_select", "24", "square", "5C6BC0", "Home"},
        {"library", "24", "rounded", "BCAAA4", "Library"},
        {"library_select", "24", "octagon", "7986CB", "Library"},
        {"setting", "24", "hexagon", "80CBC4", "Setting"},
        {"setting_select", "24", "circle", "9FA8DA", "Setting"},
        // artwork and the theme's placeholders (dark, light)
        {"image_default", "64", "square", "4A4E8C", ""},
        {"image_default_light", "64", "circle", "B0BEC5", ""},
        {"image_playlist", "64", "diamond", "5D4037", ""},
        {"image_playlist_light", "64", "hexagon", "FFCC80", ""},
        {"music_empty", "64", "ring", "607D8B", ""},
        {"music_empty_light", "64", "triangleUp", "CFD8DC", ""},
        {"app_icon", "48", "rounded", "7C4DFF", ""},
        {"welcome_image", "96", "octagon", "283593", ""},
        {"refreshing", "24", "ring", "90CAF9", ""},
        {"arrow", "24", "triangleDown", "A5D6A7", ""},
    };

    /**
     * args[0] is the res folder, and without it the index throws before anything is made. The font
     * comes from a fixed system path; if that file is missing, createFont throws, also before any
     * image is written.
     */
    public static void main(String[] args) throws Exception {
        // Set first, so that the font and drawing below work on a machine without a display.
        System.setProperty("java.awt.headless", "true");
        File dir = new File(args[0], "drawable-xxxhdpi");
        dir.mkdirs();
        Set<String> colours = new HashSet<>();
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"));
        for (String[] a : ART) {
            // Every row needs its own colour. A repeat throws, after the files of the earlier rows
            // have already been written. Shapes may repeat (square is used several times) as long
            // as the colour differs.
            if (!colours.add(a[3])) throw new IllegalStateException("colour used twice: " + a[3]);
            // Four pixels a dp: 24 dp gives 96 px, 64 dp gives 256 px and 96 dp gives 384 px.
            int px = Integer.parseInt(a[1]) * 4;
            // An ARGB image starts fully transparent, so everything outside the shape, and later
            // the cut word, stays see-through.
            BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // The six hex digits carry no alpha, and Color(int) makes the colour opaque.
            g.setColor(new Color(Integer.parseInt(a[3], 16)));
            AffineTransform unit = AffineTransform.getScaleInstance(px, px);
            // The unit shape is stretched by px on both axes; at 96 px, for example, the square's
            // 0.06 margin becomes 5.76 px.
            g.fill(unit.createTransformedShape(shape(a[2])));
            if (!a[4].isEmpty()) {
                double[] box = textBox(a[2]);
                // DstOut keeps the destination only where the source is clear, so the text drawn
                // next erases pixels instead of painting them, and the current colour no longer
                // matters.
                g.setComposite(AlphaComposite.DstOut);
                // Any sixth field, such as "turned", gives two copies of the word, and each copy
                // gets half the box height.
                int times = a.length > 5 ? 2 : 1;
                // After each pass, the canvas turns half round about its centre. For the pause
                // square at 96 px, the box runs from y 17.28 to 78.72. Halved, the first word
                // fills 17.28 to 48, and the turn maps that band onto 48 to 78.72, upside down.
                for (int i = 0; i < times; i++, g.rotate(Math.PI, px / 2.0, px / 2.0)) {
                    cutWord(g, font, a[4].split("\n"), box[0] * px, box[1] * px, box[2] * px, box[3] * px / times);
                }
            }
            g.dispose();
            // The file is named after the row and replaces any earlier file of that name.
            ImageIO.write(img, "png", new File(dir, a[0] + ".png"));
        }
    }

    // The lines, each as large as the box allows, centred in it.
    static void cutWord(Graphics2D g, Font font, String[] lines, double x, double y, double w, double h) {
        // Measuring with g's own context means the antialiasing hints set in main apply to the
        // sizes.
        FontRenderContext frc = g.getFontRenderContext();
        double gap = 0.18;
        Rectangle2D[] bounds = new Rectangle2D[lines.length];
        double maxW = 0;
        // Each line is measured once at size 100, and the font is then scaled linearly to fit.
        Font unit = font.deriveFont(100f);
        for (int i = 0; i < lines.length; i++) {
            bounds[i] = new TextLayout(lines[i], unit, frc).getBounds();
            maxW = Math.max(maxW, bounds[i].getWidth());
        }
        // Every line gets the height of "Hd" (cap height and ascender, no descender), so lines are
        // evenly spaced whatever their letters; a descender may reach below its band.
        double lineH = new TextLayout("Hd", unit, frc).getBounds().getHeight();
        // Lines plus gaps of 0.18 of a line: "Down\nload" needs 2.18 line heights.
        double height = lineH * lines.length + lineH * gap * (lines.length - 1);
        // The smaller factor wins, so the block fits both ways; a widest line of 200 at size 100
        // in a 76.8 px box gives 0.384, unless the height allows less.
        double scale = Math.min(w / maxW, h / height);
        Font f = font.deriveFont((float) (100 * scale));
        // Centres the scaled block vertically in the box.
        double top = y + (h - height * scale) / 2;
        for (int i = 0; i < lines.length; i++) {
            TextLayout t = new TextLayout(lines[i], f, frc);
            Rectangle2D b = t.getBounds();
            // Since "Hd" has no descender, the baseline of line i sits at the bottom of its band:
            // top plus i+1 line heights plus i gaps, all scaled.
            double baseline = top + lineH * scale * (i + 1) + lineH * scale * gap * i;
            // Each line is centred by its own ink width; subtracting b.getX() removes the left
            // bearing, so the ink itself is centred rather than the pen start.
            t.draw(g, (float) (x + (w - b.getWidth()) / 2 - b.getX()), (float) baseline);
        }
    }

    // Shapes on the unit square.
    static Shape shape(String name) {
        // Every shape lies within 0..1 on both axes, with y growing downward; an unknown name
        // throws IllegalArgumentException.
        switch (name) {
            case "circle": return new Ellipse2D.Double(0.02, 0.02, 0.96, 0.96);
            case "ellipse": return new Ellipse2D.Double(0.0, 0.14, 1.0, 0.72);
            case "square": return new Rectangle2D.Double(0.06, 0.06, 0.88, 0.88);
            case "rounded": return new RoundRectangle2D.Double(0.03, 0.03, 0.94, 0.94, 0.4, 0.4);
            case "bar": return new Rectangle2D.Double(0.0, 0.2, 1.0, 0.6);
            case "pill": return new RoundRectangle2D.Double(0.0, 0.18, 1.0, 0.64, 0.64, 0.64);
            // The subtraction leaves a hole 0.4 across in the middle. textBox has no entry for
            // ring, so a ring row must have an empty word.
            case "ring": {
                Area ring = new Area(new Ellipse2D.Double(0.02, 0.02, 0.96, 0.96));
                ring.subtract(new Area(new Ellipse2D.Double(0.3, 0.3, 0.4, 0.4)));
                return ring;
            }
            // The union of two bars, each 0.44 wide, which overlap in the centre square from 0.28
            // to 0.72.
            case "cross": {
                Area cross = new Area(new Rectangle2D.Double(0.0, 0.28, 1.0, 0.44));
                cross.add(new Area(new Rectangle2D.Double(0.28, 0.0, 0.44, 1.0)));
                return cross;
            }
            // Ten points alternate between radius 0.5 and 0.2, starting straight up (−π/2, since y
            // grows downward) and turning 36° each; with the centre at y 0.52, the top tip is at
            // 0.02 and the lower tips are near 0.92.
            case "star": {
                Path2D p = new Path2D.Double();
                for (int i = 0; i < 10; i++) {
                    double r = i % 2 == 0 ? 0.5 : 0.2, t = Math.PI * i / 5 - Math.PI / 2;
                    if (i == 0) p.moveTo(0.5 + r * Math.cos(t), 0.52 + r * Math.sin(t));
                    else p.lineTo(0.5 + r * Math.cos(t), 0.52 + r * Math.sin(t));
                }
                p.closePath();
                return p;
            }
            // Two circles 0.52 across overlap between x 0.46 and 0.54, and a triangle runs from y
            // 0.48 down to the tip at (0.5, 0.96).
            case "heart": {
                Area heart = new Area(new Ellipse2D.Double(0.02, 0.08, 0.52, 0.52));
                heart.add(new Area(new Ellipse2D.Double(0.46, 0.08, 0.52, 0.52)));
                heart.add(new Area(polygon(0.06, 0.48, 0.94, 0.48, 0.5, 0.96)));
                return heart;
            }
            // Points are x,y pairs for polygon, and each triangle spans nearly the whole square.
            case "triangleRight": return polygon(0.1, 0.0, 1.0, 0.5, 0.1, 1.0);
            case "triangleLeft": return polygon(0.9, 0.0, 0.0, 0.5, 0.9, 1.0);
            case "triangleUp": return polygon(0.5, 0.02, 1.0, 0.96, 0.0, 0.96);
            case "triangleDown": return polygon(0.0, 0.04, 1.0, 0.04, 0.5, 0.98);
            case "tagRight": return polygon(0.0, 0.15, 0.7, 0.15, 1.0, 0.5, 0.7, 0.85, 0.0, 0.85);
            case "tagLeft": return polygon(1.0, 0.15, 0.3, 0.15, 0.0, 0.5, 0.3, 0.85, 1.0, 0.85);
            case "house": return polygon(0.5, 0.0, 1.0, 0.42, 1.0, 1.0, 0.0, 1.0, 0.0, 0.42);
            case "shield": return polygon(0.0, 0.08, 1.0, 0.08, 1.0, 0.6, 0.5, 1.0, 0.0, 0.6);
            case "diamond": return polygon(0.5, 0.0, 1.0, 0.5, 0.5, 1.0, 0.0, 0.5);
            case "hexagon": return polygon(0.25, 0.06, 0.75, 0.06, 1.0, 0.5, 0.75, 0.94, 0.25, 0.94, 0.0, 0.5);
            case "octagon": return polygon(0.3, 0.02, 0.7, 0.02, 0.98, 0.3, 0.98, 0.7, 0.7, 0.98, 0.3, 0.98, 0.02, 0.7, 0.02, 0.3);
            case "parallelogram": return polygon(0.22, 0.14, 1.0, 0.14, 0.78, 0.86, 0.0, 0.86);
            case "trapezoid": return polygon(0.18, 0.1, 0.82, 0.1, 1.0, 0.9, 0.0, 0.9);
            default: throw new IllegalArgumentException(name);
        }
    }

    // Where a word fits inside each shape: x, y, width, height on the unit square.
    static double[] textBox(String name) {
        // Only shapes listed here can carry a word, and each box sits inside its shape; cross's
        // box, from y 0.33 to 0.67, lies within its horizontal bar from 0.28 to 0.72.
        switch (name) {
            case "circle": return new double[] {0.1, 0.3, 0.8, 0.4};
            case "ellipse": case "pill": return new double[] {0.1, 0.32, 0.8, 0.36};
            case "square": case "rounded": return new double[] {0.1, 0.18, 0.8, 0.64};
            case "bar": return new double[] {0.06, 0.28, 0.88, 0.44};
            case "cross": return new double[] {0.05, 0.33, 0.9, 0.34};
            // The box stays where the triangle is tall enough: at x 0.68, the box's right edge,
            // the triangle's top side is at y 0.5 × 0.58 / 0.9 ≈ 0.32, above the box top of 0.37.
            case "triangleRight": return new double[] {0.14, 0.37, 0.54, 0.26};
            case "triangleLeft": return new double[] {0.32, 0.37, 0.54, 0.26};
            case "triangleDown": return new double[] {0.2, 0.1, 0.6, 0.3};
            case "tagRight": return new double[] {0.04, 0.26, 0.7, 0.48};
            case "tagLeft": return new double[] {0.26, 0.26, 0.7, 0.48};
            // The box sits below the roof, whose sides meet the walls at y 0.42.
            case "house": return new double[] {0.06, 0.48, 0.88, 0.42};
            case "shield": return new double[] {0.06, 0.18, 0.88, 0.38};
            case "hexagon": return new double[] {0.14, 0.32, 0.72, 0.36};
            case "octagon": return new double[] {0.08, 0.3, 0.84, 0.4};
            case "parallelogram": return new double[] {0.2, 0.26, 0.6, 0.48};
            case "trapezoid": return new double[] {0.2, 0.24, 0.6, 0.52};
            default: throw new IllegalArgumentException("no room for a word in a " + name);
        }
    }

    static Shape polygon(double... xy) {
        Path2D p = new Path2D.Double();
        // Takes x,y pairs and closes the path; an odd count throws ArrayIndexOutOfBoundsException
        // at the last pair, and no arguments throw at xy[0].
        p.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) p.lineTo(xy[i], xy[i + 1]);
        p.closePath();
        return p;
    }
}
