/*
 * Draws a bar-style score chart on top of the Graph base class. GenerateLine turns the score
 * points within a range into GraphValue entries with screen positions and flags any score above
 * maxscore. onDraw then paints the layers in order, and DrawTriangles adds a red arrow for each
 * flagged entry, plus a time label when there are fewer than ten values.
 */
package com.caltavex.android.crossword.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.general.Graph;
import com.caltavex.android.apps.general.Helper;

import java.util.ArrayList;

public class CrosswordGraph extends Graph
{
    public CrosswordGraph(Context context, float spread, float columns, float rows, float data, RelativeLayout container)
    {
        super(context, spread, columns, rows, data, container);
    }

    /**
     * Only indices from range.x up to but not including range.y are kept; each is placed (i -
     * range.x) steps from gridCenter.x, and entries are added from the highest index down. A score
     * above maxscore is pinned to the top at contentHeight and flagged; otherwise its height
     * scales, so 300 against a maxscore of 600 sits half of contentHeight above gridCenter.y.
     */
    @Override
    public void GenerateLine(ArrayList<Point> data, Point range, float maxscore)
    {

        int includeScores = range.y - range.x;
        float stepsize = contentWidth/includeScores;

        //go through the included scores, we need step size between bars
        for(int i = data.size()-1; i > -1; i--) {

            if(i >= range.x && i < range.y)
            {
                if(data.get(i).y > (maxscore))
                {
                    PointF position = new PointF(gridCenter.x + (i * stepsize) - (range.x * stepsize), gridCenter.y - contentHeight);
                    GraphValue value = new GraphValue(data.get(i).y, barColors.get(i), true, position);
                    graphValues.add(value);
                }
                else
                {
                    PointF position = new PointF(gridCenter.x + (i * stepsize) - (range.x * stepsize), gridCenter.y - (data.get(i).y / maxscore) * contentHeight);
                    GraphValue value = new GraphValue(data.get(i).y, barColors.get(i), false, position);
                    graphValues.add(value);
                }
            }

        }

    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Layers are painted in this order, so the triangles and texts land on top of the bars.
        if(canvas != null)
        {
            DrawLines(canvas);
            DrawBars(canvas);
            DrawAverages(canvas);
            DrawTriangles(canvas);
            DrawTexts(canvas);
        }
    }

    @Override
    protected void DrawTriangles(Canvas canvas)
    {
        // Half a step shifts each arrow to the middle of its slot; the arrow's tip sits 2 onePct
        // above the value's y, and its base spans one onePct on either side.
        float stepsize = contentWidth/range;

        float offset = stepsize * 0.5f;

        for(int i = 0; i < this.graphValues.size(); i++)
        {
            if(graphValues.get(i).triangle)
            {
                //values
                if(graphValues.size() < 10)
                {
                    paint.setColor(Color.RED);
                    paint.setTextSize(textSize);
                    canvas.drawText(Helper.GetTimespanString(graphValues.get(i).value), graphValues.get(i).position.x + onePct, graphValues.get(i).position.y - (2 * onePct), paint);
                }

                //arrows
                paint.setColor(Color.RED);
                paint.setStrokeWidth(onePct * 1.0f);
                paint.setStyle(Paint.Style.FILL);

                float[] points;
                points = new float[6];

                points[0]   = graphValues.get(i).position.x + offset;
                points[1]   = graphValues.get(i).position.y - (2 * onePct);

                points[2]   = graphValues.get(i).position.x + onePct + offset;
                points[3]   = graphValues.get(i).position.y;


                points[4]   = graphValues.get(i).position.x - onePct + offset;
                points[5]   = graphValues.get(i).position.y;

                Path p = new Path();
                p.moveTo(points[0], points[1]);

                p.lineTo(points[2], points[3]);
                p.lineTo(points[4], points[5]);
                p.lineTo(points[0], points[1]);

                canvas.drawPath(p, paint);
            }
        }
    }
}
