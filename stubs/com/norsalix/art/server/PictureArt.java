// Stand-in for the game server's picture files (content zips and thumbnails), which can't be had:
// every picture of the stand-in server's data set is drawn here from its grid and colours, in the
// content.zip layout of the colouring core (../shared/gaps/CORE-SPEC.md: config, contour_svg,
// finished, contour).
package com.norsalix.art.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Draws a picture of rows x cols cells on a TASK_SIZE square (task units). Cell (r, c) is section
 * r * cols + c + 1 and takes colour (r + c) % colours; the sections of one colour form one group,
 * groups in the order of the colours. The finished image is FINISHED_SIZE square.
 */
final class PictureArt {
    static final int TASK_SIZE = 2048;
    static final int FINISHED_SIZE = 1024;
    static final int LINE_WIDTH = 8;
    static final int THUMB_SIZE = 256;

    private PictureArt() {
    }

    /**
     * The content zip: entries config, contour_svg, finished (PNG) and contour (PNG).
     */
    static byte[] contentZip(ServerData.Picture picture) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "config", config(picture).getBytes(StandardCharsets.UTF_8));
            put(zip, "contour_svg", contourSvg(picture).getBytes(StandardCharsets.UTF_8));
            put(zip, "finished", png(draw(picture, FINISHED_SIZE, true)));
            put(zip, "contour", png(draw(picture, FINISHED_SIZE, false)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static int edge(int index, int count) {
        return index * TASK_SIZE / count;
    }

    private static int colorIndex(ServerData.Picture picture, int row, int col) {
        return (row + col) % picture.colors.length;
    }

    /**
     * {"width", "height", "groups": [{"color": "#RRGGBB", "sections": [{"id", "path",
     * "label_pos": "x y radius"}]}]}; a colour without cells gives no group.
     */
    static String config(ServerData.Picture picture) {
        JsonObject root = new JsonObject();
        root.addProperty("width", TASK_SIZE);
        root.addProperty("height", TASK_SIZE);
        JsonArray groups = new JsonArray();
        for (int color = 0; color < picture.colors.length; color++) {
            JsonArray sections = new JsonArray();
            for (int r = 0; r < picture.rows; r++) {
                for (int c = 0; c < picture.cols; c++) {
                    if (colorIndex(picture, r, c) != color) {
                        continue;
                    }
                    int x0 = edge(c, picture.cols);
                    int x1 = edge(c + 1, picture.cols);
                    int y0 = edge(r, picture.rows);
                    int y1 = edge(r + 1, picture.rows);
                    JsonObject section = new JsonObject();
                    section.addProperty("id", r * picture.cols + c + 1);
                    section.addProperty("path", "M" + x0 + " " + y0 + " L" + x1 + " " + y0 + " L" + x1 + " " + y1 + " L" + x0 + " " + y1 + " Z");
                    int radius = Math.min(x1 - x0, y1 - y0) / 6;
                    section.addProperty("label_pos", ((x0 + x1) / 2) + " " + ((y0 + y1) / 2) + " " + radius);
                    sections.add(section);
                }
            }
            if (sections.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("color", picture.colorNames[color]);
                group.add("sections", sections);
                groups.add(group);
            }
        }
        root.add("groups", groups);
        return root.toString();
    }

    /**
     * The grid lines, in the TASK_SIZE space.
     */
    static String contourSvg(ServerData.Picture picture) {
        StringBuilder path = new StringBuilder();
        int half = LINE_WIDTH / 2;
        path.append("M").append(half).append(' ').append(half)
                .append(" L").append(TASK_SIZE - half).append(' ').append(half)
                .append(" L").append(TASK_SIZE - half).append(' ').append(TASK_SIZE - half)
                .append(" L").append(half).append(' ').append(TASK_SIZE - half).append(" Z");
        for (int c = 1; c < picture.cols; c++) {
            int x = edge(c, picture.cols);
            path.append(" M").append(x).append(" 0 L").append(x).append(' ').append(TASK_SIZE);
        }
        for (int r = 1; r < picture.rows; r++) {
            int y = edge(r, picture.rows);
            path.append(" M0 ").append(y).append(" L").append(TASK_SIZE).append(' ').append(y);
        }
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + TASK_SIZE + "\" height=\"" + TASK_SIZE
                + "\" viewBox=\"0 0 " + TASK_SIZE + " " + TASK_SIZE + "\"><path d=\"" + path
                + "\" fill=\"none\" stroke=\"#000000\" stroke-width=\"" + LINE_WIDTH + "\"/></svg>";
    }

    /**
     * The picture at size pixels: coloured cells when filled, white otherwise, with black grid
     * lines of LINE_WIDTH task units.
     */
    private static BufferedImage draw(ServerData.Picture picture, int size, boolean filled) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        for (int r = 0; r < picture.rows; r++) {
            for (int c = 0; c < picture.cols; c++) {
                int x0 = edge(c, picture.cols) * size / TASK_SIZE;
                int x1 = edge(c + 1, picture.cols) * size / TASK_SIZE;
                int y0 = edge(r, picture.rows) * size / TASK_SIZE;
                int y1 = edge(r + 1, picture.rows) * size / TASK_SIZE;
                if (filled) {
                    g.setColor(new Color(picture.colors[colorIndex(picture, r, c)]));
                    g.fillRect(x0, y0, x1 - x0, y1 - y0);
                }
            }
        }
        float line = Math.max(1f, LINE_WIDTH * (float) size / TASK_SIZE);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(line));
        int half = Math.round(line / 2);
        g.drawRect(half, half, size - 2 * half, size - 2 * half);
        for (int c = 1; c < picture.cols; c++) {
            int x = edge(c, picture.cols) * size / TASK_SIZE;
            g.drawLine(x, 0, x, size);
        }
        for (int r = 1; r < picture.rows; r++) {
            int y = edge(r, picture.rows) * size / TASK_SIZE;
            g.drawLine(0, y, size, y);
        }
        g.dispose();
        return image;
    }

    /**
     * Placeholder thumbnail of a picture: one solid disc in its first colour on its second (or
     * white).
     */
    static byte[] thumbnail(ServerData.Picture picture) {
        int background = picture.colors.length > 1 ? picture.colors[1] : 0xFFFFFF;
        return png(disc(background, picture.colors[0], THUMB_SIZE));
    }

    /**
     * Placeholder image for any other name (category, module, banner, event, avatar): one solid
     * disc, both colours taken from the name so different names look different.
     */
    static byte[] placeholder(String name, String format) {
        int hash = name.hashCode();
        int background = Color.HSBtoRGB((hash & 0xFF) / 255f, 0.25f, 0.95f) & 0xFFFFFF;
        int foreground = Color.HSBtoRGB(((hash >> 8) & 0xFF) / 255f, 0.7f, 0.75f) & 0xFFFFFF;
        BufferedImage image = disc(background, foreground, THUMB_SIZE);
        return "gif".equals(format) ? encode(image, "gif") : png(image);
    }

    private static BufferedImage disc(int background, int foreground, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(background));
        g.fillRect(0, 0, size, size);
        g.setColor(new Color(foreground));
        g.fillOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
        g.dispose();
        return image;
    }

    static byte[] png(BufferedImage image) {
        return encode(image, "png");
    }

    private static byte[] encode(BufferedImage image, String format) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, format, bytes)) {
                throw new IOException("no image writer for " + format);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
