/*
 * Stand-in for the vector drawable of the path-finder library (named here
 * lib.vector.path.PathVectorDrawable; no registry serves it), written from HomeIconHelper: the
 * <path> elements of a <vector> resource, each drawn filled in its own colour and scaled from the
 * viewport to the bounds; PathNode.setColor paints one path anew.
 */
package lib.vector.path;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class PathVectorDrawable extends Drawable {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public class PathNode {
        final String name;
        final Path path;
        int color;

        PathNode(String name, Path path, int color) {
            this.name = name;
            this.path = path;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
            invalidateSelf();
        }
    }

    private final List<PathNode> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth = 24f;
    private float viewportHeight = 24f;

    /** Reads the vector resource; one that is no vector gives a drawable without paths. */
    public static PathVectorDrawable inflate(Resources resources, int vectorRes) {
        PathVectorDrawable drawable = new PathVectorDrawable();
        try (XmlResourceParser parser = resources.getXml(vectorRes)) {
            int event = parser.getEventType();
            for (; event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    drawable.viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 24f);
                    drawable.viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 24f);
                } else if ("path".equals(parser.getName())) {
                    String data = parser.getAttributeValue(ANDROID, "pathData");
                    if (data != null) {
                        String name = parser.getAttributeValue(ANDROID, "name");
                        int color = parser.getAttributeIntValue(ANDROID, "fillColor", 0xFF000000);
                        drawable.paths.add(drawable.new PathNode(name,
                                PathParser.createPathFromPathData(data), color));
                    }
                }
            }
        } catch (Exception e) {
            // not a vector: nothing to draw or paint
        }
        return drawable;
    }

    public PathNode findPath(String name) {
        for (PathNode node : paths) {
            if (name != null && name.equals(node.name)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
        for (PathNode node : paths) {
            paint.setColor(node.color);
            canvas.drawPath(node.path, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
