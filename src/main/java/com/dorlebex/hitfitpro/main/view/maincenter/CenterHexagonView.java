/*
 * Draws a hexagon whose inside is filled upward from the bottom vertex in proportion to percent,
 * with outline and fill colours set at runtime. onMeasure forces a square, onLayout derives the
 * drawing size and centre, and onDraw moves the origin to that centre before drawing.
 * drawHexagonOutline rebuilds the shared points list, and drawProgressFill reads vertices from it
 * by index, so in each frame the outline must be drawn before the fill. A new percent only shows
 * after the caller invalidates the view.
 */
package com.dorlebex.hitfitpro.main.view.maincenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.hitfitpro.main.view.maincenter.bean.PointData;

import java.util.ArrayList;
import java.util.List;

/**
 * 按进度百分比填充的六边形视图
 * 可动态设置轮廓和填充颜色
 */
public class CenterHexagonView extends BaseView {

    /**
     * Set in onLayout: viewWidth scales the fill heights, and centerX doubles as the hexagon
     * radius.
     */
    public int viewWidth, viewHeight;
    public int centerX, centerY;
    public Paint outlinePaint, fillPaint;
    public int sideCount = 6; // 六边形
    /**
     * 2π/sideCount, recomputed on every outline draw, which gives 60° for a hexagon.
     */
    public float angleStep; // 每个边的角度
    public float percent = 0.88f; // 进度百分比（0.0 - 1.0）
    /**
     * Vertices in the translated canvas frame, indexed 0 lower right, 1 upper right, 2 top, 3
     * upper left, 4 lower left, 5 bottom.
     */
    public List<PointData> points = new ArrayList<>();

    public int fillColor = 0;
    public int outlineColor = 0;

    public CenterHexagonView(Context context) {
        super(context);
        initOutlinePaint();
        initFillPaint();
    }

    public CenterHexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOutlinePaint();
        initFillPaint();
    }

    public CenterHexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOutlinePaint();
        initFillPaint();
    }

    public final void drawHexagonOutline(Canvas canvas) {
        points.clear();
        Path path = new Path();

        angleStep = (float) (Math.PI * 2 / sideCount);
        path.reset();
        // Angles start at 60° and y grows downward, so i = 6 (angle 2π) gives (0, radius + 7), the
        // bottom vertex stored last, and i = 3 gives the top; every vertex is moved 7 px down.
        for (int i = 1; i <= 6; i++) {
            float x = (float) (Math.sin(angleStep * i) * (centerX)) ;
            float y = (float) (Math.cos(angleStep * i) * (centerX)) + 7f;
            PointData pointData = new PointData(x, y);
            points.add(pointData);
            if (i == 1) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, outlinePaint);
    }

    // 根据进度分段填充：最后一个顶点位于最底部
    public final void drawProgressFill(Canvas canvas) {
        Path path = new Path();
        // Heights are measured up from the bottom vertex as viewWidth × percent. The lower edges
        // run √3 across for each unit up, so the triangle's half-width is √(3y²). With viewWidth
        // 400 (radius 200) and percent 0.1, y = 40 and x ≈ 69.3. At 0.25, y = 100 = radius/2,
        // which reaches the lower left and right vertices.
        if (percent <= 0.25f && percent > 0f) { //第一段，从最底部顶点向上填充三角形
            PointData pointData = points.get(sideCount - 1);
            float y = viewWidth * 1f * percent;
            float x = (float) Math.sqrt(4 * y * y - y * y);
            path.moveTo(pointData.getX(), pointData.getY());
            path.lineTo(pointData.getX() - x, pointData.getY() - y);
            path.lineTo(pointData.getX() + x, pointData.getY() - y);
            path.close();
            canvas.drawPath(path, fillPaint);
        } else if (percent > 0.25f && percent <= 0.75f) { //第二段，从底部填充到水平线
            PointData pointData = points.get(sideCount - 1);
            PointData pointData2 = points.get(sideCount - 2);
            PointData pointData3 = points.get(0);
            float y = viewWidth * 1f * percent;
            path.moveTo(pointData.getX(), pointData.getY());
            path.lineTo(pointData2.getX(), pointData2.getY());
            path.lineTo(pointData2.getX(), pointData.getY() - y);
            path.lineTo(pointData3.getX(), pointData.getY() - y);
            path.lineTo(pointData3.getX(), pointData3.getY());
            path.close();
            canvas.drawPath(path, fillPaint);
        } else if (percent > 0.75f && percent < 1f) { //第三段，除顶部剩余三角形外全部填充
            PointData pointData = points.get(sideCount - 1);
            PointData pointData2 = points.get(0);
            PointData pointData3 = points.get(1);
            PointData pointData4 = points.get(2);
            PointData pointData5 = points.get(3);
            PointData pointData6 = points.get(4);
            path.moveTo(pointData.getX(), pointData.getY());
            path.lineTo(pointData2.getX(), pointData2.getY());
            path.lineTo(pointData3.getX(), pointData3.getY());
            // d is how far below the top vertex the fill stops, and ±f trims the uncovered top
            // triangle along the upper edges. With viewWidth 400 and percent 0.8, d = 80 and f ≈
            // 138.6. At 0.75, d = radius/2, so the cut passes through the upper vertices.
            float d = viewWidth - viewWidth * 1f * percent;
            float f = (float) Math.sqrt(4 * d * d - d * d);
            path.lineTo(pointData4.getX() + f, pointData4.getY() + d);
            path.lineTo(pointData4.getX() - f, pointData4.getY() + d);
            path.lineTo(pointData5.getX(), pointData5.getY());
            path.lineTo(pointData6.getX(), pointData6.getY());
            path.close();
            canvas.drawPath(path, fillPaint);
        }else if (percent >= 1f) {
            // Covers percent ≥ 1; percent ≤ 0 draws no fill.
            for (int i=0;i<sideCount;i++){
                if(i==0){
                    path.moveTo(points.get(i).getX(), points.get(i).getY());
                }else {
                    path.lineTo(points.get(i).getX(), points.get(i).getY());
                }
            }
            path.close();
            canvas.drawPath(path, fillPaint);
        }


    }

    /**
     * 初始化填充画笔
     */
    public final void initFillPaint() {
        // Uses the default fill style, and the colour is copied from fillColor when the paint is
        // created.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
    }

    /**
     * 初始化轮廓画笔
     */
    public final void initOutlinePaint() {
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(dpToPx(2));
        outlinePaint.setColor(outlineColor);
    }

    /**
     * The fields are assigned before the paints are rebuilt, because each init method reads the
     * colour fields only when it creates its paint.
     */
    public void setColors(int strokeColor, int fillColor) {
        this.fillColor = fillColor;
        this.outlineColor = strokeColor;
        initFillPaint();
        initOutlinePaint();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(centerX,centerY); // 将中心点移到视图中心
        drawHexagonOutline(canvas); // 绘制六边形轮廓
        drawProgressFill(canvas); // 绘制填充进度
        // Drawn again so the stroke lies over the fill edges; the first call is still needed so
        // points is rebuilt before the fill reads it.
        drawHexagonOutline(canvas);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example at density 2 with a 300 px square: viewWidth is 288, viewHeight 284 and the
        // centre (144, 142). The hexagon radius is then 144, so its vertices span y 5 to 293
        // within the view.
        viewHeight = getMeasuredHeight()-dpToPx(8);
        viewWidth = getMeasuredWidth()-dpToPx(6);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // 保持视图为正方形，调整高度以匹配宽度
    }

    /**
     * 设置进度百分比（不会自动重绘）
     *
     * @param percent 进度百分比（0.0 - 1.0）
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

}
