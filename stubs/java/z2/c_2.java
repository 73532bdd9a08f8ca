// Stand-in for AndroidSVG's SVG document (not served, obfuscated z2.c_2): reads the root size and renders a blank picture of it.
package z2;

import android.graphics.Picture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class c_2 {
    private final float width;
    private final float height;

    private c_2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static c_2 getFromInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String text = out.toString("UTF-8");
        Matcher root = Pattern.compile("<svg\\b[^>]*>").matcher(text);
        if (!root.find()) throw new IOException("not an svg document");
        return new c_2(size(root.group(), "width"), size(root.group(), "height"));
    }

    private static float size(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*[\"']\\s*([0-9.]+)").matcher(tag);
        return m.find() ? Float.parseFloat(m.group(1)) : -1f;
    }

    public float getDocumentWidth() { return width; }

    public float getDocumentHeight() { return height; }

    public Picture renderToPicture() {
        Picture picture = new Picture();
        picture.beginRecording(width > 0 ? (int) width : 512, height > 0 ? (int) height : 512);
        picture.endRecording();
        return picture;
    }
}
